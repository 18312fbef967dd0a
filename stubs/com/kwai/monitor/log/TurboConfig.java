// Stand-in for the Kuaishou reporting SDK, which no registry serves. No network: the settings for TurboAgent.init.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String mAppId;
    String mAppChannel;
    OAIDProxy mOAIDProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig mConfig = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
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

        /**
         * setEnableDebug does nothing here, whereas the real SDK uses it to turn on its debug
         * logging.
         */
        public TurboConfigBuilder setEnableDebug(boolean enable) {
            return this;
        }

        public TurboConfig build() {
            return mConfig;
        }
    }
}
