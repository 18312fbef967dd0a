// Stand-in for the Kuaishou reporting SDK, which no registry serves. No network: the settings for TurboAgent.init.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    Context mContext;
    String mAppId;
    String mAppName;
    String mAppChannel;
    OAIDProxy mOAIDProxy;
    boolean mEnableDebug;

    public static class TurboConfigBuilder {
        private final TurboConfig mConfig = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            TurboConfigBuilder builder = new TurboConfigBuilder();
            builder.mConfig.mContext = context;
            return builder;
        }

        public TurboConfigBuilder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            mConfig.mAppChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            mConfig.mOAIDProxy = proxy;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enable) {
            mConfig.mEnableDebug = enable;
            return this;
        }

        public TurboConfig build() {
            return mConfig;
        }
    }
}
