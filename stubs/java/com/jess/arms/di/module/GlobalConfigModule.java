/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: the options an application sets.
 */
package com.jess.arms.di.module;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.HttpUrl;

@Module
public class GlobalConfigModule {
    private final HttpUrl mApiUrl;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Singleton
    @Provides
    HttpUrl provideBaseUrl() {
        // Without a base URL this stub throws, while MVPArms falls back to a built-in default URL.
        if (mApiUrl == null) {
            throw new IllegalStateException("no base URL: a ConfigModule must set it");
        }
        return mApiUrl;
    }

    public static final class Builder {
        private HttpUrl apiUrl;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
