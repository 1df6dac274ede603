/*
 * A view that is told only of success, and a model that sends one report as an Observable.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Reporting a game's wrong VIP table with screenshots.
 */
public interface VipScreenshotContract {

    interface VipScreenshotView extends IView {
        void showSuccess(String message);
    }

    interface VipScreenshotModel extends IModel {
        /**
         * Screenshots go as a list of path strings beside the report text; subcid, versionCode and
         * phone go along as strings too.
         */
        Observable<BaseResult> submitScreenshot(String os, String cid, String appUserId, String gameId, String content,
                                                List<String> imagePaths, String subcid, String versionCode, String phone);
    }
}
