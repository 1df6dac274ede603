/*
 * Runs a keyword search over community posts, filtered by an optional category tab, and shows
 * paged results with a saved search history. initData wires everything in order, and a search
 * started from the button, the keyboard, a history label or the launching Intent always goes
 * through performSearch. performSearch goes on to requestFriends and the presenter, whose answers
 * come back through showFriendsList and showNoMoreData. The fields keyword, searchType and page
 * carry the current query between the first request and later load-more requests. friendsItems is
 * the row list that the result callbacks and the like handler both change.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalsalor.common.db.dao.SearchRecordDao;
import com.dalsalor.common.db.entity.SearchRecord;
import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.db.manager.SearchRecordManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.widget.LabelsView;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerFriendsSearchComponent;
import com.dalsalor.guardian.di.module.FriendsSearchModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.FriendsSearchView;
import com.dalsalor.guardian.mvp.model.entity.FriendsItem;
import com.dalsalor.guardian.mvp.model.entity.FriendsResult;
import com.dalsalor.guardian.mvp.presenter.FriendsSearchPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.FriendsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchActivity extends BaseActivity<FriendsSearchPresenter> implements View.OnClickListener,FriendsSearchView {


    @BindView(R.id.et_search_game)
    EditText mSearch;

    @BindView(R.id.btn_search)
    ImageView mBtnSearch;

    @BindView(R.id.tv_tag_friends)
    TextView mTvFriends;

    @BindView(R.id.tv_tag_question)
    TextView mTvQuestion;

    @BindView(R.id.tv_tag_strategy)
    TextView mTvStrategy;

    @BindView(R.id.rcv_friends)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeLayout)
    LinearLayout refreshLayout;

    @BindView(R.id.ll_search)
    LinearLayout mSearchLinearLayout;

    @BindView(R.id.tv_search_none)
    TextView mSearchNoneTv;

    @BindView(R.id.labels_record)
    LabelsView labelsView;

    /**
     * Holds at most ten history rows, in the order they were turned into labels, so a label's
     * position indexes straight into this list; it is replaced each time the search box gains
     * focus.
     */
    private List<SearchRecord> searchRecords;
    private SearchRecordManager searchRecordManager;

    private FriendsAdapter friendsAdapter;
    /**
     * Backing list for the result rows, created in initAdapter; a pull search refills it and
     * paging appends to it, and the like handler reads it by adapter position.
     */
    List<FriendsItem> friendsItems;

    /**
     * Holds "" when no tab is selected, "1" for the question tab, "2" for friends and "3" for
     * strategy; performSearch recomputes it from the tabs before each search.
     */
    public String searchType = "";

    private String keyword = "";

    /**
     * One-based page number sent to the presenter; each new search resets it to 1 and each
     * load-more adds one.
     */
    private int page =1;

    /**
     * 用户类型 0未登录 1已登录
     */
    private int userType = 0;
    /**
     * 用户ID
     */
    private String userId = "0";

    /**
     * Sent with every request; for logged-out users it comes from saved preferences, otherwise it
     * is empty.
     */
    private String gameName = "";


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with this activity passed to the module and injects into it, which
        // supplies the presenter that every request below uses.
        DaggerFriendsSearchComponent.builder().appComponent(appComponent)
                .friendsSearchModule(new FriendsSearchModule(this))
                .build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_friends_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        // Must run before the listeners and the Intent search, because the focus listener and
        // performSearch both use searchRecords and searchRecordManager created here.
        initSearchRecords();

        //绑定分类事件
        bindTabClicks();

        initSearchListeners();

        initAdapter();

        initSearchFromIntent();

    }

    private void initSearchFromIntent() {

        Intent intent = getIntent();
        if(intent!= null){

            // Both extras must be non-empty, or the screen opens idle with no search.
            String content = intent.getStringExtra("content");
            String type = intent.getStringExtra("type");

            if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(type)){
                searchType = type;
                keyword = content;
                // The text goes into the box first because performSearch reads the keyword from
                // the box, not from the field set just above.
                mSearch.setText(keyword);
                // Only "1" and "2" have their own tabs; any other type, for example "7", selects
                // the strategy tab, so performSearch sends searchType "3" no matter what was
                // stored above.
                if(type.equals("1")){
                    mTvFriends.setSelected(false);
                    mTvQuestion.setSelected(true);
                    mTvStrategy.setSelected(false);
                }else if(type.equals("2")){
                    mTvFriends.setSelected(true);
                    mTvQuestion.setSelected(false);
                    mTvStrategy.setSelected(false);
                }else{
                    mTvFriends.setSelected(false);
                    mTvQuestion.setSelected(false);
                    mTvStrategy.setSelected(true);
                }

                performSearch();

            }

        }


    }

    private void initAdapter() {

        // A fresh list is made on each call, while the adapter and its listeners are only created
        // when none exists yet.
        friendsItems = new ArrayList<>();
        //设置列表
        if (friendsAdapter == null) {
            WindowUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(this));
            friendsAdapter = new FriendsAdapter(FriendsSearchActivity.this, R.layout.rcv_friends_item);
            mRecyclerView.setAdapter(friendsAdapter);
            friendsAdapter.bindToRecyclerView(mRecyclerView);
            // Load-more requests the next page with isPull false, so showFriendsList appends the
            // rows instead of replacing them.
            friendsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    friendsAdapter.setEnableLoadMore(true);
                    page++;
                    requestFriends(false);
                }
            }, mRecyclerView);
            friendsAdapter.setEmptyView(R.layout.rcv_empty_view);
        }

        friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A strategy post (article type "3") opens a web page built from the post id. Any
                // other type opens the detail screen with the type, post id and author id passed
                // as strings, and the user does not have to be logged in.
                if(friendsAdapter.getData().get(position).getResultList().getArticle_type().equals("3")){
                    //游戏攻略跳转WebActivity
                    int id = friendsAdapter.getData().get(position).getResultList().getId();
                    Intent intent = new Intent(FriendsSearchActivity.this, WebActivity.class);
                    intent.putExtra("url", "https://app.portal.example/Index/index/gameStrategyInfo?gamestrategyid=" + id);
                    startActivity(intent);

                }else{
                    //跳转到FriendsDetailActivity
                    Intent intent = new Intent(FriendsSearchActivity.this, FriendsDetailActivity.class);
                    intent.putExtra("arttype",friendsAdapter.getData().get(position).getResultList().getArticle_type());
                    intent.putExtra("forumid", "" + friendsAdapter.getData().get(position).getResultList().getId());
                    intent.putExtra("frienduid", "" + friendsAdapter.getData().get(position).getResultList().getAppuserid());
                    launchActivity(intent);
                }
            }
        });

        friendsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    // The presenter is called and then the icon's selected state is flipped at
                    // once, so the icon shows the new follow state without waiting for the
                    // request's result.
                    case R.id.img_concern //点击关注
                            :
                        if (GuardianApplication.isLoggedIn()) {
                            if (view.isSelected()) {
                                //取消关注
                                mPresenter.cancelFollow("" + friendsAdapter.getData().get(position).getResultList().getAppuserid());
                            } else {
                                //添加关注
                                mPresenter.addFollow("" + friendsAdapter.getData().get(position).getResultList().getAppuserid());
                            }
                            view.setSelected(!view.isSelected());
                        } else {
                            //跳转到登入页面
                            Intent intent = new Intent(FriendsSearchActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }
                        break;

                    // These three child views share one path. Unlike a tap on the row itself, they
                    // need a logged-in user and otherwise open the login screen.
                    case R.id.btn_show_all:
                    case R.id.ll_comment:
                    case R.id.rcv_user_zan_content: //全文阅读或评论
                        if (GuardianApplication.isLoggedIn()) {
                            Intent intent = new Intent(FriendsSearchActivity.this, FriendsDetailActivity.class);
                            intent.putExtra("arttype",friendsAdapter.getData().get(position).getResultList().getArticle_type());
                            intent.putExtra("forumid", "" + friendsAdapter.getData().get(position).getResultList().getId());
                            intent.putExtra("frienduid", "" + friendsAdapter.getData().get(position).getResultList().getAppuserid());
                            launchActivity(intent);
                        } else {
                            //跳转到登入页面
                            Intent intent = new Intent(FriendsSearchActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }
                        break;

                    case R.id.ll_thumbs://点赞
                        // This checks for stored user info with a non-empty user id rather than
                        // calling isLoggedIn, and the icon added below comes from this same info.
                        UserDataBean dataBean = GuardianApplication.getUserInfo();
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.getUserid())) {
                            //请求点赞接口
                            final ImageView img_thumbs_icon = view.findViewById(R.id.img_thumbs_icon);
                            final TextView tv_thumbs_number = view.findViewById(R.id.tv_thumbs_number);
                            final LinearLayout ll_user_zan = view.findViewById(R.id.ll_user_zan);

                            // A like is sent when the row's flag is "0", or when the flag is
                            // something else but the icon is not selected; every other case only
                            // shows the toast.
                            if ("0".equals(friendsItems.get(position).getResultList().getIsThumds()) || (!"0".equals(friendsItems.get(position).getResultList().getIsThumds()) && !img_thumbs_icon.isSelected())) {
                                //以前都没点过 or 以前点过 现在没取消
                                mPresenter.thumbsUp("" + friendsItems.get(position).getResultList().getId());

                                //更新本地点赞数据
                                FriendsResult.DataBeanX.DataBean bean = friendsItems.get(position).getResultList();
                                List<FriendsResult.DataBeanX.DataBean.UserIcon> iconList = new ArrayList<>();
                                FriendsResult.DataBeanX.DataBean.UserIcon myIcon = new FriendsResult.DataBeanX.DataBean.UserIcon();
                                myIcon.setIcon(dataBean.getIcon());
                                for (FriendsResult.DataBeanX.DataBean.UserIcon userIcon : friendsItems.get(position).getResultList().getThumbsDataUsericon()) {
                                    iconList.add(userIcon);
                                }
                                iconList.add(myIcon);

                                bean.setThumbsDataUsericon(iconList);
                                bean.setThumbs(friendsItems.get(position).getResultList().getThumbs() + 1);
                                bean.setIsThumds("1");


                                // The row is replaced by a new FriendsItem that wraps the same
                                // updated bean and is stamped with the current userType and
                                // userId.
                                friendsItems.set(position, new FriendsItem(userType, userId, bean));

                                friendsAdapter.notifyDataSetChanged();

                            } else {
                                Toasty.info(getApplicationContext(), "不能重复点赞").show();
                            }

                        } else {
                            //跳转到登入页面
                            Intent intent = new Intent(FriendsSearchActivity.this, LoginActivity.class);
                            launchActivity(intent);
                        }
                        break;

                }
            }
        });
    }

    private void initSearchListeners() {
        // Returning true consumes every editor action, but only the search action starts a search.
        // Clearing focus afterwards lets the next tap on the box fire the focus listener again.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performSearch();

                    mSearch.clearFocus();
                }
                return true;
            }
        });

        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus switches to history mode: all tabs and searchType are cleared, the
                // results area and the no-result text are hidden, and the labels are rebuilt from
                // the ten newest history rows.
                if (hasFocus) {
                    //没有选择tab
                    searchType = "";
                    mTvFriends.setSelected(false);
                    mTvQuestion.setSelected(false);
                    mTvStrategy.setSelected(false);

                    refreshLayout.setVisibility(View.GONE);
                    mSearchLinearLayout.setVisibility(View.VISIBLE);
                    mSearchNoneTv.setVisibility(View.GONE);

                    searchRecords.clear();
                    // The list is re-queried so that the label positions still match searchRecords
                    // after new searches have added rows.
                    searchRecords = searchRecordManager.getQueryBuilder().orderDesc(SearchRecordDao.Properties.Id).limit(10).list();

                    ArrayList<String> record = new ArrayList<String>();
                    for (int i = 0; i < searchRecords.size(); i++) {
                        record.add(searchRecords.get(i).getKeyword());
                    }
                    labelsView.setLabels(record);

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the MainActivity check passes, the screen just finishes. Otherwise a MainActivity is
        // started first and then this screen finishes.
        if (AppParamsUtils.isExistMainActivity(this,MainActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            launchActivity(intent);
            finish();
        }
    }

    /**
     * 绑定分类事件
     */
    private void bindTabClicks() {

        mTvQuestion.setOnClickListener(this);

        mTvFriends.setOnClickListener(this);

        mTvStrategy.setOnClickListener(this);

        mBtnSearch.setOnClickListener(this);


    }

    /**
     * 初始化搜索数据
     */
    private void initSearchRecords() {
        searchRecords = new ArrayList<SearchRecord>();

        searchRecordManager = new SearchRecordManager();
        // Ordering by Id descending and taking ten shows the newest rows first. Because
        // performSearch deletes and re-inserts a repeated keyword, a repeated search also moves to
        // the front.
        searchRecords = searchRecordManager.getQueryBuilder().orderDesc(SearchRecordDao.Properties.Id).limit(10).list();
        ArrayList<String> record = new ArrayList<String>();
        for (int i = 0; i < searchRecords.size(); i++) {
            record.add(searchRecords.get(i).getKeyword());
        }
        labelsView.setLabels(record);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // The label position is used as an index into searchRecords, which works because
                // both lists were built in the same order. The search then uses whatever tab is
                // selected at that moment.
                SearchRecord searchRecord = searchRecords.get(position);
                if (searchRecord != null) {
                    mSearch.setText(searchRecord.getKeyword());
                    performSearch();
                }
            }
        });

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Preconditions.checkNotNull throws on a null message before the toast is built.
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
        // Tab clicks only change which tab is selected; the selection is read later by
        // performSearch. Only btn_search starts a search from here.
        switch (v.getId()) {
            case R.id.btn_search:
                performSearch();
                break;
            case R.id.tv_tag_friends:
                // The tabs behave like a radio group that can be turned off: tapping the selected
                // tab deselects it, leaving no tab and so searchType "".
                if (mTvFriends.isSelected()) {
                    mTvFriends.setSelected(false);
                } else {


                    mTvFriends.setSelected(true);
                    mTvQuestion.setSelected(false);
                    mTvStrategy.setSelected(false);
                }
                break;
            case R.id.tv_tag_strategy:

                if (mTvStrategy.isSelected()) {
                    mTvStrategy.setSelected(false);
                } else {

                    mTvFriends.setSelected(false);
                    mTvQuestion.setSelected(false);

                    mTvStrategy.setSelected(true);
                }
                break;

            case R.id.tv_tag_question:
                if (mTvQuestion.isSelected()) {
                    mTvQuestion.setSelected(false);
                } else {


                    mTvFriends.setSelected(false);
                    mTvQuestion.setSelected(true);
                    mTvStrategy.setSelected(false);
                }
                break;
            default:

                break;

        }
    }

    /**
     * 执行搜索
     */
    private void performSearch() {

        // Strategy is checked first, then question, then friends; the click handlers and the
        // Intent path leave at most one tab selected.
        if (mTvStrategy.isSelected()) {
            searchType = "3";
        } else if (mTvQuestion.isSelected()) {
            searchType = "1";
        } else if (mTvFriends.isSelected()) {
            searchType = "2";
        } else {
            searchType = "";
        }
        Log.e("--","dosearch");

        // An empty box still searches with keyword "", but nothing is saved to history.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {

            keyword = "";

        } else {

            // The saved keyword is the trimmed text. An existing row with the same keyword is
            // deleted before the new insert, so each keyword keeps one row, which is what unique()
            // needs, and the new row gets the highest id. For example, searching "abc" again moves
            // it to the front of the history.
            keyword = mSearch.getText().toString().trim();

            // 保存搜索记录
            SearchRecord searchRecord = searchRecordManager.getQueryBuilder().where(SearchRecordDao.Properties.Keyword.eq(keyword)).unique();
            if (searchRecord != null) {
                //删除重复数据
                searchRecordManager.delete(searchRecord);
            }

            SearchRecord record = new SearchRecord();
            record.setKeyword(keyword);
            record.setType(searchType);
            searchRecordManager.insert(record);

        }
        // A new search always restarts at page 1 and uses isPull true, so its results replace the
        // old list rather than adding to it.
        page = 1;
        KeyboardUtils.hideSoftInput(this);

        Log.e("--","开始获取游戏");

        requestFriends(true);
    }

    /**
     * 请求朋友列表
     */
    private void requestFriends(boolean isPull) {
        // Logged-in users send their id and an empty game name. Logged-out users send id "0",
        // userType 0 and the saved game name; the same userType and userId are then stamped on
        // every row built from the response.
        if(GuardianApplication.isLoggedIn()){
            userType = 1;
            userId = GuardianApplication.getUserInfo().getId();
            gameName = "";
        }else{
            userType =0;
            userId = "0";
            gameName = SpUtils.getString(this,"gameName");
            LogUtils.d("","gamearr=="+gameName);
        }
        // The page number is passed as a string, such as "1" for a new search or "2" after one
        // load-more.
        mPresenter.getFriendsList(userId,page+"",isPull,keyword,searchType,gameName);
    }


    @Override
    public void showNoMoreData() {
        if (refreshLayout != null) {
            // loadMoreEnd tells the adapter that no more pages remain, so scrolling to the bottom
            // stops requesting more.
            friendsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showFriendsList(List<FriendsResult.DataBeanX.DataBean> dataBeanList,boolean isPull) {
        // An empty new search shows the "no result" text and clears friendsItems, telling the
        // adapter, so no old row stays to be tapped; an empty later page never comes here (the
        // presenter ends paging with showNoMoreData instead).
        if ((refreshLayout != null && dataBeanList.size() > 0)) {

            // Results switch the screen out of history mode: the history panel is hidden and the
            // result list is shown.
            if(mSearchLinearLayout.getVisibility() !=View.GONE){
                mSearchLinearLayout.setVisibility(View.GONE);
            }
            if(refreshLayout.getVisibility() !=View.VISIBLE){
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // Dropping focus lets a later tap on the search box fire the focus listener and show
            // the history again.
            if(mSearch.isFocused()){
                mSearch.clearFocus();
            }

            // A pull search clears and refills the same list, hands it to the adapter with
            // setNewData and re-enables load-more. A later page only appends its rows, then marks
            // the load-more as complete.
            if (isPull) {
                friendsItems.clear();
                for (int i = 0; i < dataBeanList.size(); i++) {
                    friendsItems.add(new FriendsItem(userType, userId, dataBeanList.get(i)));
                }
                friendsAdapter.setNewData(friendsItems);

                friendsAdapter.setEnableLoadMore(true);
            } else {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    friendsItems.add(new FriendsItem(userType, userId, dataBeanList.get(i)));
                }
                friendsAdapter.notifyDataSetChanged();
                friendsAdapter.loadMoreComplete();
            }

        }else {
            // Only the no-result text is shown here; whether the history panel or the results area
            // is visible is not changed.
            mSearchNoneTv.setVisibility(View.VISIBLE);
            friendsItems.clear();
            friendsAdapter.notifyDataSetChanged();
        }


    }
}
