package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LimitPackageResult;
import com.dalsalor.guardian.mvp.model.entity.NewNotice;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * The main screen: start-up settings and version, customer service, sharing the app, the newest notice,
 * the message and forum dots, the device report and the assistive-app check.
 */
public interface MainContract {

    interface MainView extends IView {
        void showUpdateDialog(VersionResult result);

        void showError(String message);

        void showSharePopup(BaseResult result);

        void showNotice(NewNotice.Data data);

        void showInfo(String message);

        void showUserInfo(UserServiceResult.DataBean data);

        /**
         * Whether the message dot shows.
         */
        void showMessagePoint(boolean show);

        /**
         * The forum dot's state comes as the server's string, not a boolean.
         */
        void showForumPoint(String isRead);

        void showHighlight();

        /**
         * The assistive apps found, by name.
         */
        void showAssistiveAppWarning(List<String> appList);
    }

    /** The start-up settings are the launch screen's; the share link and the share reward the share centre's. */
    interface MainModel extends SplashContract.SplashModel, ShareContract.ShareModel {
        Observable<UserServiceResult> getUserService(String cid);

        Observable<LimitPackageResult> getLimitPackage(String appUserId, String phone);

        /**
         * The device report: imei and extra go with the user id.
         */
        Observable<BaseResult> uploadLocation(String appUserId, String imei, String extra);

        Observable<NewNotice> getNewestNotice();

        Observable<BaseResult> getMessageStatus(String appUserId);

        /**
         * Reads the forum's read record, which drives the forum dot.
         */
        Observable<BaseResult> getForumReadRecord(String appUserId);

        /**
         * Changes that record, so the forum dot can go.
         */
        Observable<BaseResult> changeForumReadRecord(String appUserId);
    }
}
