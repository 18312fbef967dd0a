// Stand-in for the Kuaishou reporting SDK, which no registry serves. No network: each report is written to the
// log with the app id, the channel and the OAID read through the proxy at that moment. init
// throws IllegalArgumentException for an empty app id; reports before a good init are dropped.
package com.kwai.monitor.log;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class TurboAgent {
    public static final String TAG = "TurboAgent";

    private static TurboConfig sConfig;

    public static void init(TurboConfig config) {
        if (TextUtils.isEmpty(config.mAppId)) {
            throw new IllegalArgumentException("app id is empty");
        }
        sConfig = config;
    }

    public static void onAppActive() {
        report("app_active");
    }

    public static void onRegister() {
        report("register");
    }

    public static void onGameWatchRewardVideo() {
        report("game_watch_reward_video");
    }

    public static void onPageResume(Activity activity) {
        report("page_resume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        report("page_pause " + activity.getClass().getSimpleName());
    }

    public static void onNextDayStay() {
        report("next_day_stay");
    }

    public static void onWeekStay() {
        report("week_stay");
    }

    private static void report(String event) {
        if (sConfig == null) {
            return;
        }
        String oaid = sConfig.mOAIDProxy == null ? null : sConfig.mOAIDProxy.getOAID();
        Log.i(TAG, event + " appId=" + sConfig.mAppId + " channel=" + sConfig.mAppChannel + " oaid=" + oaid);
    }
}
