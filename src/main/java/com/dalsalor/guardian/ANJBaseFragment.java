package com.dalsalor.guardian;

import android.content.Intent;

import com.dalsalor.common.monitor.ReportEvent;
import com.jess.arms.mvp.IPresenter;

/**
 * The app's fragment base: it reports app events with reportEvent and tells the screens it opens which
 * page opened them, as the app's BaseActivity does.
 */
public abstract class ANJBaseFragment<P extends IPresenter> extends com.jess.arms.base.BaseFragment<P> {
    /**
     * GuardianBaseActivity reads the extra in onCreate, so the key must match its
     * EXTRA_SOURCE_PAGE_ID.
     */
    private static final String EXTRA_SOURCE_PAGE_ID = "sourcePageId";
    protected final ReportEvent reportEvent = new ReportEvent();

    /** Tells the activity that intent starts that it was opened from page pageId. */
    protected void putSourcePageId(Intent intent, String pageId) {
        intent.putExtra(EXTRA_SOURCE_PAGE_ID, pageId);
    }
}
