/*
 * Lists the gift packs of one game, lets a logged-in user claim one, and shows the received code
 * in a popup that copies it to the clipboard. initData builds the list, wires the claim tap and
 * asks the presenter for the gifts. The view callbacks then take over: showGiftList fills the
 * list, showGiftCode shows a code, and showError shows an error toast. An empty gift list makes
 * the host GameInfoActivity remove the gift tab, and requestData repeats the load for the same
 * game.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGiftComponent;
import com.dalsalor.guardian.di.module.GiftModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.presenter.GiftPresenter;
import com.dalsalor.guardian.mvp.model.entity.BaseMesgResult;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.adapter.GiftAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment<GiftPresenter> implements GiftContract.GiftView {
    View rootView;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.collapsible_btn)
    LinearLayout mCollapsibleBtn;
    private String gameId;
    private GiftAdapter giftAdapter;
    /**
     * Passed to the adapter both at construction and in setNewData; claim taps index it by adapter
     * position.
     */
    private List<GiftResult.DataBean> giftList = new ArrayList<>();
    /**
     * The latest code popup: each showGiftCode call builds a new one, and its confirm button
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private View popupView;
    @BindView(R.id.rcv_kaifu)
    RecyclerView mRcvKaifu;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数，不足的补0

    /**
     * newInstance constructor for receiving parameters
     */
    public static GiftFragment newInstance(String gameid) {
        // Stores the game id under the key initData reads.
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putString("gameId", gameid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injection uses a GiftModule bound to this fragment as the view.
        DaggerGiftComponent.builder().appComponent(appComponent).giftModule(new GiftModule(this)).build().inject(this);
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kaifu, container, false);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        gameId = getArguments().getString("gameId");
        mTitleTv.setText(R.string.string_gameinfo_gift_title);
        // The shared layout's more button is hidden because gifts come from a single load with no
        // paging.
        mCollapsibleBtn.setVisibility(View.GONE);
        mRcvKaifu.setLayoutManager(new LinearLayoutManager(getActivity()));
        giftAdapter = new GiftAdapter(getActivity(), R.layout.rcv_gameinfo_gift_item, giftList);
        mRcvKaifu.setAdapter(giftAdapter);
        // The adapter is bound to the RecyclerView before setEmptyView, because the empty layout
        // is inflated against that RecyclerView.
        giftAdapter.bindToRecyclerView(mRcvKaifu);
        giftAdapter.setEmptyView(R.layout.rcv_empty_view);
        giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.view_gift_right:
                        // Claiming needs a login; a user who is not logged in is sent to the login
                        // screen.
                        if (GuardianApplication.isLoggedIn()) {
                            // Status 1 marks a gift the user has already claimed, and a count of
                            // "0" marks one with none left; each case shows a toast and sends no
                            // request.
                            if (giftList.get(position).getStatus() == 1) {
                                ToastUtils.show(getActivity().getApplicationContext(), "你已领取了该礼包");
                                return;
                            }
                            if ("0".equals(giftList.get(position).getNumber())) {
                                ToastUtils.show(getActivity().getApplicationContext(), "手慢咯,该礼包已被领完");
                                return;
                            }
                            // The claim request goes to the presenter with the gift's id.
                            mPresenter.receiveGift(giftList.get(position).getId());
                        } else {
                            launchActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                }
            }
        });
        // Gifts are requested only after the adapter and tap listener exist.
        mPresenter.loadGifts(gameId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks that the message is non-null; nothing is shown.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        // Starts the activity through the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }


    @Override
    public void showGiftList(List<GiftResult.DataBean> data) {

        // A non-empty list replaces the current gifts. An empty one makes the host
        // GameInfoActivity remove the gift tab instead, which requires that host. A null list
        // throws.
        if (data.size() > 0) {
            giftList.clear();
            giftList.addAll(data);
            giftAdapter.setNewData(giftList);
        } else {
            ((GameInfoActivity) getActivity()).removeGiftTab();
        }
    }

    @Override
    public void showGiftCode(final BaseMesgResult result) {
        // A null result shows nothing.
        if (result != null) {
            // Inflated without a parent because the PopupWindow holds the view.
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_gift_tips, null);
            TextView ensureBtn = popupView.findViewById(R.id.btn_ensure);
            TextView contentTv = popupView.findViewById(R.id.tv_gift);
            contentTv.setText("礼包码 ：" + result.getData());
            // The confirm button copies the code to the system clipboard, using a clipboard
            // interface chosen by SDK level, then shows a toast and dismisses the popup; the
            // dismissal restores the window alpha.
            ensureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(result.getData());

                    } else {
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cmb.setPrimaryClip(ClipData.newPlainText(null, result.getData()));
                    }
                    Toast.makeText(getActivity().getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                }
            });
            // The popup is 80% of the window width: on a window 1080 px wide, 864 px.
            int width = (int) (ScreenTools.getWindowsWidth(getActivity()) * .8);
            // The last argument makes the popup focusable.
            popupWindow = new PopupWindow(popupView,width,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.LeftAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside touch, so a tap outside the popup
            // dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // popupWindow隐藏时恢复屏幕正常透明度
                    setWindowAlpha(1.0f);
                }
            });
            // Dims the whole host window to half opacity while the popup is showing. The dismiss
            // listener set above restores full opacity, whether the popup is closed by the button
            // or by an outside tap.
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the error text as an error toast.
        Toasty.error(getActivity(), errorMsg).show();
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the host activity's window, so the fragment must be attached: 0.5
        // dims the screen behind the popup and 1.0 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);

    }


    @Override
    public void requestData() {
        // Reloads the gift list for the game id from the arguments.
        mPresenter.loadGifts(gameId);
    }
}
