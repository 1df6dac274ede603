/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: an application configures the framework
 * through a ConfigModule named in its manifest (meta-data whose value is "ConfigModule").
 */
package com.jess.arms.integration;

import android.content.Context;

import com.jess.arms.di.module.GlobalConfigModule;

public interface ConfigModule {

    void applyOptions(Context context, GlobalConfigModule.Builder builder);
}
