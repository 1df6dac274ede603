/*
 * Composes a post with an optional game, up to nine compressed images and a comment, in one of two
 * modes set by the "upload_friend" extra. "0" gives a circle post; any other value, including a
 * missing extra, gives a paid question that also shows the balance and an amount field. Startup
 * asks the presenter for balance and default game, whose answers arrive in showBalance and
 * showDefaultGame. Picked images flow through onActivityResult into selectedMedia and the adapter.
 * Submit is throttled, checks the balance in question mode and hands all fields to the presenter;
 * showLoading then posts an event and closes.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.di.component.DaggerFriendGameComponent;
import com.dalsalor.guardian.di.module.FriendGameModule;
import com.dalsalor.guardian.mvp.contract.FriendGameContract;
import com.dalsalor.guardian.mvp.presenter.FriendGamePresenter;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.ui.adapter.PickedImageAdapter;
import com.dalsalor.guardian.mvp.ui.widget.AmountView;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class UploadFriendsActivity extends BaseActivity<FriendGamePresenter> implements
        View.OnClickListener, FriendGameContract.FriendGameView {

    @BindView(R.id.top_back_btn)
    ImageView btnBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.ll_game_msg)
    RelativeLayout mGameMsgLinearLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_right_title)
    TextView mRightTitle;
    @BindView(R.id.tv_check_game)
    TextView mCheckGameTv;//选择游戏
    @BindView(R.id.tv_game_name)
    TextView mGameNameTextView;//选择游戏的名字
    @BindView(R.id.iv_game_icon)
    ImageView mGameIconImageView;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;

    @BindView(R.id.layout_upload_ask)
    RelativeLayout mAskLayout;//输入问题金额的View

    @BindView(R.id.tv_friends_money)
    TextView mMoneyTv;//余额显示

    @BindView(R.id.amount_view)
    AmountView amountView;//输入问题金额的
    private PickedImageAdapter imageAdapter;
    private String gameId;
    private String gameName;
    private String gameIcon;
    private String uploadFriendType;
    /**
     * Shared by the adapter, the picker (as preselection) and submit; it is replaced, not mutated,
     * when the picker returns, so the adapter is re-pointed each time.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Starting at 0 means the first submit always passes the five-second check, since the current
     * time is far larger than 5000.
     */
    private long lastSubmitTime = 0;

    /**
     * equals is called on this constant, so a null extra does not throw and selects question mode.
     */
    private String friendPostType = "0"; //upload_friend与此值相同为发圈子,不同为提问(悬赏问题)
    /**
     * Parsed with Float.valueOf on submit; until showBalance updates it, "0" makes any positive
     * amount fail as insufficient.
     */
    private String balance = "0";//余额
    /**
     * Holds the float's string form, so typing "5" sends "5.0"; in circle mode it stays at its
     * last value, initially "0".
     */
    private String amountValue = "0";//金额


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerFriendGameComponent
                .builder()
                .appComponent(appComponent)
                .friendGameModule(new FriendGameModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_upload_friends;
    }

    /**
     * Delegates to the no-argument initView overload, which is separate from the framework's
     * initView(Bundle) that only returns the layout.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        StatusBarCompat.compat(this);
        uploadFriendType = getIntent().getStringExtra("upload_friend");
        //显示问题的布局
        if (!friendPostType.equals(uploadFriendType)) {
            mAskLayout.setVisibility(View.VISIBLE);
            mEtComment.setHint(R.string.string_upload_friends_hint2);
            mTitle.setText("提问");
            amountView.setMin_Amount(0);
        } else {
            mTitle.setText("发圈子");
        }

        mRightTitle.setVisibility(View.VISIBLE);
        initRecycler();
        mRightTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mCheckGameTv.setOnClickListener(this);
        mGameMsgLinearLayout.setOnClickListener(this);

        //初始化删除游戏和权限
        initDeleteAndPermissions();

        //关闭软件盘
        ScreenTools.hideIputKeyboard(this);
    }

    /**
     * Registers the delete button and fires two presenter requests whose results come back
     * asynchronously through showBalance and showDefaultGame.
     */
    private void initDeleteAndPermissions() {
        btnDelete.setOnClickListener(this);
        mPresenter.refreshBalance();
        mPresenter.loadDefaultGame();
    }

    private void initRecycler() {
        // imageSelectListener is a field initializer, so it is already set when the adapter is
        // built here; the adapter's limit of 9 matches maxSelectNum in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imageAdapter = new PickedImageAdapter(this, imageSelectListener);
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(imageAdapter);

        // A grant clears the picture-selector cache directory, a denial shows a toast, and errors
        // are ignored; the screen still opens either way.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        onPermissionResult(granted);
                    }


                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(UploadFriendsActivity.this);
                        } else {
                            Toast.makeText(UploadFriendsActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 显示信息
     *
     * @param message
     */
    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        //使用Toasty库
        Toasty.info(this, message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result is handled; a cancelled picker leaves the previous
        // selection and adapter untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片回调
                case PictureConfig.CHOOSE_REQUEST:
                    // The list reference is replaced, so setList must run before
                    // notifyDataSetChanged or the adapter would keep showing the old list.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    for (LocalMedia localMedia : selectedMedia) {
                        Log.e("xxx", localMedia.getCompressPath() + " " + FileUtils.getFileSize(localMedia.getCompressPath()));
                    }
                    break;
            }
        }
    }

    /**
     * 当activity已经存在在堆栈中,不会创建activity对象,会复用之前的activity对象,
     * 以前操作的备份(比如点击了哪些,添加了哪些内容都会保存),会执行onNewIntent方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //注意：
        //singleInstance、singleTask会执行onNewIntent，此处需要将原先的intent重新设置，否则再次执行getIntent()获取的还是最初的数据
        //standard则不需要，每次跳转都会创建实例，所以根本没问题
        setIntent(intent);
        // updateGameInfo runs only here, so game extras are read when this existing activity
        // receives a new intent, not from the intent that first created it.
        updateGameInfo();
    }

    private void updateGameInfo() {
        Intent it = getIntent();
        gameId = it.getStringExtra("gameId");
        gameName = it.getStringExtra("gameName");
        gameIcon = it.getStringExtra("gameIcon");

        LogUtils.getInstance().d(TAG, "" + uploadFriendType);
        LogUtils.d(TAG, "gameid==" + gameId);
        LogUtils.d(TAG, "gamename==" + gameName);
        LogUtils.d(TAG, "gameicon==" + gameIcon);

        // Both id and name must be non-empty; otherwise the game row keeps whatever it showed
        // before, and a missing icon falls back to the default image.
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(gameName)) {
            mGameNameTextView.setText(gameName);
            mGameMsgLinearLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(gameIcon)) {
                //加载游戏图标
                ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this,
                        GlideImageConfig
                                .builder()
                                .url(gameIcon)
                                .placeholder(R.mipmap.ic_launcher_round)
                                .errorPic(R.mipmap.ic_launcher_round)
                                .cacheStrategy(3)  //根据情况设置缓存策略
                                .imageView(mGameIconImageView)
                                .build()
                );

            } else {
                mGameIconImageView.setImageResource(R.mipmap.icon_game_default);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:
                //点击事件特殊，加了判断
                if (System.currentTimeMillis() - lastSubmitTime > 5000) {
                    lastSubmitTime = System.currentTimeMillis();
                } else {
                    LogUtils.getInstance().d("", "return==========");
                    return;
                }

                List<String> imgUrlLists = new ArrayList<>();
                //判断是否选择了图片
                for (int i = 0; i < selectedMedia.size(); i++) {
                    if (!TextUtils.isEmpty(selectedMedia.get(i).getCompressPath())) {
                        imgUrlLists.add(selectedMedia.get(i).getCompressPath());
                    }
                }

                // Question mode only: a blank amount counts as 0, e.g. balance "3.5" with amount
                // "5" stops with the low-balance toast; any parse error (including a null balance)
                // gives the invalid-amount toast.
                if (!friendPostType.equals(uploadFriendType)) {
                    try {
                        //判断并提示余额是否不足
                        float bal = Float.valueOf(balance);
                        float amount = 0;
                        if (!TextUtils.isEmpty(amountView.getText().toString())) {
                            amount = Float.valueOf(amountView.getText().toString());
                        }
                        // amountValue is updated before the balance check, so a rejected amount is
                        // still stored.
                        amountValue = amount + "";
                        if (bal < amount) {
                            Toasty.info(this, "余额不足").show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.info(this, "请输入正确的金额").show();
                        return;
                    }
                }

                // gameName and gameId may be null or empty when no game was chosen or it was
                // deleted.
                mPresenter.submitPost(gameName, gameId, mEtComment.getText().toString(), imgUrlLists, uploadFriendType,amountValue);

                break;
            // Both the game row and the choose-game text open the search screen with
            // isUploadFriends set.
            case R.id.ll_game_msg://去搜索游戏
            case R.id.tv_check_game://去搜索游戏
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("isUploadFriends", true);
                startActivity(intent);
                break;
            case R.id.btn_delete://删除游戏区选择的游戏
                // Empty strings rather than null, so a later submit sends an empty game; INVISIBLE
                // keeps the row's space in the layout.
                gameId = "";
                gameName = "";
                //隐藏游戏信息栏
                mGameNameTextView.setText("");
                mGameMsgLinearLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void showDefaultGame(FriendDefaultGameResult.DefaultGame defaultGame) {
        // A null result changes nothing; an empty game id hides the row but leaves gameId and
        // gameName as they were.
        if (defaultGame!=null){
            if (!TextUtils.isEmpty(defaultGame.getGameid())){
                gameId = defaultGame.getGameid();
                gameName = defaultGame.getGamename();
                mGameNameTextView.setText(gameName);
                if (!TextUtils.isEmpty(defaultGame.getGameicon())){
                    //加载游戏图标
                    ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this,
                            GlideImageConfig
                                    .builder()
                                    .url(defaultGame.getGameicon())
                                    .placeholder(R.mipmap.ic_launcher_round)
                                    .errorPic(R.mipmap.ic_launcher_round)
                                    .cacheStrategy(3)  //根据情况设置缓存策略
                                    .imageView(mGameIconImageView)
                                    .build()
                    );

                } else {
                    mGameIconImageView.setImageResource(R.mipmap.icon_game_default);
                }

                mGameMsgLinearLayout.setVisibility(View.VISIBLE);
            }else {
                mGameMsgLinearLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the image-only picker with multi-select up to 9, camera, compression and the current
     * selection preselected; the result returns through onActivityResult with CHOOSE_REQUEST.
     */
    private PickedImageAdapter.OnAddPhotoListener imageSelectListener = new PickedImageAdapter.OnAddPhotoListener() {
        @Override
        public void onAddPhotoClick() {
            PictureSelector.create(UploadFriendsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .compressMode(2)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(false)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectedMedia)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * The message argument is ignored; the balance is read from the application's user info and
     * also stored for the submit check.
     */
    @Override
    public void showBalance(String message) {
        //获取最新余额
        balance = GuardianApplication.getUserInfo().getBalance();
        mMoneyTv.setText(balance);
    }

    @Override
    public void showLoading() {
        // Used as the completion signal: posts "update_friends" with the same tag on the simple
        // EventBus and closes the screen.
        EventBus.getDefault().post("update_friends", "update_friends");
        finish();
    }

}
