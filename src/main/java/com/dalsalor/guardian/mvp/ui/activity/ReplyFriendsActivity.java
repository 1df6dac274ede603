/*
 * Builds a reply screen for a post, where the user writes text, attaches up to nine images and
 * optionally links a default game, then hands everything to the presenter for submission. Startup
 * sets the title, sets up the image grid, asks for storage permission, asks the presenter for the
 * default game and reads the post id and reply type from the intent. The picker's result replaces
 * the shared selection list, which both the adapter and the next picker launch read. The right
 * title button submits at most once per five seconds, and a successful submit returns RESULT_OK to
 * the caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerReplyFriendsComponent;
import com.dalsalor.guardian.di.module.ReplyFriendsModule;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.mvp.contract.ReplyFriendsContract;
import com.dalsalor.guardian.mvp.presenter.ReplyFriendsPresenter;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.ui.adapter.PickedImageAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReplyFriendsActivity extends BaseActivity<ReplyFriendsPresenter> implements View.OnClickListener, ReplyFriendsContract.ReplyFriendsView {


    @BindView(R.id.top_back_btn)
    ImageView mTopBackBtn;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.tv_right_title)
    TextView mRightTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.iv_game_icon)
    ImageView mIvGameIcon;
    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;
    @BindView(R.id.ll_game_msg)
    LinearLayout mLlGameMsg;
    /**
     * Adapter showing the picked images plus an add tile; it shares the mSelectList instance, so
     * it must be handed the list again whenever that field is reassigned.
     */
    private PickedImageAdapter mAdapter;
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Time of the last accepted submit click, in milliseconds; starts at 0, so the first click
     * always passes the five-second check.
     */
    private long mLastClickTime;
    /**
     * Empty strings mean no game is linked; showDefaultGame sets them and btn_delete resets them,
     * and the reply sends them as they are.
     */
    private String mGameId = "";
    private String mGameName = "";
    /**
     * 帖子id
     */
    private String mForumId;
    /**
     * 回复类型
     */
    private String mArtType;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger graph with a module that takes this activity as the view, which is
        // where mPresenter comes from.
        DaggerReplyFriendsComponent.builder().appComponent(appComponent).replyFriendsModule(new ReplyFriendsModule(this)).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_reply_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("回复");
        mRightTitle.setVisibility(View.VISIBLE);
        ScreenTools.hideIputKeyboard(this);
        initRecyclerView();
        setListeners();
        Intent intent = getIntent();
        // Both extras are null if the caller didn't put them; they are passed to submitReply
        // unchanged.
        mForumId = intent.getStringExtra("forumid");
        mArtType = intent.getStringExtra("arttype");
    }

    private void setListeners() {
        mRightTitle.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        // Starts the default game request; the presenter answers through showDefaultGame.
        mPresenter.requestDefaultGame();
        mTopBackBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // Three columns, matching the picker's imageSpanCount(3) so the grid looks like the
        // gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new PickedImageAdapter(this, mAddPicListener);
        mAdapter.setList(mSelectList);
        int maxSelectNum = 9;
        // Nine here matches maxSelectNum(9) in the picker; the two must be changed together.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        RxPermissions rxPermissions = new RxPermissions(this);
        // On grant, the picker's cache directory is cleared; on denial, a toast explains the
        // permission. An error from the request is ignored.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        onPermissionResult(granted);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void onPermissionResult(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(ReplyFriendsActivity.this);
                        } else {
                            Toast.makeText(
                                    ReplyFriendsActivity.this,
                                    getString(R.string.picture_jurisdiction),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private PickedImageAdapter.OnAddPhotoListener mAddPicListener = new PickedImageAdapter.OnAddPhotoListener() {


        @Override
        public void onAddPhotoClick() {
            // Passing mSelectList to selectionMedia keeps earlier picks checked, so a new pick
            // replaces the whole selection rather than adding to it; the result comes back in
            // onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(ReplyFriendsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选or单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(false)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .compressMode(2)// 系统自带压缩 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(mSelectList)// 是否传入已选图片 List<LocalMedia> list
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code


        }
    };

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:
                // Throttle: with the last click at 10000 ms, a click at 13000 ms gives 3000 ≤ 5000
                // and returns silently, while one at 16000 ms passes. The time is stored before
                // submitting, so a failed submit also blocks retries for five seconds.
                if (System.currentTimeMillis() - mLastClickTime > 5000L) {
                    mLastClickTime = System.currentTimeMillis();
                } else {
                    LogUtils.getInstance();
                    LogUtils.d("", "return==========");
                    return;
                }
                //组装图片路径，调用presenter里的回复接口
                List<String> files = new ArrayList<>();
                // Only compressed paths are sent; an image with an empty compress path is skipped,
                // so files can be shorter than the selection or empty.
                for (int i = 0; i < mSelectList.size(); i++) {
                    if (!TextUtils.isEmpty(mSelectList.get(i).getCompressPath())) {
                        files.add(mSelectList.get(i).getCompressPath());
                    }
                }
                // The comment text is sent even if empty; any check on it is left to the
                // presenter.
                mPresenter.submitReply(mGameName, mGameId, mForumId, mEtComment.getText().toString(), files, mArtType);
                break;
            case R.id.btn_delete:
                // INVISIBLE rather than GONE keeps the panel's space in the layout; clearing both
                // fields makes the reply go out without a game.
                mLlGameMsg.setVisibility(View.INVISIBLE);
                mGameName = "";
                mGameId = "";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setList(mSelectList);
                    mAdapter.notifyDataSetChanged();
                    // Logs each compressed path with its file size for checking the compression
                    // result.
                    for (LocalMedia media : mSelectList) {
                        Log.e("xxx", media.getCompressPath() + " " + FileUtils.getFileSize(media.getCompressPath()));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void showDefaultGame(FriendDefaultGameResult.DefaultGame defaultGame) {
        // A null result leaves the panel and fields as they are.
        if (defaultGame != null) {
            // Only a non-empty game id fills the fields and shows the panel; an empty id hides the
            // panel but keeps any earlier id and name.
            if (!TextUtils.isEmpty(defaultGame.getGameid())) {
                mGameId = defaultGame.getGameid();
                mGameName = defaultGame.getGamename();
                mTvGameName.setText(mGameName);
                if (!TextUtils.isEmpty(defaultGame.getGameicon())) {
                    ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this, GlideImageConfig.builder()
                            .url(defaultGame.getGameicon())
                            .placeholder(R.mipmap.ic_launcher_round)
                            .errorPic(R.mipmap.ic_launcher_round)
                            .cacheStrategy(3)
                            .imageView(mIvGameIcon)
                            .build());
                }
                mLlGameMsg.setVisibility(View.VISIBLE);
            } else {
                mLlGameMsg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Tells the caller the reply went through, so it can refresh, before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; until then they are null.
        ButterKnife.bind(this);
    }
}
