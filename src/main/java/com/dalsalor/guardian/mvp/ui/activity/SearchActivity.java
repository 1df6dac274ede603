/*
 * Lets the user search games, see their own recent charge and download records, and open download,
 * discount or account popups for a chosen result. Typing in the box posts a one-second delayed
 * suggestion query whose results fill a popup list. A keyboard search, the search button, a
 * history label or a suggestion tap runs a full paged search into the main result list. The
 * presenter answers through the show* callbacks, which also switch which of the record, suggestion
 * and result panels is visible. The selected game's id, name, icon and row index are stored on a
 * row button tap and read later when the presenter's download or discount answer builds a popup,
 * and a download broadcast receiver registered in initData keeps task rows and row progress
 * current until onDestroy unregisters it.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.common.widget.LabelsView;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerSearchComponent;
import com.dalsalor.guardian.di.module.SearchModule;
import com.dalsalor.guardian.app.DownloadBroadcastReceiver;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.SearchContract;
import com.dalsalor.guardian.mvp.model.GameGiftEvent;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.presenter.GameSearchPresenter;
import com.dalsalor.guardian.mvp.ui.dialog.ConfirmDialog;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.adapter.ChargeRecordAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DiscountAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadPopupAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadRecordAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.SearchGameAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.SearchPopupAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Serves as the view side of the search contract; the presenter behind mPresenter is injected in
 * setupActivityComponent before initData issues its first requests.
 */
public class SearchActivity extends BaseActivity<GameSearchPresenter> implements SearchContract.GameSearchView {

    /**
     * Separator used when the stored history string is split; it must match searchWordSplitSecond,
     * which saveSearchHistory uses when writing, or stored words would not come apart.
     */
    static final String searchWordSplit = ",";
    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.btn_public_edit_search)
    ImageView btnPublicEditSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_search_clear)
    ImageView imgSearchClear;
    @BindView(R.id.rcv_search)
    RecyclerView rcvSearch;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @BindView(R.id.search_game_pop_rcv)
    RecyclerView searchGamePopRcv;
    @BindView(R.id.rl_search_input)
    AutoRelativeLayout searchInputLayout;
    @BindView(R.id.rcv_recent_download)
    RecyclerView recentDownloadRcv;
    @BindView(R.id.rcv_recent_charge)
    RecyclerView recentChargeRcv;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout publicTopbarSearchLayout;
    @BindView(R.id.search_err_tv)
    TextView searchErrTv;
    @BindView(R.id.ll_search_history)
    AutoLinearLayout llSearchHistory;
    @BindView(R.id.ll_search_download)
    AutoLinearLayout llDownload;
    @BindView(R.id.ll_search_charge)
    AutoLinearLayout llCharge;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.labels_record)
    LabelsView labelsViewRecord;
    /**
     * Adapter for the suggestion popup list, backed by popupGames and filled by showSearchGames.
     */
    SearchPopupAdapter               popupSearchAdapter;
    /**
     * Task row most recently updated by the download receiver.
     */
    DownloadTask                     currentDownloadTask;
    private SearchGameAdapter                searchGameAdapter;
    /**
     * Mirror of the main result adapter's data; showLoadEnd checks its size to choose between an
     * end-of-list footer and the empty-result text, so fresh searches clear it first.
     */
    private List<SearchGameResult.DataBeanX.GameInfo> gameList;
    /**
     * Mirror of the suggestion adapter's data; cleared by searchRunnable and replaced or extended
     * by showSearchGames.
     */
    private List<SearchGameResult.DataBeanX.GameInfo> popupGames;
    private ChargeRecordAdapter                       chargeRecordAdapter;
    private DownloadRecordAdapter                     downloadRecordAdapter;
    private List<SearchGameRecordResult.DataBean.ChargelistBean>   chargeRecords;
    private List<SearchGameRecordResult.DataBean.DownloadBean>     downloadRecords;
    /**
     * Text before the latest edit, captured in beforeTextChanged so afterTextChanged can ignore a
     * setText that leaves the text unchanged.
     */
    private String        lastText;
    /**
     * 最后一次点击的时间，防止重复点击
     */
    private long          lastClickTime;
    /**
     * 首次下载确认对话框
     */
    private ConfirmDialog confirmDialog;
    /**
     * 游戏下载广播接收者
     */
    private DownloadBroadcastReceiver downloadReceiver;
    /**
     * 下载任务库管理对象
     */
    private DownloadTaskManager       downloadTaskManager;
    /**
     * 上一次输入的时间戳
     */
    private long                      lastTypingTime;
    /**
     * Read once from SpUtils in initData; the value "1" lets a paying game's recharge button load
     * discounts, and it is also handed to each adapter.
     */
    private String                    rechargeStatus;
    private DownloadPopupAdapter      downloadPopupAdapter;
    private DiscountAdapter           discountAdapter;
    /**
     * Root view of the most recent download popup, inflated anew for each showDownloadInfo call.
     */
    private View                      channelPopupView;
    /**
     * 游戏ID
     */
    private String                   selectedGameId;
    /**
     * 游戏名称
     */
    private String                   gameName;
    /**
     * 游戏icon
     */
    private String                   gameIcon;
    /**
     * 游戏账号ID
     */
    private String                   gaId                = "0";
    /**
     * Platforms keyed by id, filled by showPlatforms and read by the download and discount
     * adapters and by the discount tap for a platform name; empty until loadPlatforms answers.
     */
    private HashMap<String, Platform> platformMap         = new HashMap<>();
    /**
     * The "0" pattern formats a number with no decimal places, so a rebate of 0.85 times 100
     * becomes "85".
     */
    DecimalFormat rebateFormat = new DecimalFormat("0");
    /**
     * 标记是否点击过编辑框
     */
    private boolean                  isEditTouched       = false;
    /**
     * Main-thread handler that delays searchRunnable; removing and re-posting the runnable on each
     * edit is what debounces typing.
     */
    private Handler                  handler             = new Handler();
    private ArrayList<String>        searchWords         = null;
    private View                               discountPopupView;
    private View                               accountPopupView;
    private RecyclerView                       downloadPopupRcv;
    private RecyclerView                       discountPopupRcv;
    /**
     * 活动优惠气泡
     */
    private ImageView                          discountPopupImg;
    /**
     * 下载流程气泡
     */
    private ImageView                          downloadPopupImg;
    private PopupWindow                        downloadPopupWindow;
    private PopupWindow                        discountPopupWindow;
    private PopupWindow                        accountPopupWindow;
    private UserServiceResult.DataBean         userService;
    private String                             showBtFlag = "0";
    /**
     * Maximum number of history labels shown.
     */
    private int                                searchWordLimit     = 9;
    /**
     * Index into the main result adapter's data, set on a row button tap; showDownloadInfo reads
     * that row's device type, so the list should not be replaced between the tap and the answer.
     */
    private int                                clickedPosition = 0;
    /**
     * Taken from the launching intent; when true, picking a game opens UploadFriendsActivity
     * instead of a detail page.
     */
    private boolean                            isUploadFriends     = false;
    /**
     * Suggestion query run one second after the last typed change: resets the shared page counter
     * to 1, empties the suggestion list, and asks for the first page of matches, whose answer
     * reaches showSearchGames.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != etSearch) {
                if (etSearch.getText().toString().length() >= 1 && mPresenter != null) {
                    LogUtils.getInstance().e(TAG, etSearch.getText().toString());
                    // page is shared with the main result list, so a suggestion query also
                    // restarts that list's paging count.
                    page = 1;
                    popupGames.clear();
                    popupSearchAdapter.setNewData(popupGames);
                    mPresenter.searchGamesPaged(etSearch.getText().toString().trim(), page + "", true, false);
                } else {
                    LogUtils.getInstance().e(TAG, "fail");
                }
            }
        }
    };

    /**
     * Builds the Dagger component with a SearchModule bound to this view and injects this
     * activity, which the later mPresenter calls depend on.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSearchComponent.builder().appComponent(appComponent)
                             .searchModule(new SearchModule(this))
                             .build()
                             .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    /**
     * Creates the result adapter and its listeners, then the record and suggestion adapters, and
     * only then asks the presenter for platforms and records, so the adapters exist when the
     * answers arrive; the download receiver is created and registered last.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //状态栏解决方案
        StatusBarCompat.compat(this);
        isUploadFriends = getIntent().getBooleanExtra("isUploadFriends", false);
        topTitleTv.setText("搜索游戏");
        //服务器是否支持充值
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance().d(TAG, "rechargeStatus==" + rechargeStatus);
        gameList = new ArrayList<>();
        popupGames = new ArrayList<>();
        searchGameAdapter = new SearchGameAdapter(this, R.layout.rcv_game_item, gameList, rechargeStatus, isUploadFriends);
        rcvSearch.setLayoutManager(new LinearLayoutManager(this));
        rcvSearch.setAdapter(searchGameAdapter);
        // A result row passes its gameid both as gameId and as goodid with isgoods false, so
        // jumpToGameDetail sends the same id whichever branch it takes.
        searchGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToGameDetail(searchGameAdapter.getData().get(position).getGamename(),
                        searchGameAdapter.getData().get(position).getGameid(),
                        searchGameAdapter.getData().get(position).getGameicon(),
                        searchGameAdapter.getData().get(position).getPlatformid() + "",
                        searchGameAdapter.getData().get(position).getType(),
                        searchGameAdapter.getData().get(position).getGoodstype(),
                        searchGameAdapter.getData().get(position).getGameid(), false);
            }
        });
        // Next page of the main list: increments the shared page counter and searches the box's
        // current text again, passing false as the last argument where fresh searches pass true.
        searchGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchGameAdapter.setEnableLoadMore(true);
                page++;
                Log.e("page", page + "");
                if (null != mPresenter) {
                    mPresenter.searchGames(etSearch.getText().toString().trim(), page + "", false);
                }
            }
        }, rcvSearch);

        // Stores the row's icon, name, id and position before acting, because the download and
        // discount popups built later read these fields instead of the row.
        searchGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                gameIcon = searchGameAdapter.getData().get(position).getGameicon();
                gameName = searchGameAdapter.getData().get(position).getGamename();
                selectedGameId = searchGameAdapter.getData().get(position).getGameid();
                clickedPosition = position;
                switch (view.getId()) {
                    case R.id.rcv_essence_recharge:
                        // A row whose ispay is 0 opens rebate submission (or login first) unless
                        // its show_bt equals showBtFlag "0", in which case the tap does nothing; a
                        // paying row loads discounts only when rechargeStatus is "1", and the
                        // answer arrives in showDiscounts.
                        if (searchGameAdapter.getData().get(position).getIspay() == 0) {
                            if (!showBtFlag.equals(searchGameAdapter.getData().get(position).getShow_bt())) {
                                try {
                                    if (GuardianApplication.isLoggedIn()) {
                                        Intent intent = new Intent(SearchActivity.this, CommitRebateActivity.class);
                                        intent.putExtra("gameName", searchGameAdapter.getData().get(position).getGamename());
                                        intent.putExtra("gameId", searchGameAdapter.getData().get(position).getGameid());
                                        launchActivity(intent);
                                    } else {
                                        launchActivity(new Intent(SearchActivity.this, LoginActivity.class));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("1".equals(rechargeStatus)) {
                            // gaId starts as "0" and is not changed here, so in practice this
                            // check rests on selectedGameId being non-empty.
                            if (!TextUtils.isEmpty(selectedGameId) && !TextUtils.isEmpty(gaId)) {
                                mPresenter.loadDiscount(selectedGameId, gaId);
                            }
                        }
                        break;
                    case R.id.rcv_essence_download:
                        // Three-second throttle: taps at 0 ms and 2500 ms send one request, a
                        // third at 3001 ms sends another. lastClickTime is shared with the search
                        // button's five-second check, so a download tap also delays the next
                        // button search.
                        long currentClickTime = System.currentTimeMillis();
                        if (currentClickTime - lastClickTime > 3000) {
                            lastClickTime = System.currentTimeMillis();
                            if (!TextUtils.isEmpty(selectedGameId) && !TextUtils.isEmpty(gaId)) {
                                // The answer reaches showDownloadInfo, which reads clickedPosition
                                // set above.
                                mPresenter.loadDownloadInfo(selectedGameId, gaId);
                            }
                        }
                        break;
                }
            }
        });
        // Listener and history setup come after the result adapter exists, since the listeners
        // write into gameList and the adapter.
        initListeners();
        initRecordAdapters();
        showSearchHistory();
        //获取APP的平台信息
        mPresenter.loadPlatforms();
        //加载充值和下载记录
        mPresenter.loadGameRecords();
        //初始化搜索后显示的微端游戏
        initPopupAdapter();
        downloadTaskManager = new DownloadTaskManager();
        // For each download broadcast, looks up the task row whose Url equals the broadcast id,
        // taking the first with limit(1) when several match, updates it and writes it back. Any
        // failure while reading or writing the row is only logged, and the row's progress in the
        // result list is still updated afterwards.
        downloadReceiver = new DownloadBroadcastReceiver(this) {
            @Override
            public void onDownloadChanged(String distinctId, String id, long offset, long total, int status) {
                try {
                    currentDownloadTask = (downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(id)).count() > 1) ?
                            downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(id)).limit(1).unique() : downloadTaskManager
                            .getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(id)).unique();
                    // Zero offset or total is treated as no value and keeps the stored one; a
                    // broadcast with offset 0, total 5000 and a new status updates only total and
                    // status.
                    if (offset != 0) {
                        currentDownloadTask.setOffset(offset);
                    }
                    if (total != 0) {
                        currentDownloadTask.setTotal(total);
                    }
                    currentDownloadTask.setStatus(status);
                    downloadTaskManager.insertOrReplace(currentDownloadTask);
                } catch (Exception e) {
                    LogUtils.d(TAG, "eee" + e.getMessage());
                }
                // Runs outside the try, so the visible progress moves even when the database
                // update fails.
                searchGameAdapter.updateProgress(id, offset, total);
            }
        };
        // Paired with unregister in onDestroy; without that the receiver would keep this activity
        // referenced after it closes.
        downloadReceiver.register();
    }

    /**
     * 初始化交互事件
     */
    private void initListeners() {
        // A touch marks the box as user-edited, which lets afterTextChanged schedule suggestion
        // queries, and switches back to the history panel; returning false lets the EditText still
        // handle the touch for cursor and keyboard.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击过编辑框
                isEditTouched = true;
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                if (null != llRecord && null != llSearchResult) {
                    llRecord.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    searchInputLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        //设置搜索框监听器
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips changes that leave the text the same, so repeated setText calls with an
                // equal string do not schedule a query.
                if (!lastText.equals(editable.toString())) {
                    lastText = editable.toString();
                    if (!StringUtil.isEmpty(editable.toString())) {
                        imgSearchClear.setVisibility(View.VISIBLE);
                        // isEditTouched is false after a search, a suggestion pick or a history
                        // pick, so text set from code cancels any pending query instead of
                        // reopening the suggestion popup.
                        if (isEditTouched) {
                            //每次变化都记录时间
                            lastTypingTime = System.currentTimeMillis();
                            // Removing before posting restarts the one-second wait on every
                            // keystroke: typing "a", "ab", "abc" within a second of each other
                            // sends a single query for "abc" one second after the last key.
                            if (null != searchRunnable)
                                handler.removeCallbacks(searchRunnable);
                            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                                handler.postDelayed(searchRunnable, 1000);
                            }
                        } else {
                            handler.removeCallbacks(searchRunnable);
                        }
                    } else {
                        // An emptied box hides the clear button but leaves any already-posted
                        // query to run; searchRunnable itself does nothing when the text is empty.
                        imgSearchClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        //设置搜索框操作
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other editor actions fall through with
                // false to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索:请求网络数据
                    String gameName = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(gameName)) {
                        // Cancels a pending suggestion query so it cannot reopen the suggestion
                        // panel over the results about to load.
                        if (null != searchRunnable)
                            handler.removeCallbacks(searchRunnable);
                        //隐藏搜索建议
                        searchInputLayout.setVisibility(View.GONE);
                        //显示搜索结果
                        llSearchResult.setVisibility(View.VISIBLE);
                        //关闭记录
                        llRecord.setVisibility(View.GONE);
                        // A search from the keyboard always restarts paging at page 1, from an
                        // empty list, so a term with no match shows the no-result text.
                        gameList.clear();
                        page = 1;
                        mPresenter.searchGames(gameName, page + "", true);
                        // Passing true also writes the trimmed term back into the box before the
                        // history labels are refreshed.
                        saveSearchHistory(gameName, true);
                    } else {
                        Toasty.warning(SearchActivity.this, "请输入搜索内容").show();
                    }
                    //回车隐藏键盘,方便看到搜索游戏数据
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                    // Cleared after the search so later text changes from code do not schedule
                    // suggestion queries until the box is touched again.
                    isEditTouched = false;
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化Adapter
     */
    void initRecordAdapters() {
        // Both record lists use five-column grids with the same item layout; the lists start empty
        // and are filled by showSearchRecord.
        chargeRecords = new ArrayList<>();
        downloadRecords = new ArrayList<>();
        chargeRecordAdapter = new ChargeRecordAdapter(this, R.layout.rcv_search_history_item, chargeRecords);
        downloadRecordAdapter = new DownloadRecordAdapter(this, R.layout.rcv_search_history_item, downloadRecords);
        recentChargeRcv.setLayoutManager(new GridLayoutManager(this, 5));
        recentDownloadRcv.setLayoutManager(new GridLayoutManager(this, 5));
        recentChargeRcv.setAdapter(chargeRecordAdapter);
        recentDownloadRcv.setAdapter(downloadRecordAdapter);
        // Record rows pass isgoods true, so for types other than "2" and "3" the detail page
        // receives the goods id instead of the classified game id.
        chargeRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToGameDetail(chargeRecordAdapter.getData().get(position).getPfgamename(),
                        chargeRecordAdapter.getData().get(position).getClassifygameid(),
                        chargeRecordAdapter.getData().get(position).getGameicon(),
                        chargeRecordAdapter.getData().get(position).getPlatformid() + "",
                        chargeRecordAdapter.getData().get(position).getType(),
                        chargeRecordAdapter.getData().get(position).getGoodstype(),
                        chargeRecordAdapter.getData().get(position).getGoodsid(), true);
            }
        });
        downloadRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToGameDetail(downloadRecordAdapter.getData().get(position).getPfgamename(),
                        downloadRecordAdapter.getData().get(position).getClassifygameid(),
                        downloadRecordAdapter.getData().get(position).getGameicon(),
                        downloadRecordAdapter.getData().get(position).getPlatformid() + "",
                        downloadRecordAdapter.getData().get(position).getType(),
                        downloadRecordAdapter.getData().get(position).getGoodstype(),
                        downloadRecordAdapter.getData().get(position).getGoodsid(), true);
                // Reports the recent-download tap with the row position as the event value.
                ReportManager.sendAppEvent(reportEvent.setHasFromByTag("Search", "clkRecentG", "6", position + ""));
            }
        });
        // A history label runs the search for its text directly; setText can schedule the
        // debounced suggestion query if the box was touched, so that query is removed right after.
        labelsViewRecord.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                ReportManager.sendAppEvent(reportEvent.setHasFromByTag("Search", "clkRecord", "6", position + ""));
                gameList.clear();
                page = 1;
                mPresenter.searchGames(labelText, page + "", true);
                etSearch.setText(labelText);
                handler.removeCallbacks(searchRunnable);
            }
        });

    }

    /**
     * Preconditions.checkNotNull throws on a null message before any toast is built.
     */
    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    /**
     * Unregisters before calling super and nulls the field so a second destroy call does not
     * unregister twice.
     */
    @Override
    public void onDestroy() {
        if (downloadReceiver != null) {
            downloadReceiver.unregister();
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Handles back, the search button and the clear button; back hides the keyboard before
     * finishing so it does not stay open over the previous screen.
     */
    @OnClick({R.id.top_back_btn, R.id.btn_public_edit_search, R.id.img_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                ScreenTools.hideIputKeyboard(this);
                SearchActivity.this.finish();
                break;
            case R.id.btn_public_edit_search:
                gameList.clear();
                //点击了搜索,搜索框就可以关闭了
                isEditTouched = false;
                // Five-second throttle on the search button, sharing lastClickTime with the
                // download button; a refused tap warns the user and returns, but gameList has
                // already been cleared above.
                if (System.currentTimeMillis() - lastClickTime > 5000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Toasty.warning(this, "请别点击太快哦").show();
                    LogUtils.getInstance().d("", "return==========");
                    return;
                }
                //输入为空时，默认搜索输入框的提示文字
                if (null != handler)
                    handler.removeCallbacks(searchRunnable);
                String inputText = etSearch.getText().toString().trim();
                String hintText = etSearch.getHint().toString().trim();
                // With an empty box and a non-empty hint, the hint is saved and written into the
                // box (isFromHistory true), so the search below reads the hint: input "", hint "X"
                // saves "X", sets the box to "X" and searches for "X". Otherwise the typed text is
                // saved without touching the box.
                if (inputText.isEmpty() && !hintText.isEmpty()) {
                    saveSearchHistory(hintText, true);
                } else {
                    saveSearchHistory(inputText, false);
                }
                // Resets paging so the new search's answer replaces the list instead of adding to
                // it.
                page = 1;
                mPresenter.searchGames(etSearch.getText().toString().trim(), page + "", true);
                ScreenTools.hideIputKeyboard(SearchActivity.this);
                break;
            case R.id.img_search_clear:
                etSearch.setText("");
                imgSearchClear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One page counter serves both the suggestion list and the main result list: each load-more
     * increments it and each fresh search or suggestion query resets it to 1.
     */
    private int     page = 1;
    private String searchWordSplitSecond = ",";
    /**
     * Prepends the word and a comma to the stored history string, so storing "x" then "y" into an
     * empty history gives "y,x,". A word is skipped when it is empty or when the stored string
     * already contains it anywhere, even inside a longer entry: with "abc," stored, "ab" is not
     * added. The labels are then redrawn from storage.
     */
    public void saveSearchHistory(String searchWord, boolean isFromHistory) {
        if(isFromHistory){
            etSearch.setText(searchWord);
        }
        String storedWords = SpUtils.getString(this, "searchGames", "");

        if (!TextUtils.isEmpty(searchWord) && !storedWords.contains(searchWord)) {
            SpUtils.putString(this, "searchGames", searchWord + searchWordSplitSecond + storedWords);
        }
        LogUtils.getInstance().i(TAG ,"storedWords=="+searchWord+ searchWordSplitSecond +storedWords);
        showSearchHistory();
    }

    /**
     * Splits the stored string on commas, where String.split drops trailing empty pieces so "y,x,"
     * gives ["y", "x"], and shows the first searchWordLimit words, newest first. An empty stored
     * string leaves the labels as they were.
     */
    public void showSearchHistory() {
        LogUtils.getInstance().i(TAG, "showSearchWord=====");
        String storedWords = SpUtils.getString(this, "searchGames", "");
        if(!StringUtil.isEmpty(storedWords)){
            String [] words = storedWords.split(searchWordSplit);
            searchWords = new ArrayList<>();
            // searchWords.size() equals i while words remain, so the size check stops indexing
            // once i reaches words.length; 12 stored words yield 9 labels, 3 yield 3.
            for (int i = 0; i < searchWordLimit; i++) {
                if(searchWords.size() < words.length){
                    searchWords.add(words [i]);
                }
            }
            labelsViewRecord.setLabels(searchWords);
        }
        LogUtils.getInstance().i(TAG ,"storedWords=="+storedWords);
    }
    /**
     * 初始化搜索的微端游戏
     */
    private void initPopupAdapter() {
        // The adapter is bound to the suggestion RecyclerView and fades items in over 1000 ms; its
        // load-more listener is attached later, in showSearchGames.
        popupSearchAdapter = new SearchPopupAdapter(this, R.layout.popup_recharge_search_game, popupGames);
        popupSearchAdapter.bindToRecyclerView(searchGamePopRcv);
        popupSearchAdapter.openLoadAnimation();
        popupSearchAdapter.setDuration(1000);
        searchGamePopRcv.setLayoutManager(new LinearLayoutManager(this));
        searchGamePopRcv.setAdapter(popupSearchAdapter);
        popupSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cleared before the text is set, so the setText calls below do not schedule
                // another suggestion query.
                isEditTouched = false;
                String gameName = popupSearchAdapter.getData().get(position).getGamename();
                saveSearchHistory(gameName, false);
                etSearch.setText(gameName);
                //隐藏键盘
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                searchInputLayout.setVisibility(View.GONE);
                //显示搜索结果
                llSearchResult.setVisibility(View.VISIBLE);
                //关闭记录
                llRecord.setVisibility(View.GONE);
                // In upload-friends mode a pick opens that screen and finishes this one; otherwise
                // it starts a fresh main search for the picked name.
                if (isUploadFriends) {
                    openUploadFriends(gameName, popupSearchAdapter.getData().get(position).getGameid(), popupSearchAdapter.getData().get(position).getGameicon());
                } else {
                    gameList.clear();
                    page = 1;
                    mPresenter.searchGames(gameName, page + "", true);
                }

            }
        });
    }

    /**
     * 显示搜索的游戏列表
     *
     * @param games 游戏数据
     * @param first 是否是首次加载(主要针对加载更多的显示)
     */
    @Override
    public void showSearchGames(List<SearchGameResult.DataBeanX.GameInfo> games, boolean first) {
        if (games.size() < 1)
            return;
        if (first) {
            popupGames.clear();
            popupGames.addAll(games);
            popupSearchAdapter.setNewData(games);
            // Load more for suggestions increments the shared page counter and requests the next
            // page with the first-page flag false, so its answer comes back here through the
            // append branch.
            popupSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    popupSearchAdapter.setEnableLoadMore(true);
                    page++;
                    Log.e("page", page + "");
                    if (null != mPresenter) {
                        mPresenter.searchGamesPaged(etSearch.getText().toString().trim(), page + "", false, false);
                    }
                }
            }, downloadPopupRcv);
            if (null != searchInputLayout && null != llSearchResult && null != llRecord) {
                searchInputLayout.setVisibility(View.VISIBLE);
                //隐藏搜索结果
                llSearchResult.setVisibility(View.GONE);
                //关闭记录
                llRecord.setVisibility(View.GONE);
            }
        } else {
            popupGames.addAll(games);
            popupSearchAdapter.addData(games);
            popupSearchAdapter.loadMoreComplete();
        }
    }

    /**
     * Handles main-search answers; a non-empty page switches to the result panel, replaces the
     * list on a first load (re-enabling load more) or appends otherwise, keeps gameList in step
     * and hides the empty-result text.
     */
    @Override
    public void showGameList(List<SearchGameResult.DataBeanX.GameInfo> games, boolean firstLoad) {
        if (games.size() > 0 && games != null) {
            if (null != llRecord && null != llSearchResult) {
                llRecord.setVisibility(View.GONE);
                //显示搜索结果
                llSearchResult.setVisibility(View.VISIBLE);
                searchInputLayout.setVisibility(View.GONE);
            }
            if (firstLoad) {
                // gameList is cleared here and refilled below with the same games handed to the
                // adapter, so the mirror holds just the first page.
                gameList.clear();
                searchGameAdapter.setNewData(games);
                searchGameAdapter.setEnableLoadMore(true);
            } else {
                searchGameAdapter.addData(games);
                searchGameAdapter.loadMoreComplete();
            }
            gameList.addAll(games);
            if (searchErrTv.getVisibility() == View.VISIBLE) {
                searchErrTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadEnd() {
        if (null != llRecord && null != llSearchResult) {
            llRecord.setVisibility(View.GONE);
            //显示搜索结果
            llSearchResult.setVisibility(View.VISIBLE);
            searchInputLayout.setVisibility(View.GONE);
        }
        if (gameList != null && gameList.size() > 0) {
            searchGameAdapter.loadMoreEnd();
        } else {
            searchGameAdapter.setNewData(gameList);
            //显示占位图
            searchErrTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Toasty.error(getApplicationContext(), errorMsg).show();
    }

    /**
     * 显示游戏平台信息
     *
     * @param platforms 平台信息
     */
    @Override
    public void showPlatforms(List<Platform> platforms) {
        if (platforms.size() > 0) {
            for (Platform platform : platforms) {
                platformMap.put(platform.getId(), platform);
            }
        }
    }

    /**
     * 显示下载信息
     */
    @Override
    public void showDownloadInfo(final List<DownloadInfoResult.DownloadInfo> downloadInfos) {
        if (null != downloadPopupWindow && downloadPopupWindow.isShowing()) {
            downloadPopupWindow.dismiss();
        }
        if (null != downloadInfos && downloadInfos.size() > 0) {
            if(searchGameAdapter.getData().get(clickedPosition).getDevice() == 4){
                if (TextUtils.isEmpty(downloadInfos.get(0).getDownload_url())){
                    LoadingDialog.showDialog(this, "");
                }
                AppHelper.saveDownloadRecord(SearchActivity.this,downloadInfos.get(0).getDownload_url(),searchGameAdapter.getData().get(clickedPosition).getGameicon(),downloadInfos);
            }else{
                channelPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
                downloadPopupRcv = channelPopupView.findViewById(R.id.rcv_popup);
                downloadPopupImg = channelPopupView.findViewById(R.id.img_popup);
                RelativeLayout tipLayout = channelPopupView.findViewById(R.id.rl_download_tips);
                tipLayout.setVisibility(View.VISIBLE);
                //rcv的高度固定为:400dp，超过5项就让它出现滚动
                ViewGroup.LayoutParams lp = downloadPopupRcv.getLayoutParams();
                // The list wraps its content up to five rows; with six or more its height is fixed
                // at 400 dp so it scrolls.
                if (downloadInfos.size() > 5) {
                    lp.height = ScreenTools.dip2px(this, 400);
                    downloadPopupRcv.setLayoutParams(lp);
                }
                // The adapter receives the selected game's id and icon stored on the row tap,
                // together with platformMap, gaId and rechargeStatus.
                downloadPopupAdapter = new DownloadPopupAdapter(this, R.layout.popup_item_download, downloadInfos, selectedGameId, platformMap, gameIcon, gaId, rechargeStatus);
                downloadPopupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.btn_item_account:
                                DownloadInfoResult.DownloadInfo downloadInfo = downloadPopupAdapter.getData().get(position);
                                // The answer reaches showGameAccount; this popup is dismissed at
                                // once so the account popup is not shown on top of it.
                                mPresenter.loadGameAccount(downloadInfo.getPfgameid() + "", downloadInfo.getGaid() + "");
                                if (downloadPopupWindow.isShowing()) {
                                    downloadPopupWindow.dismiss();
                                }
                                break;
                            case R.id.progress_bar_download_item:
                                // Only an entry with status 2 reacts to a progress bar tap,
                                // replacing this popup with the no-download prompt.
                                if (downloadInfos.get(position).getStatus() == 2) {
                                    if (downloadPopupWindow.isShowing()) {
                                        downloadPopupWindow.dismiss();
                                    }
                                    showNoDownloadPopup();
                                }
                                break;
                            // 折扣入口
                            case R.id.layout_download_activity:
                                try {
                                    // The rebate string is scaled to a percentage and formatted:
                                    // "0.85" becomes 85.0 and then "85". A rebate that does not
                                    // parse is caught and logged, and no page opens.
                                    float rebate = Float.valueOf(downloadInfos.get(position).getRebate()) * 100;
                                    String discount = rebateFormat.format(rebate);
                                    Intent intent = new Intent(SearchActivity.this, WebActivity.class);
                                    intent.putExtra("url", "https://app.gamebox.example/Index/index/activity?gamename=" + gameName + "&profit=" + discount);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils.d("", "获取比例异常");
                                }
                                break;
                        }

                    }
                });
                downloadPopupRcv.setAdapter(downloadPopupAdapter);
                downloadPopupRcv.setLayoutManager(new LinearLayoutManager(this));
                // The window takes focus, and a background drawable is set so touches outside it
                // dismiss it.
                downloadPopupWindow = new PopupWindow(channelPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                downloadPopupWindow.setAnimationStyle(R.style.Animation);
                downloadPopupWindow.setTouchable(true);
                downloadPopupWindow.setOutsideTouchable(true);
                downloadPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                downloadPopupWindow.showAtLocation(rcvSearch, Gravity.BOTTOM, 0, 0);
                // Dims the activity to half opacity; the dismiss listener below restores full
                // opacity however the popup closes.
                WindowUtils.setBackgroundAlpha(this, 0.5f);
                downloadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowUtils.setBackgroundAlpha(SearchActivity.this, 1.0f);
                    }
                });
            }
        } else {
            // An empty or null list shows a toast in place of a popup.
            showMessage("暂无下载，请联系客服");
        }
    }

    /**
     * 显示折扣记录
     */
    @Override
    public void showDiscounts(List<DiscountResult.Discount> discounts) {
        if (null != discountPopupWindow && discountPopupWindow.isShowing()) {
            discountPopupWindow.dismiss();
        }
        if (discounts != null && discounts.size() > 0) {
            discountPopupView = LayoutInflater.from(this).inflate(R.layout.channel_game_popup, null);
            discountPopupRcv = discountPopupView.findViewById(R.id.rcv_popup);
            discountPopupImg = discountPopupView.findViewById(R.id.img_popup);
            RelativeLayout tipLayout = discountPopupView.findViewById(R.id.rl_download_tips);
            TextView      desc1Tv    = discountPopupView.findViewById(R.id.tv_channel_game_tips1);
            TextView      desc2Tv    = discountPopupView.findViewById(R.id.tv_channel_game_tips2);
            desc1Tv.setText("选择充值游戏的平台");
            tipLayout.setVisibility(View.VISIBLE);
            desc2Tv.setVisibility(View.GONE);
            // The persisted first_discount flag makes the guide image appear on the first discount
            // popup only, across launches.
            if (!SpUtils.getBoolean(this, "first_discount")) {
                discountPopupImg.setImageResource(R.drawable.game_pop_pay_bg);
                SpUtils.putBoolean(this, "first_discount", true);
            }
            discountAdapter = new DiscountAdapter(this, R.layout.popup_item_discount, discounts, platformMap, gameIcon, gameName, rechargeStatus);
            discountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A discount tap needs a login and the "com.dalsalor.pay" plugin to be loaded. If
                    // the plugin is missing, it starts loading and the user is asked to tap again.
                    if (!GuardianApplication.isLoggedIn()) {
                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                        launchActivity(intent);
                    } else if (!UpingPluginManager.getInstance(SearchActivity.this).isPluginLoad("com.dalsalor.pay")) {
                        Toasty.info(SearchActivity.this, "正在加载，请重试").show();
                        UpingPluginManager.getInstance(SearchActivity.this).loadPlugin("com.dalsalor.pay");
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                        // Sends the discount's game and platform ids, its first and refill
                        // discounts and the stored icon to the target activity; the platform name
                        // is empty when platformMap has no entry, for instance before
                        // loadPlatforms has answered.
                        DiscountResult.Discount discount = (DiscountResult.Discount) adapter.getData().get(position);
                        intent.putExtra("gameId", discount.getGameid());
                        intent.putExtra("pid", discount.getPlatformid());
                        if (null != platformMap.get(discount.getPlatformid())) {
                            intent.putExtra("platformName", platformMap.get(discount.getPlatformid()).getName());
                        } else {
                            intent.putExtra("platformName", "");
                        }
                        intent.putExtra("gameIcon", gameIcon);
                        intent.putExtra("gameName", discount.getGamename());
                        intent.putExtra("firstDiscount", discount.getFrist_discount());
                        intent.putExtra("refillDiscount", discount.getRefill_discount());
                        // Uses the same 6 that this screen passes as its source page id in
                        // putSourcePageId.
                        intent.putExtra("chargeFrom", 6);
                        ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "6"));
                        startActivity(intent);
                    }
                }
            });
            discountPopupRcv.setAdapter(discountAdapter);
            discountPopupRcv.setLayoutManager(new LinearLayoutManager(this));
            discountPopupWindow = new PopupWindow(discountPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            discountPopupWindow.setAnimationStyle(R.style.Animation);
            discountPopupWindow.setTouchable(true);
            discountPopupWindow.setOutsideTouchable(true);
            discountPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            discountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBackgroundAlpha(SearchActivity.this, 1.0f);
                }
            });
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            discountPopupWindow.showAtLocation(rcvSearch, Gravity.BOTTOM, 0, 0);
        } else {
            showError("没有折扣信息");
        }
    }

    @Override
    public void setUserService(UserServiceResult.DataBean data) {
        userService = data;
    }

    /**
     * 显示游戏账号
     */
    @Override
    public void showGameAccount(GameAccountResult resultData) {
        if (resultData != null) {
            accountPopupView = LayoutInflater.from(this).inflate(R.layout.popup_game_account, null);
            TextView btnEnsure = accountPopupView.findViewById(R.id.btn_ensure);
            TextView tvAccount = accountPopupView.findViewById(R.id.tv_account);
            TextView tvPassword = accountPopupView.findViewById(R.id.tv_password);
            TextView tvRemark = accountPopupView.findViewById(R.id.tv_remark);
            tvAccount.setText("账号 ：" + resultData.getData().getAccount());
            tvPassword.setText("密码 ：" + resultData.getData().getPassword());
            // An empty remark hides its line instead of leaving a blank row.
            if (TextUtils.isEmpty(resultData.getData().getRemark())) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setText(resultData.getData().getRemark());
            }
            btnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountPopupWindow.dismiss();
                }
            });
            accountPopupWindow = new PopupWindow(accountPopupView, (int) (ScreenTools.getWindowsWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            accountPopupWindow.setAnimationStyle(R.style.LeftAnimation);
            accountPopupWindow.setTouchable(true);
            accountPopupWindow.setOutsideTouchable(true);
            accountPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            accountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setBackgroundAlpha(SearchActivity.this, 1.0f);
                }
            });
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            accountPopupWindow.showAtLocation(rcvSearch, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示充值和下载的记录
     *
     * @param data 充值和下载的记录
     */
    @Override
    public void showSearchRecord(SearchGameRecordResult.DataBean data) {
        if (data != null) {
            if (data.getChargelist() != null && data.getChargelist().size() > 0 && llCharge != null) {
                llCharge.setVisibility(View.VISIBLE);
                chargeRecords.clear();
                chargeRecords.addAll(data.getChargelist());
                chargeRecordAdapter.setNewData(data.getChargelist());
            } else {
                llCharge.setVisibility(View.GONE);
            }
            if (data.getDownload() != null && data.getDownload().size() > 0 && llDownload != null) {
                llDownload.setVisibility(View.VISIBLE);
                downloadRecords.clear();
                downloadRecords.addAll(data.getDownload());
                downloadRecordAdapter.setNewData(data.getDownload());
            } else {
                llDownload.setVisibility(View.GONE);
            }
        } else {
            llCharge.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏记录
     */
    @Override
    public void hideSearchRecord() {
        if (null != llCharge && null != llDownload) {
            llCharge.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
        }
    }

    /**
     * 查询游戏的加载结束了
     */
    @Override
    public void showPopupLoadEnd() {
        if (null != popupSearchAdapter) {
            if (null != searchInputLayout && null != llSearchResult && null != llRecord) {
                searchInputLayout.setVisibility(View.VISIBLE);
                //隐藏搜索结果
                llSearchResult.setVisibility(View.GONE);
                //关闭记录
                llRecord.setVisibility(View.GONE);
            }
            popupSearchAdapter.loadMoreEnd();
        }
    }

    /**
     * 显示暂无下载的提示弹窗
     */
    private void showNoDownloadPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_none_download, null);
        TextView cancelBtn = view.findViewById(R.id.pop_download_cancel_tv);
        TextView serviceBtn = view.findViewById(R.id.pop_download_service_tv);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(rcvSearch, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(SearchActivity.this, 1.0f);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Without cached service data the button requests it from the presenter and shows
                // a failure toast, so a later tap can succeed once setUserService has run.
                if (userService != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(SearchActivity.this, userService);
                } else {
                    mPresenter.loadUserService();
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取游戏礼包
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_game_gift")
    public void getGameGift(GameGiftEvent event) {
        if (!SpUtils.getBoolean(this, "first_download")) {
            SpUtils.putBoolean(this, "first_download", true);
            confirmDialog = new ConfirmDialog(this, R.style.AlertDialog, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirmed) {
                    confirmDialog.dismiss();
                    if (null != mPresenter) {
                        mPresenter.loadDownloadInfo(selectedGameId, gaId);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "to_download_activity")
    public void onReceive(String notifyMessage) {
        // 此页面不处理该事件
    }

    /**
     * 获取游戏Url
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_h5_game_url")
    public void getH5GameUrl(DownloadTask message) {
        try {
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "message==" + message);
        Intent intent = new Intent(this, H5GameActivity.class);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("gameId", message.getGameId());
        startActivity(intent);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "show_game_loading")
    public void showGameLoading(String message) {
        LogUtils.d(TAG, "showGameLoading--------------");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(SearchActivity.this, "");
            }
        });
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "network_close_dialog")
    public void closeGameLoading(final String message) {
        LogUtils.d(TAG, "closeGameLoading--------------");
        try {
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
            if (MessageDialog.isDialogShowing()) {
                MessageDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialog(SearchActivity.this, message);
            }
        });
    }
    /**
     * 打开上传约战
     */
    private void openUploadFriends(String gameName, String gameId, String gameIcon) {
        Intent intent = new Intent(this, UploadFriendsActivity.class);
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameIcon", gameIcon);
        putSourcePageId(intent, "6");
        startActivity(intent);
        finish();
    }
    /**
     * 跳转到游戏具体信息页面
     *
     * @param gameName 游戏名称
     * @param gameId   游戏id
     * @param icon     游戏图标
     * @param platform 游戏平台
     */
    private void jumpToGameDetail(String gameName, String gameId, String icon, String platform,
                          String type, String goodstype, String goodid, boolean isgoods) {
        // 类型2、3跳到游戏信息页，其余按商品类型跳转
        Intent intent = new Intent();
        if(isUploadFriends){
            intent.setClass(this, UploadFriendsActivity.class);
            if (gameId.equals("0")) {
                intent.putExtra("gameId", goodid);
            } else {
                intent.putExtra("gameId", gameId);
            }

        }else {
        if ("2".equals(type) || "3".equals(type)) {
            intent.setClass(this, GameInfoActivity.class);
            intent.putExtra("gameId", gameId);
        } else {
            if("1".equals(goodstype)){
                intent.setClass(this, ProductNameActivity.class);
            }else{
                intent.setClass(this, PrivateServerActivity.class);
            }
            LogUtils.d(TAG, "isgoods==" + isgoods);
            if (isgoods) {
                intent.putExtra("gameId", goodid);
            } else {
                intent.putExtra("gameId", gameId);
            }
        }
        }
        // Icon, name, platform id and source page id are added in every branch after the target
        // class and game id are chosen.
        intent.putExtra("gameIcon", icon);
        intent.putExtra("gameName", gameName);
        intent.putExtra("platformid", platform);
        putSourcePageId(intent, "6");
        launchActivity(intent);
    }
}
