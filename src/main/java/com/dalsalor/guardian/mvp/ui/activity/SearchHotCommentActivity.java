/*
 * Drives a game search screen with a search field, stored past search words shown as labels,
 * recent charge and download games, a two-column grid of results with paged loading, and a
 * drop-down popup of matching games. Typing by touch schedules a popup query one second after the
 * last edit. The keyboard search key, the search button, a word label or a popup item each run a
 * full search through the presenter instead. Results come back through the contract view methods,
 * which swap the record layout for the result layout and fill the adapters. The result grid and
 * the popup share one page counter, and every first-page request resets it to 1.
 */
package com.dalsalor.guardian.mvp.ui.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.common.widget.LabelsView;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerSearchHotCommentComponent;
import com.dalsalor.guardian.di.module.SearchHotCommentModule;
import com.dalsalor.guardian.mvp.contract.SearchHotCommentContract;
import com.dalsalor.guardian.mvp.presenter.SearchPresenter;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.dalsalor.guardian.mvp.ui.adapter.ChargeHistoryAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.DownloadHistoryAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.HotCommentAdapter;
import com.dalsalor.guardian.mvp.ui.adapter.SearchGamePopupAdapter;
import com.dalsalor.guardian.mvp.ui.widget.SearchpopupView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * View side of the search contract; the presenter injected in setupActivityComponent is reached
 * through mPresenter and answers through the show and hide methods below.
 */
public class SearchHotCommentActivity extends BaseActivity<SearchPresenter> implements SearchHotCommentContract.ContractView {
    @BindView(R.id.top_back_btn)
    ImageView mTopBackBtn;
    @BindView(R.id.rcv_search)
    RecyclerView mRcvSearch;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.img_search_clear)
    ImageView mEdClearImg;
    //搜索按钮
    @BindView(R.id.btn_public_edit_search)
    ImageView mBtnPublicEditSearch;
    @BindView(R.id.ll_record)
    LinearLayout mRecordLayout;
    @BindView(R.id.ll_search_result)
    LinearLayout mSearchResultLayout;
    @BindView(R.id.search_err_tv)
    TextView mSearchErr;
    @BindView(R.id.labels_record)
    LabelsView mLabelsView;
    @BindView(R.id.ll_search_charge)
    AutoLinearLayout mSearchChargeLayout;
    @BindView(R.id.rcv_recent_charge)
    RecyclerView mChargeRev;
    @BindView(R.id.ll_search_download)
    AutoLinearLayout mSearchDownloadLayout;
    @BindView(R.id.rcv_recent_download)
    RecyclerView mDownloadRev;
    @BindView(R.id.ll_search_history)
    AutoLinearLayout mSearchHistoryLayout;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout mSearchLayout;

    /**
     * Adapter for the result grid; after a first page its list is the result list the presenter
     * handed over, not hotComments.
     */
    private HotCommentAdapter hotCommentAdapter;
    //最近充值游戏
    private ChargeHistoryAdapter chargeAdapter;
    /**
     * Copy of the charge records, kept so item clicks can look up a game by position.
     */
    private List<SearchHotRecordResult.DataBean.ChargelistBean> chargeHistory;
    //最近下载游戏
    private DownloadHistoryAdapter downloadAdapter;
    private List<SearchHotRecordResult.DataBean.DownloadBean> downloadHistory;
    /**
     * True only while the user edits by touch; text set from code while this is false cancels the
     * pending popup query instead of scheduling one.
     */
    private boolean isTouchInput = false;
    private long lastInputTime;
    /**
     * Text before the latest edit, compared in afterTextChanged so that edits leaving the text
     * unchanged are ignored.
     */
    private String lastText;
    private Handler handler = new Handler();
    /**
     * Time of the last accepted search-button click, used for the 5-second limit.
     */
    private long lastClickTime;
    private ArrayList<String> searchWords = null;
    /**
     * Page number shared by the result grid and the popup; both load-more listeners increment it.
     */
    private int page = 1;
    /**
     * Most stored search words shown as labels.
     */
    private int maxLabels = 9;
    /**
     * Mirror of every result loaded for the current search; showNoResult uses its emptiness to
     * tell no results apart from no more pages.
     */
    private List<SearchHotCommentResult.DataBeanX.DataBean> hotComments;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger graph with this activity as the view given to SearchHotCommentModule,
        // and injects the presenter into this instance.
        DaggerSearchHotCommentComponent.builder()
                .appComponent(appComponent)
                .searchHotCommentModule(new SearchHotCommentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Layout resource for the screen; the bound views below come from it.
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitle.setText("搜索游戏");
        // popupData is created here because the popup's first page copies its results into it.
        hotComments = new ArrayList<>();
        popupData = new ArrayList<>();
        hotCommentAdapter = new HotCommentAdapter(this, R.layout.rcv_hotcomment_item, hotComments);
        mRcvSearch.setLayoutManager(new GridLayoutManager(this, 2));
        mRcvSearch.setAdapter(hotCommentAdapter);
        hotCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more asks for the next page of the same trimmed query; false marks a
                // later page, so showSearchResults appends it.
                hotCommentAdapter.setEnableLoadMore(true);
                page++;
                Log.e("page", "" + page);
                if (mPresenter != null) {
                    mPresenter.searchComments(mEtSearch.getText().toString().trim(), "" + page, false);
                }
            }
        }, mRcvSearch);
        hotCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchHotCommentActivity.this, GameInfoActivity.class);
                // Reads the clicked row from the adapter's own data, which holds every loaded
                // page.
                intent.putExtra("gameId", hotCommentAdapter.getData().get(position).getGameid());
                intent.putExtra("gameIcon", hotCommentAdapter.getData().get(position).getPictures());
                intent.putExtra("gameName", hotCommentAdapter.getData().get(position).getGamename());
                intent.putExtra("platformid", hotCommentAdapter.getData().get(position).getPlatformid());
                launchActivity(intent);
            }
        });
        initSearchListeners();
        // Runs before loadHotRecords so that the lists and adapters filled by showHistoryRecords
        // exist before records are requested.
        initHistoryAdapters();
        showSearchWords();
        mPresenter.loadHotRecords();
    }

    private void initSearchListeners() {
        // Any touch marks input as typed by the user and switches back from results to the record
        // layout; returning false lets the EditText still handle the touch itself.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouchInput = true;
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                if (mRecordLayout != null && mSearchResultLayout != null) {
                    mRecordLayout.setVisibility(View.VISIBLE);
                    mSearchResultLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text really changed. Example: typing 'a' into empty text
                // gives lastText '' against 'a', so the clear icon shows and, for touch input, the
                // popup query is rescheduled.
                if (!lastText.equals(s.toString())) {
                    lastText = s.toString();
                    if (!TextUtils.isEmpty(s.toString())) {
                        mEdClearImg.setVisibility(View.VISIBLE);
                        // Each touched edit cancels the pending query and posts a new one 1000 ms
                        // later, so searchRunnable runs only after a one-second pause following
                        // the last keystroke; whitespace-only text posts nothing.
                        if (isTouchInput) {
                            lastInputTime = System.currentTimeMillis();
                            if (searchRunnable != null) {
                                handler.removeCallbacks(searchRunnable);
                            }
                            if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim()))
                                handler.postDelayed(searchRunnable, 1000);
                        } else {
                            // Text set from code cancels any pending popup query.
                            handler.removeCallbacks(searchRunnable);
                        }
                    } else {
                        mEdClearImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        //键盘的搜索按钮触发事件
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard search cancels the pending popup query, closes the popup, stores the
                // word, and starts page 1 with the result mirror emptied.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        //点击键盘之后关掉所有的弹出层
                        if (searchRunnable != null) {
                            handler.removeCallbacks(searchRunnable);
                        }
                        if (searchPopup != null && searchPopup.isShowing())
                            searchPopup.dismiss();
                        recordSearchWord(keyword, true);
                        page = 1;
                        // Emptied first so showNoResult treats an empty reply as no results rather
                        // than as the end of paging.
                        hotComments.clear();
                        mPresenter.searchComments(keyword, "" + page, true);
                    } else {
                        Toasty.warning(SearchHotCommentActivity.this, "请输入搜索内容").show();
                    }
                    // Runs for empty and non-empty keywords alike, and leaves touch mode so later
                    // setText calls do not schedule popups.
                    KeyboardUtils.hideSoftInput(SearchHotCommentActivity.this);
                    isTouchInput = false;
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the charge and download rows as five-column grids and wires their item clicks and the
     * label clicks.
     */
    void initHistoryAdapters() {
        chargeHistory = new ArrayList<>();
        downloadHistory = new ArrayList<>();
        chargeAdapter = new ChargeHistoryAdapter(this, R.layout.rcv_search_history_item, chargeHistory);
        downloadAdapter = new DownloadHistoryAdapter(this, R.layout.rcv_search_history_item, downloadHistory);
        mChargeRev.setLayoutManager(new GridLayoutManager(this, 5));
        mDownloadRev.setLayoutManager(new GridLayoutManager(this, 5));
        mChargeRev.setAdapter(chargeAdapter);
        mDownloadRev.setAdapter(downloadAdapter);
        chargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Opens the game page by class name with the same four extras the result grid
                // passes.
                intent.setClassName(getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity");
                if (chargeHistory.size() > 0 && chargeHistory != null) {
                    intent.putExtra("gameId", chargeHistory.get(position).getClassifygameid());
                    intent.putExtra("gameIcon", chargeHistory.get(position).getGameicon());
                    intent.putExtra("gameName", chargeHistory.get(position).getPfgamename());
                    intent.putExtra("platformid", chargeHistory.get(position).getPlatformid());
                    startActivity(intent);
                }
            }
        });
        downloadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity");
                if (downloadHistory.size() > 0 && downloadHistory != null) {
                    intent.putExtra("gameId", downloadHistory.get(position).getClassifygameid());
                    intent.putExtra("gameIcon", downloadHistory.get(position).getGameicon());
                    intent.putExtra("gameName", downloadHistory.get(position).getPfgamename());
                    intent.putExtra("platformid", downloadHistory.get(position).getPlatformid());
                    startActivity(intent);
                }
            }
        });
        mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // Label click runs a first-page search for the label. setText fires the text
                // watcher and may still schedule a popup query while in touch mode, so the pending
                // query is removed right after it.
                page = 1;
                hotComments.clear();
                mPresenter.searchComments(labelText, "" + page, true);
                mEtSearch.setText(labelText);
                handler.removeCallbacks(searchRunnable);
            }
        });
    }


    @Override
    public void showMessage(@NonNull String message) {
        // Fails fast on a null message before showing the toast.
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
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

    @OnClick({R.id.top_back_btn, R.id.btn_public_edit_search, R.id.img_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.btn_public_edit_search:
                isTouchInput = false;
                // Allows one button search per 5 seconds: a click 3 s after the last accepted one
                // is refused with a warning, and lastClickTime is not moved by refused clicks.
                // Only an accepted click empties hotComments, so a refused one keeps the results.
                if (System.currentTimeMillis() - lastClickTime > 5 * 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    hotComments.clear();
                } else {
                    Toasty.warning(SearchHotCommentActivity.this, "请别点击太快哦").show();
                    LogUtils.getInstance();
                    LogUtils.d("", "return==========");
                    return;
                }
                if (handler != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                String keyword = mEtSearch.getText().toString().trim();
                // If the field is empty but a hint is set, the hint is stored and written into the
                // field so the search below reads it. Example: an empty field with hint 'x'
                // searches 'x'; a field holding 'y' stores 'y' and searches 'y'.
                String hint = mEtSearch.getHint().toString().trim();
                if (keyword.isEmpty() && !hint.isEmpty()) {
                    //使用hint参数
                    recordSearchWord(hint, true);
                } else {
                    //使用输入框中的输入内容进行查询
                    recordSearchWord(keyword, false);
                }
                page = 1;
                // Reads the field again rather than keyword, which picks up the hint written
                // above.
                mPresenter.searchComments(mEtSearch.getText().toString().trim(), "" + page, true);
                ScreenTools.hideIputKeyboard(this);
                break;
            case R.id.img_search_clear:
                // Clearing fires the text watcher; for empty text it only hides the clear icon and
                // schedules nothing.
                mEtSearch.setText("");
                mEdClearImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //保存搜索记录
    public void recordSearchWord(String search, boolean isSetSearchWord) {
        // Words are stored newest first as one comma-joined string under 'searchHotGames'.
        // Example: stored 'a,' plus a search for 'b' gives 'b,a,'. The check is a substring test
        // on the whole string, so a word found anywhere in it is not added again.
        if (isSetSearchWord) {
            mEtSearch.setText(search);
        }
        String storedWords = SpUtils.getString(this, "searchHotGames", "");
        if (!TextUtils.isEmpty(search)) {
            if(!storedWords.contains(search))
                SpUtils.putString(this, "searchHotGames", search + "," + storedWords);
        }
        LogUtils.getInstance();
        LogUtils.i(TAG, "storedWords==" + search + "," + storedWords);
        // Refreshes the labels so the new word appears at once.
        showSearchWords();
    }

    /**
     * 显示搜索历史
     */
    public void showSearchWords() {
        LogUtils.getInstance();
        LogUtils.i(TAG, "showSearchWord=====");
        String storedWords = SpUtils.getString(this, "searchHotGames", "");
        // When nothing is stored, the labels are left as they are.
        if (!StringUtil.isEmpty(storedWords)) {
            // Java's split drops trailing empty strings, so 'b,a,' gives two words, not three.
            String[] words = storedWords.split(",");
            searchWords = new ArrayList<String>();
            // Takes the first min(maxLabels, words.length) words, because searchWords.size()
            // equals i at each step and the guard stops adding once every word is in. Example: two
            // stored words give two labels; twelve give nine.
            for (int i = 0; i < maxLabels; i++) {
                if (searchWords.size() < words.length)
                    searchWords.add(words[i]);
            }
            mLabelsView.setLabels(searchWords);
        }
        LogUtils.getInstance();
        LogUtils.i(TAG, "storedWords==" + storedWords);
    }

    /**
     * 显示游戏
     */
    @Override
    public void showSearchResults(List<SearchHotCommentResult.DataBeanX.DataBean> searchGameResults, boolean isFirstResult) {
        // An empty list changes nothing here.
        if (searchGameResults.size() > 0 && searchGameResults != null) {
            if (mRecordLayout != null && mSearchResultLayout != null) {
                mRecordLayout.setVisibility(View.GONE);
                mSearchResultLayout.setVisibility(View.VISIBLE);
            }
            // A first page replaces the adapter's list and re-enables load-more; later pages
            // append and end the loading indicator.
            if (isFirstResult) {
                hotComments.clear();
                hotCommentAdapter.setNewData(searchGameResults);
                hotCommentAdapter.setEnableLoadMore(true);
            } else {
                hotCommentAdapter.addData(searchGameResults);
                hotCommentAdapter.loadMoreComplete();
            }
            // hotComments grows by the same items, so its size tracks how many results are loaded.
            hotComments.addAll(searchGameResults);
            if (mSearchErr.getVisibility() == View.VISIBLE) {
                mSearchErr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 没有搜索结果
     */
    @Override
    public void showNoResult() {
        if (mRecordLayout != null && mSearchResultLayout != null) {
            mRecordLayout.setVisibility(View.GONE);
            mSearchResultLayout.setVisibility(View.VISIBLE);
        }
        // With earlier pages loaded, an empty reply only ends paging; with none, the grid is
        // emptied and the error text shown.
        if (hotComments != null && hotComments.size() > 0) {
            hotCommentAdapter.loadMoreEnd();
        } else {
            hotCommentAdapter.setNewData(hotComments);
            mSearchErr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();
    }

    @Override
    public void hideHistoryLayouts() {
        // Hides both history rows together, and only once both views are bound.
        if (mSearchChargeLayout != null && mSearchDownloadLayout != null) {
            mSearchChargeLayout.setVisibility(View.GONE);
            mSearchDownloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void endPopupLoadMore() {
        // Guarded because the popup adapter exists only after a first popup page.
        if (popupAdapter != null)
            popupAdapter.loadMoreEnd();
    }

    @Override
    public void showHistoryRecords(SearchHotRecordResult.DataBean result) {
        if (result != null) {
            // Each row shows only when the reply has items; the lists are copied into
            // chargeHistory and downloadHistory for the click handlers, while the adapters get the
            // reply lists.
            if (result.getChargelist() != null && result.getChargelist().size() > 0 && mSearchChargeLayout != null) {
                mSearchChargeLayout.setVisibility(View.VISIBLE);
                chargeHistory.clear();
                chargeHistory.addAll(result.getChargelist());
                chargeAdapter.setNewData(result.getChargelist());
            } else {
                mSearchChargeLayout.setVisibility(View.GONE);
            }
            if (result.getDownload() != null && result.getDownload().size() > 0 && mSearchDownloadLayout != null) {
                mSearchDownloadLayout.setVisibility(View.VISIBLE);
                downloadHistory.clear();
                downloadHistory.addAll(result.getDownload());
                downloadAdapter.setNewData(result.getDownload());
            } else {
                mSearchDownloadLayout.setVisibility(View.GONE);
            }
        } else {
            // A null reply hides both rows.
            mSearchChargeLayout.setVisibility(View.GONE);
            mSearchDownloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索下拉游戏
     */
    @Override
    public void showSearchGamePopup(List<SearchHotCommentResult.DataBeanX.DataBean> result, boolean isFirstResult) {

        // A first page builds a new popup view, adapter and window, closing any popup still open.
        // Later pages are appended to the existing adapter (its list is popupData), which therefore
        // must already exist from a first page.
        if (result.size() > 0) {
            if (isFirstResult) {
                popupData.clear();
                popupData.addAll(result);
                popupAdapter = null;
                this.popupView = LayoutInflater.from(this).inflate(R.layout.popup_search_game, null);
                RecyclerView rcv = popupView.findViewById(R.id.search_game_pop_rcv);
                popupAdapter = new SearchGamePopupAdapter(this, R.layout.popup_recharge_search_game, result);
                popupAdapter.bindToRecyclerView(rcv);
                popupAdapter.openLoadAnimation();
                // Item load animation lasts 1000 ms.
                popupAdapter.setDuration(1000);
                rcv.setAdapter(popupAdapter);
                popupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.e("xxx", "flag");
                        // Clears touch mode first so the setText below cancels, rather than
                        // schedules, a popup query.
                        isTouchInput = false;
                        String gameName = popupAdapter.getData().get(position).getGamename();
                        recordSearchWord(gameName, false);
                        mEtSearch.setText(gameName);
                        if (searchPopup.isShowing())
                            searchPopup.dismiss();
                        page = 1;
                        hotComments.clear();
                        mPresenter.searchComments(gameName, "" + page, true);
                    }
                });
                popupAdapter.setNewData(popupData);
                popupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Popup pages advance the shared page counter; the call passes false where
                        // searchRunnable passes true, so the reply is appended as a later page.
                        popupAdapter.setEnableLoadMore(true);
                        page++;
                        Log.e("page", "" + page);
                        if (mPresenter != null) {
                            mPresenter.searchGamePopup(mEtSearch.getText().toString().trim(), "" + page, false, false);
                        }
                    }
                }, rcv);

                rcv.setLayoutManager(new LinearLayoutManager(this));
                if (searchPopup != null && searchPopup.isShowing())
                    searchPopup.dismiss();
                // A fresh window for each first page; width matches the parent and height wraps
                // the list.
                searchPopup = new SearchpopupView(this.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // 设置PopupWindow可触摸
                searchPopup.setTouchable(true);
                //设置点击弹窗外部可消失
                searchPopup.setOutsideTouchable(true);
                // 设置非PopupWindow区域可触摸
                searchPopup.setBackgroundDrawable(new BitmapDrawable());
                // Shown 5 dp higher than the bottom of the search bar, so it overlaps the bar
                // slightly.
                int showHeight = ScreenTools.dip2px(this, 5);
                //这边是为了设置层的显示位置
                searchPopup.showAsDropDown(mSearchLayout, 0, 0-showHeight);

            } else {
                // Appending also extends popupData, which is the adapter's list after setNewData.
                popupAdapter.addData(result);
                popupAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Created anew for each first popup page; null until the first one.
     */
    SearchGamePopupAdapter popupAdapter;
    private List<SearchHotCommentResult.DataBeanX.DataBean> popupData;
    private SearchpopupView searchPopup;
    private View popupView;
    /**
     * Posted one second after the last touched edit; hides the keyboard, resets the page to 1 and
     * asks for the first popup page of the trimmed text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEtSearch != null) {
                // The length check uses untrimmed text; the watcher only posts this when the
                // trimmed text is non-empty.
                if ((mEtSearch.getText().toString().length() >= 1) && mPresenter != null) {
                    ScreenTools.hideIputKeyboard(SearchHotCommentActivity.this);
                    page = 1;
                    mPresenter.searchGamePopup(mEtSearch.getText().toString().trim(), "" + page, true, false);
                } else {
                    LogUtils.getInstance();
                    LogUtils.e(TAG, "fail");
                }
            }
        }
    };
}
