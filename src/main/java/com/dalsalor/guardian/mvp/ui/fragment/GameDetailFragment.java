/*
 * Shows a game's description and a horizontally scrolling strip of screenshots, both taken from a
 * GameMessage that newInstance stores in the arguments and initData reads back. Tapping a
 * screenshot opens a full-size viewer and passes it the whole URL list and the tapped position.
 * The VIP and loading callbacks of the view contract do nothing here.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGameDetailComponent;
import com.dalsalor.guardian.di.module.GameDetailModule;
import com.dalsalor.guardian.mvp.contract.gamedetail.GameDetailView;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.VipParserData;
import com.dalsalor.guardian.mvp.presenter.GameDetailPresenter;
import com.dalsalor.guardian.mvp.ui.activity.ViewBigImageActivity;
import com.dalsalor.guardian.mvp.ui.adapter.PictureAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CollapsibleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;

/**
 * 游戏详情界面
 */
public class GameDetailFragment extends BaseFragment<GameDetailPresenter> implements GameDetailView {
    private GameDetailResult.GameMessage gameMessage;
    @BindView(R.id.expandable_text)
    CollapsibleView mTvGameDescShow;
    View rootView;
    private ArrayList<String> imageUrls;

    PictureAdapter imageAdapter;
    @BindView(R.id.horizontal_layout)
    RecyclerView mHorizontalLayout;

    int selectedIndex = -1;
    int lastIndex = -1;

    private String rechargeStatus = "";

    /**
     * The message must be Serializable to go into the Bundle; initData reads it back under the
     * same "gameMessage" key.
     */
    public static GameDetailFragment newInstance(GameDetailResult.GameMessage message) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("gameMessage", message);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

        DaggerGameDetailComponent.builder().appComponent(appComponent).gameDetailModule(new GameDetailModule(this)).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_detail, container, false);
        return rootView;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A null message, or one with an empty description, shows the fallback text instead.
        gameMessage = (GameDetailResult.GameMessage) getArguments().getSerializable("gameMessage");
        //填充游戏简介
        if (gameMessage != null && !TextUtils.isEmpty(gameMessage.getDesc()))
            mTvGameDescShow.setText(gameMessage.getDesc());
        else mTvGameDescShow.setText("暂无资料");

        //让它可以横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the RecyclerView scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalLayout.setLayoutManager(linearLayoutManager);
        // The image list is one comma-separated string. split drops trailing empty parts, so
        // "a.jpg,b.jpg," gives two URLs, but an empty middle part is kept as an empty URL.
        if (gameMessage != null && !TextUtils.isEmpty(gameMessage.getImglist())) {
            String[] imgstr = gameMessage.getImglist().split(",");
            imageUrls = new ArrayList<>();
            for (int i = 0; i < imgstr.length; i++) {
                imageUrls.add(imgstr[i]);
            }
            LogUtils.d("", "mList==" + imageUrls.size());
            //设置采用哪种Adapter去设计
            imageAdapter = new PictureAdapter(getActivity(), R.layout.screen_item, imageUrls);
            mHorizontalLayout.setAdapter(imageAdapter);
            //点击查看大图
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The viewer receives every URL under "imageuri" and the index of the tapped
                    // one under "code".
                    Bundle bundle = new Bundle();
                    bundle.putInt("selet", 2);
                    bundle.putInt("code", position);
                    bundle.putStringArrayList("imageuri", imageUrls);
                    Intent intent = new Intent(getActivity(), ViewBigImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            // With no message or no images, the strip is hidden.
            mHorizontalLayout.setVisibility(View.GONE);
        }

        // Reloaded from shared preferences each time initData runs.
        rechargeStatus = SpUtils.getString(getActivity(),"rechargeStatus");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class.
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void showMessage(@NonNull String message) {
        // Checks for null only; nothing is displayed.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }


    @Override
    public void killMyself() {
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void showVipData(VipParserData parserData, boolean isFirst, int position) {
    }

    @Override
    public void dismissLoading() {
    }

}
