/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: keeps track of the running activities.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mCurrentActivity;

    @Inject
    public AppManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity in the foreground, or null when none is. */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** The activity started last that is still alive, or null. */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
