package com.dalsalor.common.db;

import android.app.Application;

import com.dalsalor.common.db.dao.DaoMaster;
import com.dalsalor.common.db.dao.DaoSession;
import com.dalsalor.guardian.app.GuardianApplication;

/**
 * Opens the app's database "guardian.db" once per application and hands out its session; the
 * managers take their DAOs from here.
 */
public final class DbCore {
    public static final String DB_NAME = "guardian.db";

    private static Application sApplication;
    private static DaoSession sSession;

    private DbCore() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each open a helper and end up with
     * two sessions.
     */
    public static synchronized DaoSession getSession() {
        Application application = GuardianApplication.getInstance();
        // a new application (a new process, or a new test) opens the database again
        if (sSession == null || sApplication != application) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(application, DB_NAME);
            // getWritableDb creates the tables on first open, or drops and recreates them when
            // SCHEMA_VERSION has risen.
            sSession = new DaoMaster(helper.getWritableDb()).newSession();
            sApplication = application;
        }
        return sSession;
    }
}
