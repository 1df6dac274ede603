package com.dalsalor.guardian.app;

import android.content.Context;

import com.dalsalor.guardian.R;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

/**
 * The app's MVPArms options, named in the manifest: the API's base URL comes from the api_base_url setting.
 */
public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // Every Retrofit service built through the AppComponent uses this base URL. SessionUtils
        // reads its cookies for the same setting.
        builder.baseurl(context.getString(R.string.api_base_url));
    }
}
