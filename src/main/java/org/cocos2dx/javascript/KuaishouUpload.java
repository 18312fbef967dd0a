/*
 * Wraps the TurboAgent reporting calls behind static methods: init builds a TurboConfig from the
 * app ID, name and channel, starts the agent and sets a flag, and each later method returns
 * without doing anything until that flag is set. The OAID reaches the agent through a proxy that
 * reads the shared static AppActivity.OAID, which setOAID writes, so the value can change after
 * init.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouUpload {

    /**
     * Set only after TurboAgent.init returns; if init throws, it stays false and every event
     * method stays a no-op.
     */
    private static boolean mIsInit;

    public static void init(Context context, String appId, String appName, String appChannel) {
        Log.e("nagaLog", "ks trace:" + appId + ":" + appName + ":" + appChannel);


        TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(appId) // App ID
                .setAppName(appName) // App Name
                .setAppChannel(appChannel) // App 渠道
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Reads the static field at call time instead of capturing a value at
                        // init, so an OAID stored after init is the one returned.
                        return AppActivity.OAID;
                    }
                })
                .setEnableDebug(true) //调试开关
                .build();

        TurboAgent.init(config);

        mIsInit = true;
    }

    /**
     * Once init has run, stores the OAID in AppActivity.OAID, where the proxy above hands it to
     * the SDK on each request.
     */
    public static void setOAID(String OAID) {
        // Calls before init are dropped, not queued, so an OAID passed in before init is lost.
        if (!mIsInit) {
            return;
        }
        AppActivity.OAID = OAID;
    }

    public static void onAppActive() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks login");
        TurboAgent.onAppActive();
    }
    public static void onRegister() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks register");
        TurboAgent.onRegister();
    }
    public static void onGameWatchRewardVideo() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks watchVideo");
        TurboAgent.onGameWatchRewardVideo();
    }
    public static void onPageResume(Activity aty) {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks onResume");
        TurboAgent.onPageResume(aty);
    }
    public static void onPagePause(Activity aty) {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks pause");
        TurboAgent.onPagePause(aty);
    }

    public static void onNextDay() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks nextDay");
        TurboAgent.onNextDayStay();
    }
    public static void onSevenDay() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "ks 7day");
        TurboAgent.onWeekStay();
    }

}
