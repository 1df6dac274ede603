/*
 * Screen where a user rates and reviews a game. It reads the game name, id, status and platform id
 * from the launching intent, then collects a star rating, one of three review types, an optional
 * account, the review text and up to nine picked images, and passes them to the injected
 * presenter. The image grid is backed by mSelectedMedia, which each picker result replaces in
 * onActivityResult. On success the presenter calls onCommentSuccess, which posts an update_comment
 * event carrying the game id, sets RESULT_OK and closes the screen. setCommitEnabled lets the
 * presenter toggle the commit view.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerCommitCommentComponent;
import com.dalsalor.guardian.di.module.CommitCommentModule;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.mvp.contract.CommentView;
import com.dalsalor.guardian.mvp.presenter.CommitCommentPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.PickedImageAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CommentActivity extends BaseActivity<CommitCommentPresenter> implements CommentView{
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.tv_my_star)
    TextView mTvMyStar;
    @BindView(R.id.tv_type_1)
    TextView mType1;
    @BindView(R.id.tv_type_2)
    TextView mType2;
    @BindView(R.id.tv_type_3)
    TextView mType3;

    @BindView(R.id.et_comment_account)
    EditText mEtAccount;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_right_title)
    TextView mTvCommit;
    @BindView(R.id.tv_regulation)
    TextView mRegulation;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ratingbar)
    RatingBar mRatingBar;

    /**
     * Intent extras read once in initData; mStatus chooses the submit branch, and mPlatformId is
     * required only when mStatus is not "1".
     */
    private String mPlatformId;
    private String mStatus;
    private String mGameId;
    private String mGameName;

    /**
     * Holds twice the bar's star value as passed to the presenter; it stays 8 until the user moves
     * the bar, and string concatenation sends it as "8.0".
     */
    private float mRating = 8;//评分，为星数的两倍
    /**
     * Type value sent with the comment, 1 to 3, set only by selectType from a 0-based index.
     */
    private int mType = 1;//评论类型
    /**
     * Starts empty and is swapped for a new list on each picker result, so the adapter has to be
     * handed the new list each time.
     */
    private List<LocalMedia> mSelectedMedia = new ArrayList<>();//评论上传图片的选择结果集合
    private PickedImageAdapter mAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerCommitCommentComponent
                .builder()
                .appComponent(appComponent)
                .commitCommentModule(new CommitCommentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_comment;
    }

    @Override
    public void initData(Bundle bundle) {
        mGameName = this.getIntent().getStringExtra("gameName");
        mGameId = this.getIntent().getStringExtra("gameId");
        mStatus = this.getIntent().getStringExtra("status");
        mPlatformId = this.getIntent().getStringExtra("platformId");

        mTitle.setText(R.string.comment);
        StatusBarCompat.compat(this);
        mTvCommit.setVisibility(View.VISIBLE);
        ScreenTools.hideIputKeyboard(this);

        // Index 0 selects the first type view and sets mType to 1, the same as the field default.
        selectType(0);

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Example: a 3.5-star rating shows 7.0 in the label and stores 7.0 in mRating, so
                // half stars give odd scores.
                mTvMyStar.setText("我的评分:"+rating*2+"分");
                mRating = rating*2;
            }
        });

        //评论图片
        RecyclerView.LayoutManager layoutManager = new FullyGridLayoutManager(CommentActivity.this, 3, FullyGridLayoutManager.VERTICAL, false);
        // Three vertical columns for the picked-image grid.
        mRecyclerView.setLayoutManager(layoutManager);
        // mPhotoListener is set by a field initializer, so it already exists here even though it
        // is declared below this method.
        mAdapter = new PickedImageAdapter(this, mPhotoListener);
        // Adapter and activity share the same list object until onActivityResult replaces it.
        mAdapter.setList(mSelectedMedia);
        // The grid cap of 9 matches maxSelectNum in the picker call.
        mAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(mAdapter);
        // Requests storage write permission when the screen opens; onNext receives a Boolean grant
        // result.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // If granted, the picture library's cache directory is cleared; if denied,
                        // only a toast is shown and the grid still offers picking.
                        if ((Boolean) value) {
                            PictureFileUtils.deleteCacheDirFile(CommentActivity.this);
                        } else {
                            Toast.makeText(CommentActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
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

    //Picture图片选择监听
    private PickedImageAdapter.OnAddPhotoListener mPhotoListener = new PickedImageAdapter.OnAddPhotoListener() {
        // Passing mSelectedMedia back in keeps earlier picks checked; the result arrives in
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        @Override
        public void onAddPhotoClick() {
            //添加图片
            PictureSelector.create(CommentActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)//主题
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(false)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressMode(2)// 压缩模式
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(mSelectedMedia)// 传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Clears all three type views, then selects one and maps index 0, 1, 2 to mType 1, 2, 3; any
     * other index leaves no view selected and mType unchanged.
     */
    public void selectType(int type) {
        mType1.setSelected(false);
        mType2.setSelected(false);
        mType3.setSelected(false);
        switch (type) {
            case 0:
                mType1.setSelected(true);
                mType = 1;
                break;
            case 1:
                mType = 2;
                mType2.setSelected(true);
                break;
            case 2:
                mType = 3;
                mType3.setSelected(true);
                break;
        }
    }


    @Override
    public void showMessage(@NonNull String message) {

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

    @OnClick({R.id.top_back_btn, R.id.tv_right_title, R.id.tv_regulation, R.id.tv_type_1, R.id.tv_type_2, R.id.tv_type_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:

                String account;
                // Empty account text is sent as an explicit empty string.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    account = "";
                } else {
                    account = mEtAccount.getText().toString();
                }
                // Builds a local list of compressed file paths only, which matches compress(true)
                // in the picker call; the selected media list itself is left unchanged.
                List<String> mSelectMedia = new ArrayList<>();
                for (int i = 0; i < mSelectedMedia.size(); i++) {
                    mSelectMedia.add(mSelectedMedia.get(i).getCompressPath());//选择图片
                }
                // Status "1" submits with "1" and an empty platform id; any other status,
                // including a missing one, needs a platform id and submits with "2" and that id.
                if (!TextUtils.isEmpty(mStatus) && mStatus.equals("1")) {
                    mPresenter.commitComment(mGameName, mGameId, "" + mRating, mEtComment.getText().toString(), "" + mType, "", "", account, "1", "", mSelectMedia);
                } else {
                    // Without a platform id the submit stops here with an error toast, and the
                    // presenter is not called.
                    if(TextUtils.isEmpty(mPlatformId)){
                        showError("游戏平台不能为空");
                        return;
                    }
                    mPresenter.commitComment(mGameName, mGameId, "" + mRating, mEtComment.getText().toString(), "" + mType, "", "", account, "2", mPlatformId, mSelectMedia);
                }

                break;
            case R.id.tv_type_1:
                selectType(0);
                break;
            case R.id.tv_type_2:
                selectType(1);
                break;
            case R.id.tv_type_3:
                selectType(2);
                break;
            case R.id.tv_regulation:
                //评论规范
                Intent intent = new Intent(CommentActivity.this,WebActivity.class);
                // Opens the review-rules page in WebActivity, passing the address under the url
                // extra.
                intent.putExtra("url","https://app.reviews.example/public/reviewRules.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();
    }

    @Override
    public void setCommitEnabled(boolean isClickable) {
        // The presenter can disable the commit title view, for example while a submit is running,
        // and enable it again.
        mTvCommit.setEnabled(isClickable);
    }

    @Override
    public void onCommentSuccess(String message, String gameId) {
        Preconditions.checkNotNull(message);
        Toasty.success(getApplicationContext(), message).show();
        // Clears the text and hides the keyboard before the screen closes.
        mEtComment.setText("");
        KeyboardUtils.hideSoftInput(this);
        // RESULT_OK tells a caller that started this screen for a result that a comment was
        // posted, and the update_comment event posted next reaches subscribers on that tag even
        // when no result was requested.
        setResult(RESULT_OK);

        //评论成功后发送刷新事件
        EventBus.getDefault().post(gameId, "update_comment");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the current selection
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mSelectedMedia = PictureSelector.obtainMultipleResult(data);
                    // The adapter still points to the old list, so it is given the new one before
                    // being refreshed.
                    mAdapter.setList(mSelectedMedia);
                    mAdapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + mSelectedMedia.size());

                    // Logs each compressed path with its file size.
                    for(LocalMedia localMedia : mSelectedMedia){
                        Log.e("xxx",localMedia.getCompressPath()+" " + FileUtils.getFileSize(localMedia.getCompressPath()));
                    }
                    break;
            }
        }
    }
}
