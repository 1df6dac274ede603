/*
 * Shows a game's welfare text, passed in as a serialized GameMessage, with a button that opens the
 * rebate request screen for that game, or the login screen when no user is logged in. It shares
 * the game-detail view contract and presenter injection with GameVipFragment, but its VIP,
 * empty-view and loading callbacks do nothing.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGameDetailComponent;
import com.dalsalor.guardian.di.module.GameDetailModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.GameDetailContract;
import com.dalsalor.guardian.mvp.presenter.GameDetailPresenter;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.VipParserData;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

/**
 * 游戏福利
 */

public class GameWelfareFragment extends BaseFragment<GameDetailPresenter> implements GameDetailContract.GameDetailView {
    View rootView;
    @BindView(R.id.tv_welfare_values)
    TextView mWelfareTv;
    @BindView(R.id.btn_welfare)
    TextView mWelfareBtn;
    @BindView(R.id.layout_welfare_title)
    RelativeLayout mWelfareLayout;
    private GameDetailResult.GameMessage gameMessage;

    /**
     * The message travels as a Serializable argument, and initData reads it back under the same
     * key.
     */
    public static GameWelfareFragment newInstance(GameDetailResult.GameMessage gameMessage) {
        GameWelfareFragment gameWelfareFragment = new GameWelfareFragment();
        Bundle args = new Bundle();
        args.putSerializable("gameMessage", gameMessage);
        gameWelfareFragment.setArguments(args);
        return gameWelfareFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_gameinfo_welfare, container, false);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        gameMessage = (GameDetailResult.GameMessage) getArguments().getSerializable("gameMessage");
        // The text and its title are shown only when the message has non-empty activity text;
        // otherwise their visibility stays as the layout sets it.
        if ((gameMessage != null) && (!TextUtils.isEmpty(gameMessage.getActivity()))) {
            mWelfareTv.setVisibility(View.VISIBLE);
            mWelfareLayout.setVisibility(View.VISIBLE);
            mWelfareTv.setText(gameMessage.getActivity());
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showVipData(VipParserData data, boolean isPullUp, int conditionCount) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        // Only checks that the message is non-null; nothing is shown.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        // Starts the activity through the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injection uses a GameDetailModule bound to this fragment as the view.
        DaggerGameDetailComponent.builder().appComponent(appComponent).gameDetailModule(new GameDetailModule(this)).build().inject(this);
    }

    @OnClick({R.id.btn_welfare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_welfare:
                //申请返利
                try {
                    // A logged-in user with a known game goes to the rebate screen with the game's
                    // name and id. With no game message the tap does nothing, and exceptions are
                    // printed and dropped.
                    if (GuardianApplication.isLoggedIn()) {
                        if(gameMessage != null){
                            Intent commitIntent = new Intent(getActivity(), CommitRebateActivity.class);
                            commitIntent.putExtra("gameName",gameMessage.getName());
                            commitIntent.putExtra("gameId",gameMessage.getGameid());
                            launchActivity(commitIntent);
                        }
                    } else {
                        launchActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
