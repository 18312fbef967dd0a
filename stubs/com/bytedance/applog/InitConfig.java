// Stand-in for the OceanEngine reporting SDK, which no registry serves. No network: the settings for AppLog.init.
package com.bytedance.applog;

public class InitConfig {
    final String mAppId;
    final String mChannel;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
