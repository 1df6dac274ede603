/*
 * Shows the signed-in user's VIP grade: a badge image, the current score and next-level texts, a
 * progress bar, and a list of levels with their privileges. initData sends a signed-out user to
 * login and otherwise asks the presenter for grade info by channel id and user id. The presenter
 * replies through showGradeInfo, showNetworkError or showError. showGradeInfo works out whether
 * any level carries a privilege; that flag both hides the privileges header and is passed to the
 * level adapter. The progress bar is not scaled from the score but set to fixed marks chosen by
 * the level's start score.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGradeComponent;
import com.dalsalor.guardian.di.module.GradeModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.contract.GradeContract;
import com.dalsalor.guardian.mvp.presenter.GradePresenter;
import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;
import com.dalsalor.guardian.mvp.ui.adapter.GradeLevelAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class MyGradeActivity extends BaseActivity<GradePresenter> implements GradeContract.GradeView {

    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.grade_account_img)
    ImageView mGradeImg;
    @BindView(R.id.grade_account_tv)
    TextView mGradeTv;
    @BindView(R.id.grade_integral_tv)
    TextView mGradeIntegralTv;
    @BindView(R.id.grade_progress)
    ProgressBar mGradePro;
    @BindView(R.id.rcv_grade_integral)
    RecyclerView mGradeRcv;
    @BindView(R.id.tv_my_privilege)
    TextView mMyPrivilegeTv;

    private GradeLevelAdapter levelAdapter;
    /**
     * Starts true and is recomputed only when showGradeInfo receives a non-empty level list.
     */
    private boolean hasPrivilege = true;
    /**
     * Backing list for the level adapter, cleared and refilled on each showGradeInfo.
     */
    private List<MyGradeResult.DataBean.LevelBean> levels = new ArrayList<>();


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerGradeComponent.builder()
                .appComponent(appComponent)
                .gradeModule(new GradeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_my_grade;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("VIP等级说明");
        if (!GuardianApplication.isLoggedIn()) {
            startActivity(new Intent(MyGradeActivity.this, LoginActivity.class));
            MyGradeActivity.this.finish();
        } else {
            String id = GuardianApplication.getUserInfo().getId();
            // The channel id is sent in its string form, so a channel id of 5 is sent as "5".
            mPresenter.loadGradeInfo(Constant.channelId + "", id);
        }


    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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

    @OnClick(R.id.top_back_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void showGradeInfo(MyGradeResult.DataBean data) {
        if (data==null)return;
        Resources resources = getResources();
        // The grade text puts the current score into string_grade_integral; the VIP text fills
        // string_grade_vip with the next level name and the score still needed to reach it.
        String gradeText = String.format(resources.getString(R.string.string_grade_integral),data.getAppuser().getScore_level());
        String vipText = String.format(resources.getString(R.string.string_grade_vip),data.getAppuser().getNext_level(),data.getAppuser().getDiffer_score());
        // Picks the badge for names VIP0 through VIP6; any other name leaves the image unchanged,
        // and a null name throws because a String switch calls hashCode on it.
        switch (data.getAppuser().getVip_name()) {
            case "VIP0":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip0);
                break;
            case "VIP1":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip1);
                break;
            case "VIP2":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip2);
                break;
            case "VIP3":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip3);
                break;
            case "VIP4":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip4);
                break;
            case "VIP5":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip5);
                break;
            case "VIP6":
                mGradeImg.setImageResource(R.drawable.ic_grade_vip6);
                break;
        }
        mGradeTv.setText(gradeText);
        mGradeIntegralTv.setText(vipText);
        if (data.getLevel()!=null && data.getLevel().size()>0){
            // Ends true exactly when at least one level has a non-empty privilege: privileges "",
            // "" and "x" end true, while all empty end false.
            for (MyGradeResult.DataBean.LevelBean levelBean : data.getLevel()) {
                if (TextUtils.isEmpty(levelBean.getPrivilege())){
                    hasPrivilege = false;
                }else {
                    // One level with a privilege is enough to show the privileges.
                    hasPrivilege = true;
                    break;
                }
            }
            LogUtils.d(TAG,"isHasPrivilege=="+hasPrivilege);
            // The header is only ever hidden here and is never made visible again by this code.
            if (!hasPrivilege) mMyPrivilegeTv.setVisibility(View.GONE);
            levels.clear();
            levels.addAll(data.getLevel());
            // A new adapter is built on each call so it receives the current hasPrivilege value.
            levelAdapter = new GradeLevelAdapter(this, R.layout.rcv_grade_item, levels,hasPrivilege);
            mGradeRcv.setLayoutManager(new LinearLayoutManager(this));
            mGradeRcv.setAdapter(levelAdapter);
            levelAdapter.bindToRecyclerView(mGradeRcv);
        }
        // The score is parsed as a float and truncated to an int below, so "150.7" counts as 150;
        // a non-numeric score or start throws NumberFormatException.
        float score = Float.parseFloat(data.getAppuser().getScore_level());
        int start = Integer.parseInt(data.getAppuser().getStart_score());
        Integer.parseInt(data.getAppuser().getEnd_score());
        // differ is how far the score is past the start score of the user's current level.
        int differ = (int) score - start;
        // Fixed progress marks per level: one for a score exactly at the level's start, one for a score past it
        if (differ==0){
            // At exactly a level's start the bar sits on that level's mark: score 100 with start
            // 100 gives differ 0 and progress 8.
            if (start == 0){
                mGradePro.setProgress(0);
            }else if (start == 100){
                mGradePro.setProgress(8);
            } else if (start == 1000){
                mGradePro.setProgress(24);
            } else if (start == 3000){
                mGradePro.setProgress(40);
            }else if (start == 6000){
                mGradePro.setProgress(56);
            }else if (start == 10000){
                mGradePro.setProgress(72);
            }else if (start == 20000){
                mGradePro.setProgress(96);
            }
        }else if (differ>0){
            // Past the start the bar jumps to a fixed point beyond the mark however far past it
            // is: scores 150 and 900 with start 100 both give 16. A negative differ, or a start
            // other than the seven listed, leaves the bar as it was.
            if (start == 0){
                mGradePro.setProgress(4);
            }else if (start == 100){
                mGradePro.setProgress(16);
            }else if (start == 1000){
                mGradePro.setProgress(32);
            }else if (start == 3000){
                mGradePro.setProgress(48);
            }else if (start == 6000){
                mGradePro.setProgress(64);
            }else if (start == 10000){
                mGradePro.setProgress(88);
            }else if (start == 20000){
                mGradePro.setProgress(100);
            }
        }

    }

    @Override
    public void showNetworkError() {
        // Shown as a toast on the application context, with the network error text fixed here.
        ToastUtils.show(getApplicationContext(), "网络异常，请检查网络！");
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.show(getApplicationContext(), errorMessage);
    }


}
