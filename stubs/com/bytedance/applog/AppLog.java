// Stand-in for the OceanEngine reporting SDK, which no registry serves. No network: init keeps the config. There is no
// device here, so init makes up a device id, and the OAID observer is answered with it once,
// on the main looper, after init.
package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class AppLog {
    public static final String TAG = "AppLog";

    static InitConfig sConfig;
    private static boolean sEnableLog;
    private static String sOaid;
    private static IOaidObserver sObserver;

    public static void setEnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        sOaid = UUID.randomUUID().toString();
        answerObserver();
    }

    public static void setOaidObserver(IOaidObserver observer) {
        sObserver = observer;
        answerObserver();
    }

    private static void answerObserver() {
        if (sConfig == null || sObserver == null) {
            return;
        }
        final IOaidObserver observer = sObserver;
        final IOaidObserver.Oaid oaid = new IOaidObserver.Oaid(sOaid);
        sObserver = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onOaidLoaded(oaid);
            }
        });
    }

    static void report(String event) {
        if (sConfig == null) {
            return;
        }
        if (sEnableLog) {
            Log.i(TAG, event + " appId=" + sConfig.mAppId + " channel=" + sConfig.mChannel);
        }
    }
}
