package com.dalsalor.guardian;

import android.content.Intent;
import android.os.Bundle;

import com.dalsalor.common.monitor.ReportEvent;
import com.jess.arms.mvp.IPresenter;

/**
 * The app's own activity base: the page that opened this one arrives as sourcePageId for the app
 * events it reports.
 */
public abstract class GuardianBaseActivity<P extends IPresenter> extends com.jess.arms.base.BaseActivity<P> {
    /**
     * The same key ANJBaseFragment writes, so screens opened from fragments are read alike.
     */
    private static final String EXTRA_SOURCE_PAGE_ID = "sourcePageId";
    protected final ReportEvent reportEvent = new ReportEvent();
    protected String sourcePageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is set before the base's creation steps run. It is
        // null when the opener put no page id.
        sourcePageId = getIntent().getStringExtra(EXTRA_SOURCE_PAGE_ID);
        super.onCreate(savedInstanceState);
    }

    /** Tells the activity that intent starts that it was opened from page pageId. */
    protected void putSourcePageId(Intent intent, String pageId) {
        intent.putExtra(EXTRA_SOURCE_PAGE_ID, pageId);
    }
}
