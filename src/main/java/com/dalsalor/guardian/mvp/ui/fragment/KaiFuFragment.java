/*
 * Shows a game's KaifuEntity rows in a fixed-height RecyclerView with an expand/collapse toggle,
 * plus an optional remark row. newInstance stores the game id in the arguments, initData reads it
 * and asks the presenter for the list, and the presenter answers through showKaifuList, showRemark
 * and showEmptyView. showKaifuList gives each type 1 entry a line type from its neighbours and
 * caps the list at five rows of dip2px(…,48) each. The toggle then expands the list to every row
 * or collapses it back. When there is nothing to show, the hosting GameInfoActivity is asked to
 * remove its tab, so this fragment has to be hosted by that activity.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerKaifuFragmentComponent;
import com.dalsalor.guardian.di.module.KaifuFragmentModule;
import com.dalsalor.guardian.mvp.contract.KaifuContract;
import com.dalsalor.guardian.mvp.presenter.KaifuPresenter;
import com.dalsalor.guardian.mvp.model.entity.KaifuEntity;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.adapter.KaifuAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class KaiFuFragment extends BaseFragment<KaifuPresenter> implements KaifuContract.KaifuView {

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_more_tips)
    TextView mTvMoreTips;

    @BindView(R.id.rcv_kaifu)
    RecyclerView mRcvKaifu;

    @BindView(R.id.collapsible_btn)
    LinearLayout mCollapsibleBtn;

    @BindView(R.id.collapsible_btn_icon)
    ImageView mImageView;

    @BindView(R.id.rl_remark)
    RelativeLayout mRemarkView;

    private KaifuAdapter adapter;

    @BindView(R.id.tv_server)
    TextView mRemarkTv;
    /**
     * True while the list is capped at five rows, which matches the height showKaifuList sets;
     * each toggle click flips it.
     */
    private boolean collapsed = true;

    private String gameId =null;
    /**
     * Holds the entries delivered so far. It is created in initData and is null before that, which
     * is why showRemark checks it for null before reading its size.
     */
    private List<KaifuEntity> kaifuList;
    View rootView;
    public KaiFuFragment() {
    }

    /**
     * The id travels in the arguments under the key "gameId", the same key initData reads, so it
     * is still present when the system recreates the fragment.
     */
    public static KaiFuFragment newInstance(String id) {
        KaiFuFragment fragment = new KaiFuFragment();
        Bundle args = new Bundle();
        args.putString("gameId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerKaifuFragmentComponent//如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .kaifuFragmentModule(new KaifuFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kaifu, container, false);
        return rootView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() returns null when the fragment was built with the public constructor
        // instead of newInstance, and this line would then throw.
        gameId = getArguments().getString("gameId");
        kaifuList = new ArrayList<> ();

        mTitleTv.setText(R.string.string_gameinfo_kaifu_title);
        mTvMoreTips.setText("点击查看更多开服信息");
        mRcvKaifu.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new KaifuAdapter(getActivity());
        // A layout id given to setEmptyView is inflated against the bound RecyclerView, so the
        // binding has to happen first.
        adapter.bindToRecyclerView(mRcvKaifu);
        adapter.setEmptyView(R.layout.rcv_empty_view);
        mRcvKaifu.setAdapter(adapter);
        mRcvKaifu.setNestedScrollingEnabled(false);
        // Without an id no request is sent, and an empty data set lets the empty view show
        // instead.
        if(!TextUtils.isEmpty(gameId)){
            mPresenter.requestKaifuList(gameId);
        }else{
            adapter.setNewData(new ArrayList<KaifuEntity>());
        }

        mCollapsibleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding sizes the list to hold every row: dip2px(…,48) per row plus 20 px. For
                // example, 8 entries with dip2px returning 96 give 96 × 8 + 20 = 788 px.
                if (collapsed){
                    mTvMoreTips.setText("点击隐藏部分开服信息");
                    collapsed = false;
                    mImageView.setImageResource(R.drawable.ic_collapsible_close);
                    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mRcvKaifu.getLayoutParams();
                    linearParams.height = ScreenTools.dip2px(getActivity(),48)*adapter.getData().size()+20;
                    mRcvKaifu.setLayoutParams(linearParams);
                    adapter.notifyDataSetChanged();
                }else{
                    mTvMoreTips.setText("点击查看更多开服信息");
                    collapsed = true;
                    mImageView.setImageResource(R.drawable.ic_collapsible_open);
                    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mRcvKaifu.getLayoutParams();
                    // Collapsing returns to at most five rows, so 12 entries get five rows of
                    // height and 3 entries get three.
                    if(adapter.getData().size()>5){
                        linearParams.height =ScreenTools.dip2px(getActivity(),48) *5;
                    }else{
                        linearParams.height =ScreenTools.dip2px(getActivity(),48) *adapter.getData().size();
                    }

                    mRcvKaifu.setLayoutParams(linearParams);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getActivity(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Fills the @BindView fields from the view the base class built; until this runs, those
        // fields are null.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null again, and the null checks on views in
        // showRemark allow for that.
        unbinder.unbind();
    }

    @Override
    public void showKaifuList(List<KaifuEntity> list) {
        // A null or empty reply changes nothing: no line types are set, nothing is resized, and
        // the adapter keeps showing its empty view.
        if (list != null && list.size() > 0) {
            // The same entry objects go into kaifuList, so the line types set below can also be
            // seen through it.
            kaifuList.addAll(list);
            // choose each entry's connector line style from the types of its neighbours
            for(int i = 0 ;i<list.size();i++){
                Log.e("index","" + i);
                // Only type 1 entries get a line type. The value is 3 when each neighbour is
                // missing or type 0, and 0 when the left neighbour is missing or type 0 but the
                // right one is not type 0. It is 1 when both neighbours are type 1, and 2 when the
                // left neighbour is not type 0 and the right one is type 0 or missing. For
                // example, types [0,1,1,1,0,1] give index 1 → 0, index 2 → 1, index 3 → 2 and
                // index 5 → 3.
                if (list.get(i).getType()==1) {
                    // The last entry has no right neighbour, so only its left neighbour decides
                    // between 3 and 2.
                    if(i==list.size()-1){
                        // A first entry has no left neighbour and counts as following a type 0 one.
                        if(i==0||list.get(i-1).getType()==0){
                            list.get(i).setLine_type(3);
                        }else{
                            list.get(i).setLine_type(2);
                        }

                    }else{
                        if(i==0||list.get(i-1).getType()==0){
                            if(list.get(i+1).getType()==0){
                                list.get(i).setLine_type(3);
                            }else{
                                if(i!=list.size()-1){
                                    list.get(i).setLine_type(0);
                                    Log.e("index","set 0");
                                }else if(list.get(i+1).getType()==0){
                                    list.get(i).setLine_type(2);
                                    Log.e("index","set 2");
                                }
                            }
                        }else{
                            // Here the left neighbour is not type 0; any neighbour types other
                            // than the two pairs tested leave the line type as it was.
                            if(list.get(i-1).getType()==1&&list.get(i+1).getType()==1){
                                list.get(i).setLine_type(1);
                                Log.e("index","set 1");
                            }else if(list.get(i+1).getType()==0){
                                list.get(i).setLine_type(2);
                                Log.e("index","set 2");
                            }
                        }
                    }

                }
            }
            // With more than five entries the list shows five rows and keeps the toggle visible
            // for expanding. Otherwise it is sized for the entries plus two rows (3 entries get 5
            // × dip2px(…,48)), and the toggle is hidden with INVISIBLE, which still keeps its
            // space in the layout.
            if(list.size()>5){
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mRcvKaifu.getLayoutParams();
                linearParams.height =ScreenTools.dip2px(getActivity(),48) *5;
                mRcvKaifu.setLayoutParams(linearParams);
            }else{
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mRcvKaifu.getLayoutParams();
                linearParams.height =ScreenTools.dip2px(getActivity(),48) *(list.size()+2);
                mRcvKaifu.setLayoutParams(linearParams);
                mCollapsibleBtn.setVisibility(View.INVISIBLE);
            }
            // The adapter receives this call's list, not kaifuList.
            adapter.setNewData(list);
        }
    }

    @Override
    public void showRemark(String remark) {
        // TextUtils.isEmpty also returns true for null, so both null and "" take the else branch.
        if(remark!=null&&!TextUtils.isEmpty(remark)){
            mRemarkTv.setText(remark);
            if(mRemarkView!=null){
                mRemarkView.setVisibility(View.VISIBLE);
            }

            // A remark longer than 20 characters gets a remark row two dip2px(…,48) units tall.
            if(remark.length() > 20){
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mRemarkView.getLayoutParams();
                linearParams.height =ScreenTools.dip2px(getActivity(),48) *2;
                mRemarkView.setLayoutParams(linearParams);
            }
            // With a remark but no entries, only the remark stays visible. kaifuList holds only
            // entries already delivered, so the result depends on showKaifuList having been called
            // first.
            if(kaifuList!=null&&kaifuList.size()<1){
                if(mCollapsibleBtn!=null){
                    mCollapsibleBtn.setVisibility(View.INVISIBLE);
                    mRcvKaifu.setVisibility(View.GONE);
                }

            }
        }else{
            // With no remark and no entries, the tab is removed; the cast throws
            // ClassCastException if the host is not GameInfoActivity.
            if(kaifuList!=null&&kaifuList.size()<1){
                ((GameInfoActivity)getActivity()).removeKaiFuTab();
            }

        }
    }

    /**
     * Removes the tab whenever this is called, without the remark check that showRemark makes; it
     * needs the same host cast.
     */
    @Override
    public void showEmptyView() {
        ((GameInfoActivity)getActivity()).removeKaiFuTab();
    }
}
