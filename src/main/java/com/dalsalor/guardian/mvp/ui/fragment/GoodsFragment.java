/*
 * Shows a one-column, paged list of goods for one game, with an optional filter by server.
 * initData reads the game from the arguments and asks the presenter for both the server list and
 * the first page. The presenter answers through showServers, showGoods, showNoMoreData and
 * showError. The current filter lives in selectedServerName and the page counter in page. Each new
 * filter, confirm or pull-to-refresh resets page to 1 and requests with isRefresh true, while the
 * adapter's load-more callback increments page and requests with false. Tapping a child view of an
 * item starts a charge activity inside a separately loaded pay plugin, filled from the matching
 * entry in goodsList.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGoodsComponent;
import com.dalsalor.guardian.di.module.GoodsModule;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.GoodsContract;
import com.dalsalor.guardian.mvp.presenter.GoodsPresenter;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.dalsalor.guardian.mvp.ui.adapter.GoodsAdapter;
import com.dalsalor.guardian.mvp.ui.widget.GridRadioGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.tools.ScreenUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import static com.jess.arms.utils.Preconditions.checkNotNull;

/**
 * Serves both as the swipe-to-refresh listener and as the view the presenter reports to.
 */
public class GoodsFragment extends BaseFragment<GoodsPresenter> implements SwipeRefreshLayout.OnRefreshListener, GoodsContract.View{


    @BindView(R.id.goods_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.goods_rcv)
    RecyclerView recyclerView;

    /**
     * Created in initData over goodsList; showGoods later swaps its data with setNewData.
     */
    GoodsAdapter goodsAdapter;

    /**
     * Looked up in the popup's view when it is first built, then reused on every later showing.
     */
    GridRadioGroup serverRadioGroup;
    TextView confirmTv;
    ImageView closeIv;

    @BindView(R.id.goods_more_tv)
    TextView mMoreTv;

    @BindView(R.id.game_tab_btn1)
    RadioButton mRadioBtn1;

    @BindView(R.id.game_tab_btn2)
    RadioButton mRadioBtn2;

    @BindView(R.id.game_tab_btn3)
    RadioButton mRadioBtn3;

    @BindView(R.id.goods_server_layout)
    AutoRelativeLayout mServerLayout;
    /**
     * Built lazily on the first showServerPopup call and kept for the fragment's lifetime.
     */
    private PopupWindow popupWindow;
    /**
     * Sets both the popup grid's column count and the divisor for each server button's width.
     */
    private int columnCount=3;
    private int serverIndex = 0;
    /**
     * Id of the checked popup button: 0 means the all-servers entry and k means serverList.get(k -
     * 1). It is used to pre-check a button when the popup reopens.
     */
    int selectedServerId = 0;
    /**
     * The game the host handed in as arguments ("gameId", "gameName").
     */
    private String gameId;
    private String gameName;

    /**
     * Holds the same items in the same order as the adapter, so a click position indexes into it
     * directly.
     */
    List<GoodsDetailResult.DataBeanX.DataBean> goodsList = new ArrayList<>();
    /**
     * Filled only when more than three servers arrive; the popup builds its buttons from it.
     */
    List<GoodsServerResult.DataBean> serverList = new ArrayList<>();

    /**
     * One-based page number, sent to the presenter as a string.
     */
    private int page=1;
    /**
     * Sent as the server argument of every goods request; the all-servers entry sets it to an
     * empty string.
     */
    private String selectedServerName="";

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Supplies mPresenter, which initData and requestGoods call.
        DaggerGoodsComponent.builder()
                .appComponent(appComponent)
                .goodsModule(new GoodsModule(this))
                .build().inject(this);
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods, container,false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the host has to pass a Bundle holding these
        // keys.
        gameId = getArguments().getString("gameId");
        gameName = getArguments().getString("gameName");
        // Requests servers and the first goods page back to back; the results come back through
        // showServers and showGoods.
        mPresenter.getServerList(gameId);
        requestGoods(true);

        refreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once because the first page is already requested; showGoods or
        // showNoMoreData clears it.
        refreshLayout.setRefreshing(true);

        goodsAdapter = new GoodsAdapter(getActivity(),R.layout.rcv_goods_item,goodsList);

        // A span count of 1 lays the goods out as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception while reading the item or starting the plugin activity becomes an
                // error toast instead of a crash.
                try {
                    // The plugin activity can only be started once the plugin is loaded. Otherwise
                    // a toast is shown, loading starts, and the user has to tap again.
                    boolean payPluginLoaded = UpingPluginManager.getInstance(getActivity()).isPluginLoad("com.dalsalor.pay");
                    if (!payPluginLoaded) {
                        Toasty.info(getActivity(), "正在加载，请重试").show();
                        UpingPluginManager.getInstance(getActivity()).loadPlugin("com.dalsalor.pay");
                    } else {
                        Intent intent = new Intent();
                        // Targets the activity by package and class name strings inside the
                        // plugin, not by class reference.
                        intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.charge.goods.GoodsChargeActivity");
                        // goodstype "1" and pid "100" are fixed values sent with every goods item.
                        intent.putExtra("goodstype", "1");
                        intent.putExtra("goodsId", goodsList.get(position).getId());
                        intent.putExtra("pid", "100");
                        intent.putExtra("gameName",gameName);
                        intent.putExtra("platformName", goodsList.get(position).getGoodsname());
                        intent.putExtra("stock",goodsList.get(position).getStock());
                        intent.putExtra("goodsmoney", goodsList.get(position).getMoney());
                        intent.putExtra("server", goodsList.get(position).getServer());
                        intent.putExtra("exchange_money", goodsList.get(position).getExchange_money());
                        intent.putExtra("exchange_unit",goodsList.get(position).getExchange_unit());
                        intent.putExtra("exchange_ratio",goodsList.get(position).getExchange_ratio());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    showError("该商品异常，请联系客服！");
                }
            }
        });



        goodsAdapter.bindToRecyclerView(recyclerView);
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments page before the request so the next page is fetched; isRefresh false
                // makes showGoods append rather than replace.
                page++;
                requestGoods(false);
                LogUtils.getInstance().i("", "page==" + page);
            }
        },recyclerView);
        goodsAdapter.setEmptyView(R.layout.rcv_empty_view);


    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks for null; nothing is shown to the user.
        checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showServers(List<GoodsServerResult.DataBean> dataBeans) {
        // A null list leaves the server strip as it was.
        if (dataBeans != null) {
            // Up to three servers fill the three tab buttons, and unused buttons turn INVISIBLE so
            // the others keep their places. For example, with 5 servers the buttons show the first
            // three names, the "more" text appears, and the popup lists an all-servers entry plus
            // all 5.
            switch (dataBeans.size()) {
                case 0:
                    // With no servers the whole strip is hidden.
                    mServerLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    mRadioBtn1.setText(dataBeans.get(0).getServer());
                    mRadioBtn2.setVisibility(View.INVISIBLE);
                    mRadioBtn3.setVisibility(View.INVISIBLE);
                    mMoreTv.setVisibility(View.INVISIBLE);
                    mServerLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mRadioBtn1.setText(dataBeans.get(0).getServer());
                    mRadioBtn2.setText(dataBeans.get(1).getServer());
                    mRadioBtn3.setVisibility(View.INVISIBLE);
                    mMoreTv.setVisibility(View.INVISIBLE);
                    mServerLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mRadioBtn1.setText(dataBeans.get(0).getServer());
                    mRadioBtn2.setText(dataBeans.get(1).getServer());
                    mRadioBtn3.setText(dataBeans.get(2).getServer());
                    mMoreTv.setVisibility(View.INVISIBLE);
                    mServerLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Only this branch replaces serverList, which backs the popup.
                    serverList.clear();
                    serverList.addAll(dataBeans);

                    mRadioBtn1.setText(dataBeans.get(0).getServer());
                    mRadioBtn2.setText(dataBeans.get(1).getServer());
                    mRadioBtn3.setText(dataBeans.get(2).getServer());
                    mMoreTv.setVisibility(View.VISIBLE);
                    mServerLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }
    private void showServerPopup() {
        // The popup view and its child references are created once; later calls reuse them.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_goods_list, null);
            serverRadioGroup = popupView.findViewById(R.id.pop_goods_server_rd);
            confirmTv = popupView.findViewById(R.id.pop_goods_sure_tv);
            closeIv = popupView.findViewById(R.id.pop_goods_close_tv);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background lets the popup react to outside touches and dismiss.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity.
        WindowUtils.setBackgroundAlpha(getActivity(), 0.5f);
        popupWindow.showAtLocation(mServerLayout, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });

        // The grid is rebuilt on every opening, so it reflects the current serverList and
        // selectedServerId.
        serverRadioGroup.removeAllViews();
        serverRadioGroup.setColumnCount(columnCount);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ScreenUtils.getScreenWidth(getActivity())/columnCount, ViewGroup.LayoutParams.WRAP_CONTENT);
        int length = serverList.size();
        RadioButton radioButton = (RadioButton)LayoutInflater.from(getActivity()).inflate(R.layout.view_goods_server_item,null);
        // Id 0 is reserved for the all-servers entry; its check handler clears the server name.
        radioButton.setId(0);
        radioButton.setText("全部");
        if(selectedServerId==0){
            radioButton.setChecked(true);
        }
        serverRadioGroup.addView(radioButton);
        for (int i = 0; i < length; i++) {
            RadioButton serverButton = (RadioButton)LayoutInflater.from(getActivity()).inflate(R.layout.view_goods_server_item,null);

            // Ids are offset by one so 0 stays free. For example, the server at index 2 gets id 3
            // and maps back through serverList.get(3 - 1).
            serverButton.setId(i+1);
            serverButton.setText(serverList.get(i).getServer());
            if(i+1==selectedServerId){
                serverButton.setChecked(true);
            }
            serverRadioGroup.addView(serverButton);
        }

        for (int i = 0; i < serverRadioGroup.getChildCount(); i++) {
            View child = serverRadioGroup.getChildAt(i);
            GridLayout.LayoutParams childParams = (GridLayout.LayoutParams) child.getLayoutParams();
            childParams.leftMargin = 20;
            childParams.rightMargin = 20;
            childParams.topMargin = 20;
            // Width is the screen width minus 240, split across the columns. For example, a
            // 1080-pixel screen with 3 columns gives 280 pixels per button, plus 20-pixel side
            // margins.
            childParams.width = (ScreenUtils.getScreenWidth(getActivity()) - 240) / columnCount;
            childParams.height = 110;
            child.setLayoutParams(childParams);
        }
        serverRadioGroup.setOnCheckedChangeListener(new GridRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(GridRadioGroup group, @IdRes int checkedId) {
                // Only records the choice; nothing is requested until confirm is tapped.
                selectedServerId = checkedId;
                if(checkedId==0){
                    selectedServerName ="";
                }else {
                    selectedServerName = serverList.get(checkedId-1).getServer();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm restarts paging from page 1 with the chosen server, then closes the
                // popup.
                page=1;
                goodsList.clear();
                requestGoods(true);
                popupWindow.dismiss();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void showGoods(List<GoodsDetailResult.DataBeanX.DataBean> dataBeans, boolean isRefresh) {
        LogUtils.getInstance().d("","isRefresh====="+isRefresh);
        // A null or empty batch, or a missing refresh layout, is ignored entirely, and the spinner
        // is left as it is.
        if(refreshLayout!=null&&dataBeans!=null&&dataBeans.size()>0){
            refreshLayout.setRefreshing(false);
            // A refresh replaces the adapter data and re-enables load-more after an earlier
            // loadMoreEnd. A later page is appended, and the load-more footer is told the load
            // finished.
            if(isRefresh){
                goodsList.clear();
                goodsAdapter.setNewData(dataBeans);
                goodsAdapter.setEnableLoadMore(true);
            }else {
                goodsAdapter.addData(dataBeans);
                goodsAdapter.loadMoreComplete();
            }
            // Mirrors the batch into goodsList so click positions stay in step with the adapter.
            goodsList.addAll(dataBeans);

        }
    }

    @Override
    public void showError(String errorMsg) {
        Toasty.error(getActivity().getApplicationContext(),errorMsg).show();
    }

    @Override
    public void showNoMoreData() {
        refreshLayout.setRefreshing(false);
        // With items shown, only the load-more footer is ended. With none, the adapter gets the
        // empty goodsList, which makes its empty view appear.
        if(goodsList.size()>0){
            goodsAdapter.loadMoreEnd();
            goodsAdapter.notifyDataSetChanged();
        }else {
            LogUtils.getInstance().i("","showNoMore======mGameAdapter");
            goodsAdapter.setNewData(goodsList);
            recyclerView.removeAllViews();
            goodsAdapter.loadMoreEnd();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void requestGoods(boolean isRefresh){
        // For example, page 2 is sent as "2" along with the current server name.
        mPresenter.getGoodsList(gameId,selectedServerName,page+"",isRefresh);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current server filter and restarts from page 1; showGoods
        // clears goodsList when the refresh result arrives.
        page=1;
        requestGoods(true);
    }

    @OnClick({R.id.goods_more_tv,R.id.game_tab_btn1,R.id.game_tab_btn2,R.id.game_tab_btn3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goods_more_tv:
                showServerPopup();
                break;
            case R.id.game_tab_btn1:
                // A tab button's displayed text becomes the server filter; selectedServerId, used
                // by the popup, is left unchanged.
                selectedServerName = mRadioBtn1.getText().toString();
                page = 1;
                goodsList.clear();
                requestGoods(true);
                break;
            case R.id.game_tab_btn2:
                selectedServerName = mRadioBtn2.getText().toString();
                page = 1;
                goodsList.clear();
                requestGoods(true);
                break;
            case R.id.game_tab_btn3:
                selectedServerName = mRadioBtn3.getText().toString();
                page = 1;
                goodsList.clear();
                requestGoods(true);
                break;

            default:
                break;
        }
    }


}
