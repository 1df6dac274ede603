package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.GetVipResult;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * The user centre (UserCenterFragment on VipPresenter): customer service, balance, points, the message dot,
 * the VIP badge, and the awards waiting for the user.
 */
public interface VipContract {

    interface VipView extends IView {
        void showServiceInfo(UserServiceResult.DataBean dataBean);

        /**
         * The balance arrives as text, not as a number.
         */
        void showBalance(String balance);

        void showError(String msg);

        /** Whether the user has unread messages. */
        void showMessagePoint(boolean flag);

        void showVipInfo(GetVipResult.DataBean dataBean);

        void showAwards(List<UserAwardResult.DataBean> awards);

        /** The user's points. */
        void showGradeScore(String amount);
    }

    /**
     * Most calls take cid, os and appUserId in that order. submitVipRequest puts os first and cid
     * third, so its arguments are easy to swap.
     */
    interface VipModel extends IModel {
        Observable<UserServiceResult> getUserService(String cid);

        /**
         * Takes only the user id, with no cid or os.
         */
        Observable<BaseResult> getBalance(String appUserId);

        /** Code 0: the user has unread messages. */
        Observable<BaseResult> getMessageStatus(String cid, String os, String appUserId);

        Observable<GetVipResult> getVipInfo(String cid, String os, String appUserId);

        Observable<BaseResult> submitVipRequest(String os, String appUserId, String cid, String deviceCode, String deviceType,
                                                String resolving, List<String> imgs, String gameId, String gameName);

        /**
         * Its data list is what showAwards takes.
         */
        Observable<UserAwardResult> getUserAward(String cid, String os, String appUserId);

        /** The user's points. */
        Observable<BaseResult> getGradeScore(String cid, String os, String appUserId, String phone, String versionCode);
    }
}
