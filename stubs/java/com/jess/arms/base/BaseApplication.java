/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: builds the AppComponent from the options
 * that the ConfigModules named in the manifest set.
 */
package com.jess.arms.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

public class BaseApplication extends Application {
    private static final String CONFIG_MODULE = "ConfigModule";
    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if (CONFIG_MODULE.equals(metaData.get(key))) {
                        ((ConfigModule) Class.forName(key).newInstance()).applyOptions(this, builder);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read the ConfigModules", e);
        }
        mAppComponent = DaggerAppComponent.builder()
                .application(this)
                .globalConfigModule(builder.build())
                .build();
        mAppComponent.appManager();
    }

    public AppComponent getAppComponent() {
        // Gives null before onCreate has run in this stub, unlike MVPArms, which checks that the
        // AppComponent exists and throws if not.
        return mAppComponent;
    }
}
