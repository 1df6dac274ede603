/*
 * Shows one game's comments in a RecyclerView and pages them through AllCommentPresenter, which
 * calls back into showComments, updateFooter and the toast methods. The page field, the expanded
 * flag and the footer view are shared by the footer click, the load-more listener, onRefresh and
 * reloadComments: each sets page, then asks the presenter for that page with a refresh flag.
 * showComments then either replaces or appends rows and sets the footer's icon and text. initData
 * reads mRcvComment, so it relies on the views being bound first. Upvoting, replying and writing a
 * comment require a logged-in user, otherwise LoginActivity is started.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerCommentComponent;
import com.dalsalor.guardian.di.module.CommentModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.dalsalor.guardian.mvp.presenter.AllCommentPresenter;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.ReplyCommentActivity;
import com.dalsalor.guardian.mvp.ui.adapter.AllCommentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class AllCommentFragment extends BaseFragment<AllCommentPresenter> implements SwipeRefreshLayout.OnRefreshListener, CommentContract.CommentView {
    @BindView(R.id.rcv_comment)
    RecyclerView mRcvComment;
    @BindView(R.id.tv_game_comment)
    TextView mCommentTv;
    private AllCommentAdapter commentAdapter;
    /**
     * List handed to the adapter when it is built; initAdapter replaces it together with the
     * adapter and the footer.
     */
    private ArrayList<CommentItem> comments;
    private String gameId;
    /**
     * Number of the last page requested, starting at 1; it is sent to the presenter as a string.
     */
    private int page=1;
    private String gameName;
    /**
     * Comment category from the arguments, sent as the third request argument.
     */
    private int commentType=0;
    private String platformId;

    /**
     * Footer row holding the icon and the prompt text; clicks are taken on the adapter's footer
     * layout that wraps it.
     */
    View footerView;
    // true while the full list is shown and the footer offers to collapse it
    private boolean expanded=false;

    /**
     * The arguments go into the fragment's arguments, so each instance keeps its own, also when it is
     * recreated.
     */
    public static AllCommentFragment newInstance(int type, String gameid, String gamename, String platformid){
        AllCommentFragment fragment = new AllCommentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("gameId", gameid);
        arguments.putString("gameName", gamename);
        arguments.putString("platformId", platformid);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // CommentModule receives this fragment as the view, so presenter callbacks such as
        // showComments arrive here.
        DaggerCommentComponent.builder()
                .appComponent(appComponent)
                .commentModule(new CommentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The values come from newInstance; an instance made without it has no arguments bundle.
        commentType = getArguments().getInt("type");
        gameId = getArguments().getString("gameId");
        gameName = getArguments().getString("gameName");
        platformId = getArguments().getString("platformId");
        // The layout manager is set before initAdapter attaches the adapter to the list.
        mRcvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        page=1;
        if (!TextUtils.isEmpty(gameId)) {
            // With a missing or empty gameId no request is made and the list stays empty.
            mPresenter.requestComments(gameId, ""+page,""+commentType,true,"0");
        }
    }


    @Override
    public void showSuccess(String msg) {
        Toasty.success(getActivity().getApplicationContext(),msg).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        Toasty.error(getActivity().getApplicationContext(),msg).show();
    }

    @Override
    public void updateFooter() {
        // When the views are not bound the call does nothing.
        if (mRcvComment!=null){
            if (commentAdapter==null){
                initAdapter();
            }
            // More than five rows are worth collapsing. For example, 9 rows switch the footer to
            // the close icon and the collapse prompt and mark the list expanded, while 5 or fewer
            // hide the footer.
            if (commentAdapter.getData().size()>5){
                ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
                iconImage.setImageResource(R.drawable.ic_collapsible_close);
                TextView textView = footerView.findViewById(R.id.tv_more_tips);
                textView.setText("点击隐藏部分评论");
                expanded=true;
            }else {
                footerView.setVisibility(View.GONE);
            }

            // In both cases the adapter is told that no further pages follow.
            commentAdapter.loadMoreEnd();
        }

    }

    @Override
    public void showComments(List<CommentItem> items, boolean isRefresh, int currPage) {
        // Only a non-empty result changes the list. An empty refresh hides the footer, and an
        // empty further page leaves everything as it was.
        if(items != null && items.size() > 0){
            if(isRefresh){
                comments.clear();
                if (commentAdapter==null){
                    initAdapter();
                }
                // With fewer than five rows on a refresh there is nothing to expand, so the footer
                // is hidden. Five or more show it again.
                if (items.size()<5){
                    footerView.setVisibility(View.GONE);
                }else {
                    footerView.setVisibility(View.VISIBLE);
                }
                commentAdapter.setNewData(items);
                // Load-more stays off after a refresh, so scrolling alone never pulls page 2.
                commentAdapter.setEnableLoadMore(false);
            }else {
                commentAdapter.addData(items);
                // Load-more is only for the expanded list: it goes on once a further page is shown.
                commentAdapter.setEnableLoadMore(true);
                commentAdapter.loadMoreComplete();
            }
            // currPage comes from the presenter and is compared with the page this fragment last
            // requested. On a match, more than five rows set the close icon and the expanded flag,
            // the collapse prompt is shown and load-more is ended. For example, a tap from page 1
            // requests page 2, and currPage 2 with 9 rows marks the list expanded.
            if (currPage==page){
                if (commentAdapter.getData().size()>5){
                    ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
                    iconImage.setImageResource(R.drawable.ic_collapsible_close);
                    expanded=true;
                }
                TextView textView = footerView.findViewById(R.id.tv_more_tips);
                textView.setText("点击隐藏部分评论");
                commentAdapter.loadMoreEnd();

            }else if (page>currPage){
                TextView textView = footerView.findViewById(R.id.tv_more_tips);
                textView.setText("点击隐藏部分评论");
            }else {
                TextView textView = footerView.findViewById(R.id.tv_more_tips);
                textView.setText("点击查看更多评论");
            }
            // The field list is cleared on refresh above and collects every non-empty page after
            // that.
            comments.addAll(items);
        }else {
            if (isRefresh){
                footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideRefreshing() {

    }

    private void initAdapter(){
            comments = new ArrayList<>();
            // Inflated with no parent; the prompt starts as the expand text and the footer shows
            // the open icon until a page marks the list expanded.
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_rcv_foot,null);
            TextView textView = footerView.findViewById(R.id.tv_more_tips);
            textView.setText("点击查看更多评论");
            commentAdapter = new AllCommentAdapter(getActivity(),R.layout.rcv_game_comment_item, comments);
            mRcvComment.setAdapter(commentAdapter);
            commentAdapter.bindToRecyclerView(mRcvComment);
            commentAdapter.addFooterView(footerView);

            commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    switch (view.getId()){
                        case R.id.ll_upvpote:
                            UserDataBean userBean = GuardianApplication.getUserInfo();
                            if (userBean!=null && !TextUtils.isEmpty(userBean.getUserid())){
                                ImageView imageView = view.findViewById(R.id.iv_upvote);
                                TextView textView = view.findViewById(R.id.tv_upvote_count);
                                // thumb_status 1 is treated as already upvoted: the icon is
                                // deselected, the status set to 2 and the shown count lowered by
                                // one, for example "12" to "11". Any other status selects the
                                // icon, sets 1 and raises the count. The count is parsed from the
                                // TextView, so it must hold a plain integer.
                                if (commentAdapter.getData().get(position).getComment().getThumb_status()==1){
                                    imageView.setSelected(false);
                                    commentAdapter.getData().get(position).getComment().setThumb_status(2);
                                    int upvote = Integer.valueOf(textView.getText().toString())-1;
                                    textView.setText(""+upvote);
                                }else {
                                    imageView.setSelected(true);
                                    commentAdapter.getData().get(position).getComment().setThumb_status(1);
                                    int upvote = Integer.valueOf(textView.getText().toString())+1;
                                    textView.setText(""+upvote);
                                }

                                // The same presenter call is made in both directions, after the
                                // row and its view have been changed.
                                mPresenter.upvoteComment(commentAdapter.getData().get(position).getComment().getId());
                            }else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                launchActivity(intent);
                            }
                            break;
                        case R.id.ll_comment:
                        // Tapping the reply area or the row opens the reply screen with the
                        // comment id, its parent id and the game's name and id.
                        case R.id.rl:
                            // This check uses isLoggedIn, while the upvote check above reads the
                            // user's userid.
                            if(GuardianApplication.isLoggedIn()){
                                Intent intent = new Intent(getActivity(), ReplyCommentActivity.class);
                                intent.putExtra("id",commentAdapter.getData().get(position).getComment().getId());
                                intent.putExtra("parentid",commentAdapter.getData().get(position).getComment().getParentid());
                                intent.putExtra("gamename",gameName);
                                intent.putExtra("gameid",gameId);
                                launchActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                launchActivity(intent);
                            }
                            break;
                        default:break;
                    }

                }
            });

            commentAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isRefresh=false;
                    // Collapsing sets page to 0, so the increment below yields 1 and page 1 is
                    // requested as a refresh, which replaces the rows. When not expanded, page
                    // goes from n to n+1 and that page is appended.
                    if (expanded){
                        page=0;
                        expanded=false;
                        ImageView iconImage = footerView.findViewById(R.id.collapsible_btn_icon);
                        iconImage.setImageResource(R.drawable.ic_collapsible_open);
                        isRefresh=true;
                    }
                    page++;
                    if (mPresenter!=null){
                        mPresenter.requestComments(gameId, ""+page,""+commentType,isRefresh,"0");
                    }
                }
            });


        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is switched off first so the listener cannot fire again while this
                // page loads. showComments switches it back on when an appended page arrives.
                commentAdapter.setEnableLoadMore(false);
                page++;
                if (mPresenter!=null){
                    mPresenter.requestComments(gameId, ""+page,""+commentType,false,"0");
                }
            }
        },mRcvComment);
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1 as a refresh, so the returned rows replace the list.
        page=1;
        if (mPresenter!=null){
            mPresenter.requestComments(gameId, ""+page,""+commentType,true,"0");
        }
    }

    @OnClick({R.id.tv_game_comment})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_game_comment:
                UserDataBean userBean = GuardianApplication.getUserInfo();
                // The login check here reads getId, not the getUserid used for upvotes. The status
                // extra is always "1" from this screen.
                if (userBean!=null && !TextUtils.isEmpty(userBean.getId())){
                    Intent intent = new Intent(getActivity(), CommentActivity.class);
                    intent.putExtra("gameName",gameName);
                    intent.putExtra("gameId",gameId);
                    intent.putExtra("status","1");
                    intent.putExtra("platformId",platformId);
                    launchActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    launchActivity(intent);
                }
                break;
            default:break;
        }
    }

    /**
     * The page argument becomes the page field, and the list is collapsed as the footer's collapse
     * does. The request uses the fragment's gameId, and the gameid argument goes in the final
     * position where other calls pass "0". Nothing is sent before the view is bound.
     */
    public void reloadComments(String page, String gameid) {
       if (mPresenter!=null){
            if (mRcvComment!=null){
                // A non-numeric page string makes parseInt throw NumberFormatException. The
                // request below sends the argument string itself, which shadows the field.
                this.page=Integer.parseInt(page);
                expanded=false;
                ((ImageView) footerView.findViewById(R.id.collapsible_btn_icon)).setImageResource(R.drawable.ic_collapsible_open);
                // Sent as a refresh, so the rows that come back replace the current list.
                mPresenter.requestComments(gameId, ""+page,""+commentType,true,gameid);
            }
        }
    }

}
