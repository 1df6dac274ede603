package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IView;

/**
 * My games: the downloads and sub-packages kept on the device, and the customer-service info.
 */
public interface MyDownloadContract {

    /**
     * The downloads are kept on the device; only customer-service info comes through this view.
     */
    interface View extends IView {
        void setUserData(UserServiceResult.DataBean data);

        void showError(String msg);
    }
}
