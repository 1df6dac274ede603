/*
 * Sends a VIP-level correction for one game: a comment plus up to nine screenshots. The game id is
 * read once from the launching intent in initData. Screenshots are picked through PictureSelector,
 * returned in onActivityResult into selectedMedia and displayed by PickedImageAdapter. The submit
 * button, throttled and blocked when nothing is picked, passes the game id, trimmed comment and
 * compressed paths to the presenter. The results come back through showSuccess, which toasts and
 * closes, or showMessage, which toasts an error, clears the comment and hides the keyboard.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.di.component.DaggerVipScreenshotComponent;
import com.dalsalor.guardian.di.module.VipScreenshotModule;
import com.dalsalor.guardian.mvp.contract.VipScreenshotContract;
import com.dalsalor.guardian.mvp.presenter.VipScreenshotPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.PickedImageAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP等级纠错
 *
 */

public class VipErrorActivity extends BaseActivity<VipScreenshotPresenter> implements VipScreenshotContract.VipScreenshotView {
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.tv_right_title)
    TextView mTvCommit;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    private String gameId;
    private String gameName;
    private PickedImageAdapter imageAdapter;
    private long lastSubmitTime = 0;
    /**
     * Replaced wholesale when the picker returns and also passed back to the picker as
     * preselection, so it always mirrors what the adapter shows.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects mPresenter, which submit uses, with this activity as the view that receives
        // showSuccess and showMessage.
        DaggerVipScreenshotComponent
                .builder()
                .appComponent(appComponent)
                .vipScreenshotModule(new VipScreenshotModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_vip_error;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("VIP等级纠错");
        mTvCommit.setVisibility(View.VISIBLE);
        mTvCommit.setText("提交");

        gameName = getIntent().getStringExtra("gameName");
        // Read only here; a missing extra leaves gameId null, and null is what gets sent on
        // submit.
        gameId = getIntent().getStringExtra("gameId");
        // A three-column grid whose adapter limit of 9 matches maxSelectNum in the picker;
        // imageSelectListener is a field initializer, so it is already set here.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imageAdapter = new PickedImageAdapter(this, imageSelectListener);
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(imageAdapter);
        // A grant clears the picture-selector cache directory and a denial shows a toast; errors
        // are ignored and the screen stays usable.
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
                            PictureFileUtils.deleteCacheDirFile(VipErrorActivity.this);
                        } else {
                            Toast.makeText(VipErrorActivity.this,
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

    @Override
    public void showSuccess(String msg) {
        // The application context lets the toast outlive this activity, which finishes right after
        // showing it.
        Toasty.success(getApplicationContext(), msg).show();
        finish();
    }

    /**
     * 显示信息
     *
     * @param message
     */
    @Override
    public void showMessage(@NonNull String message) {
        // Every message is shown as an error, and the comment is cleared, so the user retypes it
        // after a failure; a null message throws first.
        Preconditions.checkNotNull(message);
        //使用Toasty库
        Toasty.error(getApplicationContext(), message).show();
        mEtComment.setText("");
        KeyboardUtils.hideSoftInput(this);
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


    /**
     * ButterKnife binds both ids to this method, so no listeners are set in code.
     */
    @OnClick({R.id.top_back_btn, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:
                // Example: a tap at 10000 ms passes and stores 10000; one at 13000 is dropped. The
                // time is stored before the empty check, so a tap rejected for having no
                // screenshots still blocks the next five seconds.
                if (System.currentTimeMillis() - lastSubmitTime > 5000) {
                    lastSubmitTime = System.currentTimeMillis();
                } else {
                    return;
                }

                // Requires at least one picked item, but items without a compressed path are
                // dropped below, so the uploaded list can still be empty.
                if(selectedMedia.size() <= 0){
                    Toasty.error(getApplicationContext(), "请上传VIP等级截图!").show();
                    return;
                }

                List<String> imgUrlLists = new ArrayList<>();
                //判断是否选择了图片
                for (int i = 0; i < selectedMedia.size(); i++) {
                    if (!TextUtils.isEmpty(selectedMedia.get(i).getCompressPath())) {
                        imgUrlLists.add(selectedMedia.get(i).getCompressPath());
                    }
                }
                mPresenter.uploadVipScreenshot(gameId, mEtComment.getText().toString().trim(), imgUrlLists);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片回调
                case PictureConfig.CHOOSE_REQUEST:
                    // The reference is replaced, so setList must run before notifyDataSetChanged;
                    // only RESULT_OK with CHOOSE_REQUEST is handled, and a cancel keeps the old
                    // selection.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectedMedia.size());
                    for (LocalMedia localMedia : selectedMedia) {
                        LogUtils.e("xxx", localMedia.getCompressPath() + " " + FileUtils.getFileSize(localMedia.getCompressPath()));
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same picker settings as the upload screen: images only, up to 9, camera and
     * compression on, current selection preselected, result delivered to onActivityResult.
     */
    private PickedImageAdapter.OnAddPhotoListener imageSelectListener = new PickedImageAdapter.OnAddPhotoListener() {
        @Override
        public void onAddPhotoClick() {
            PictureSelector.create(VipErrorActivity.this)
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

}
