/*
 * Shows the user's games as one list with two row kinds: stored sub-packages as type 1 rows and
 * download tasks as type 0 rows. initData reads both from their database managers into
 * downloadItems, putting sub-packages first by descending id and then tasks by descending creation
 * time, and hands that same list to the adapter. An event-bus message tagged get_subpackage
 * rebuilds the list the same way when the stored sub-packages no longer match the rows shown. A
 * long press deletes a row after a confirm dialog. Download listeners are detached per task URL
 * before a rebuild, on restart and on destroy.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.dao.SubPackageDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.SubPackage;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.db.manager.SubPackageManager;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.di.component.DaggerMyDownloadComponent;
import com.dalsalor.guardian.di.module.MyDownloadModule;
import com.dalsalor.guardian.mvp.contract.MyDownloadContract;
import com.dalsalor.guardian.mvp.presenter.MyDownloadPresenter;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadItem;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import com.jess.arms.utils.Preconditions;

/**
 * 我的游戏页面
 * 有两种类型  分包，整包
 */
public class MyDownloadActivity extends BaseActivity<MyDownloadPresenter> implements MyDownloadContract.View {

    @BindView(R.id.top_back_btn)
    ImageView mBack;

    @BindView(R.id.rcv_get_download_url)
    RecyclerView mRcvGetDownloadUrl;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.layout_download_tips)
    LinearLayout mTipsLayout;

    /**
     * Created in initData; the rebuild, delete and restart paths each change or pass downloadItems
     * and then refresh this adapter.
     */
    private com.dalsalor.guardian.mvp.ui.adapter.DownloadAdapter downloadAdapter;
    private DownloadTaskManager downloadTaskManager;

    /**
     * Read from SharedPreferences under the key rechargeStatus; the tips banner is shown only when
     * it equals "1" and the first_open_my_download flag is still true, which is its default.
     */
    private String rechargeStatus;

    /**
     * Row list in display order: all type 1 sub-package rows, then all type 0 download-task rows.
     * It is cleared and refilled on rebuild, and loses one row on each confirmed delete.
     */
    private List<DownloadItem> downloadItems;

    /**
     * Filled by setUserData once the user service data requested in initData is delivered.
     */
    private UserServiceResult.DataBean userData;
    private SubPackageManager subPackageManager;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMyDownloadComponent.builder()
                .appComponent(appComponent)
                .myDownloadModule(new MyDownloadModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.download_list;
    }

    /**
     * Shared parser for the JSON kept in a task's extra field, read when the delete dialog is
     * built.
     */
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Rebuilds the list when the stored sub-packages differ from the shown ones; the event's own
     * SubPackage argument is not read, and the database is reloaded instead. For example, with
     * rows for sub-packages A and B and storage holding A, B and C, every row finds a match, but 2
     * shown differs from 3 stored, so the list is rebuilt.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_subpackage")
    public void onReceiveSub(SubPackage subpackage) {
        Log.e("xxxx", "onReceiver ");
        List<DownloadItem> data = downloadAdapter.getData();
        List<SubPackage> subPackages = subPackageManager.loadAll();
        Log.e("xxxxxxx", "*****************************");
        boolean isNeedUpdate = false;
        int shownSubPackages = 0;
        // Each type 1 row must match a stored sub-package on both pfgameid and pfgamename. The
        // first row without a match sets isNeedUpdate and leaves both loops through the isFind
        // label, so shownSubPackages may stop short, which no longer matters once a rebuild is
        // chosen.
        isFind:
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).itemType() == 1) {
                shownSubPackages++;
                boolean find = false;
                for (SubPackage subPackage : subPackages) {
                    if (data.get(i).subPackage.getPfgameid().equals(subPackage.getPfgameid()) &&
                            data.get(i).subPackage.getPfgamename().equals(subPackage.getPfgamename())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    isNeedUpdate = true;
                    break isFind;
                }
            }
        }
        // A stored sub-package that no row shows yet forces a rebuild as well.
        if (shownSubPackages != subPackages.size()) {
            isNeedUpdate = true;
        }
        if (isNeedUpdate) {
            Log.e("xxx", "刷新列表 ");
            // Before the rows are replaced, each download row clears its listener field and its
            // URL's callback is removed from the download manager, so the discarded rows hold no
            // listener.
            for (DownloadItem item : downloadAdapter.getData()) {
                if (item.itemType() == 0) {
                    item.listener = null;
                    YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(item.downloadTask.getUrl());
                }
            }
            // Refills in the same order as initData: sub-packages by descending id, then tasks by
            // descending creation time.
            downloadItems.clear();
            List<SubPackage> lists = subPackageManager.getQueryBuilder().orderDesc(SubPackageDao.Properties.Id).list();
            for (SubPackage subPackage : lists) {
                DownloadItem subpackageItem = new DownloadItem();
                subpackageItem.subPackage = subPackage;
                subpackageItem.setType(1);
                downloadItems.add(subpackageItem);
            }

            List<DownloadTask> taskList = downloadTaskManager.getQueryBuilder().orderDesc(DownloadTaskDao.Properties.CreateTime).list();
            List<DownloadItem> list = new ArrayList<>();
            for (DownloadTask downloadTask : taskList) {
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.downloadTask = downloadTask;
                downloadItem.setType(0);
                list.add(downloadItem);
            }
            downloadItems.addAll(list);
            downloadAdapter.setNewData(downloadItems);
        }else {
            Log.e("xxx", "不需要刷新列表 ");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(MyDownloadActivity.this);
        subPackageManager = new SubPackageManager();
        mTitle.setText("我的游戏");
        downloadItems = new ArrayList<>();

        String userId = AppHelper.getChannelId() + "";
        mPresenter.loadUserService(userId);
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        if (("1".equals(rechargeStatus)) && SpUtils.getBoolean(MyDownloadActivity.this, "first_open_my_download", true)) {
            mTipsLayout.setVisibility(View.VISIBLE);
        }

        downloadTaskManager = new DownloadTaskManager();
        downloadAdapter = new com.dalsalor.guardian.mvp.ui.adapter.DownloadAdapter(MyDownloadActivity.this, rechargeStatus, reportEvent);
        mRcvGetDownloadUrl.setLayoutManager(new LinearLayoutManager(this));
        mRcvGetDownloadUrl.setAdapter(downloadAdapter);
        // The empty view is inflated from a layout id, which needs the adapter already bound to
        // the RecyclerView.
        downloadAdapter.bindToRecyclerView(mRcvGetDownloadUrl);
        downloadAdapter.setEmptyView(R.layout.rcv_empty_view);
        // 长按删除
        downloadAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                Log.e("xxx", "onItemLongClick");
                final DownloadItem item = (DownloadItem) adapter.getItem(position);
                final Dialog dialog = new Dialog(MyDownloadActivity.this, R.style.MyDialog);
                View dialogView = LayoutInflater.from(MyDownloadActivity.this).inflate(R.layout.dialog_delete, null);
                final TextView gameName = dialogView.findViewById(R.id.dialog_content_tv);
                final Button btn_cancel = dialogView.findViewById(R.id.btn_update_cancel);
                final Button btn_ok = dialogView.findViewById(R.id.btn_update_ok);

                if (item.itemType() == 0) {
                    // A parse failure is caught and printed, leaving the dialog text as inflated.
                    try {
                        if ("2".equals(item.downloadTask.getIsGame()) || "4".equals(item.downloadTask.getIsGame())) {
                            DownloadInfoResult.DownloadInfo downloadInfo = gson.fromJson(item.downloadTask.getExtra(), DownloadInfoResult.DownloadInfo.class);
                            gameName.setText(downloadInfo.getPfgamename());
                        } else {
                            ProductNameResult.DataBean dataBean = gson.fromJson(item.downloadTask.getExtra(), ProductNameResult.DataBean.class);
                            gameName.setText(dataBean.getGamename());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    gameName.setText(item.subPackage.getPfgamename());
                }
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming deletes according to the row type; both branches then remove the item
                // from downloadItems, refresh the whole adapter and close the dialog.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.itemType() == 0) {
                            // The broadcast is restricted to this app's own package and carries
                            // type 4 with the task's game id, url, offset and total.
                            Intent intent = new Intent("com.dalsalor.guardian.download.Boast.Action");
                            intent.setPackage(getPackageName());
                            Bundle bundle = new Bundle();
                            bundle.putInt("Str_DownLoad_Types", 4);
                            bundle.putString("Game_Id", item.downloadTask.getPfGameId());
                            bundle.putString("url", item.downloadTask.getUrl());
                            bundle.putLong("offset", item.downloadTask.getOffset());
                            bundle.putLong("total", item.downloadTask.getTotal());
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                            // Stopping the task, removing its callback and deleting the downloaded
                            // file run on a new thread, while the database row, the listener field
                            // and the list item are cleared at once on the main thread, so the row
                            // may leave the list before the file is gone.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 目的是停止下载
                                    if(YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(item.downloadTask.getUrl())){
                                        YPDownLoadManager.getInstance(AppHelper.getApplication()).cancel(item.downloadTask.getUrl());
                                    }
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(item.downloadTask.getUrl());
                                    FileUtils.deleteFile(new File(item.downloadTask.getPath()));
                                }
                            }).start();

                            downloadTaskManager.delete(item.downloadTask);
                            item.listener = null;
                        }else{
                            // A sub-package row only loses its database record; no broadcast,
                            // download or file step applies to it.
                            subPackageManager.delete(item.subPackage);
                        }
                        downloadItems.remove(item);
                        downloadAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
                return false;
            }
        });
        // Initial fill: sub-packages by newest id first, then download tasks by newest creation
        // time first; onReceiveSub repeats this order on rebuild.
        List<SubPackage> lists = subPackageManager.getQueryBuilder().orderDesc(SubPackageDao.Properties.Id).list();
        for (SubPackage subPackage : lists) {
            DownloadItem subpackageItem = new DownloadItem();
            subpackageItem.subPackage = subPackage;
            subpackageItem.setType(1);
            downloadItems.add(subpackageItem);
        }

        List<DownloadTask> taskList = downloadTaskManager.getQueryBuilder().orderDesc(DownloadTaskDao.Properties.CreateTime).list();
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadTask downloadTask : taskList) {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.downloadTask = downloadTask;
            downloadItem.setType(0);
            list.add(downloadItem);
        }
        downloadItems.addAll(list);
        downloadAdapter.setNewData(downloadItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        for (DownloadItem item : downloadItems) {
            if (item.itemType() == 0) {
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(item.downloadTask.getUrl());
            }
        }
        downloadAdapter.setNewData(downloadItems);
    }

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

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Back closes the page. The tips close icon stores first_open_my_download as false, so the
     * banner stays hidden on later visits. The charge-tips link reports an event and opens the
     * recharge explanation page in WebActivity.
     */
    @OnClick({R.id.top_back_btn, R.id.ic_download_tips_delete, R.id.tv_download_charge_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.ic_download_tips_delete:
                SpUtils.putBoolean(this, "first_open_my_download", false);
                mTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_download_charge_tips:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("tips", "download_enter", sourcePageId));
                Intent intent = new Intent(MyDownloadActivity.this, WebActivity.class);
                intent.putExtra("url", "http://hybrid.games.example/#/explain/recharge");
                intent.putExtra("account", "常见问题");
                intent.putExtra("pagetype", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DownloadItem item : downloadItems) {
            if (item.itemType() == 0) {
                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(item.downloadTask.getUrl());
            }
        }
    }


    @Override
    public void setUserData(UserServiceResult.DataBean data) {
        userData = data;
    }

    @Override
    public void showError(String msg) {
        Toasty.error(getApplicationContext(), msg).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
