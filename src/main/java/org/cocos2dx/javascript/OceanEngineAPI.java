/*
 * Sets up AppLog with an app ID and channel, registers an observer that keeps the latest OAID in a
 * shared static field, and reports register and login events only once init has completed.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

public class OceanEngineAPI {
    public static String mOaid = "";
    private static boolean mIsInit;

    public static void init(String appId, String channel) {
        Log.e("nagaLog", "ttTrace:" + appId + ":" + channel);
        //填写app_id和渠道信息
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(true);
        AppLog.init(AppActivity.app, config);
        // Registered after AppLog.init; mOaid keeps its empty initial value until the observer's
        // callback fires, so getOAID can return an empty string.
        reqOAId();

        mIsInit = true;
    }

    /**
     * 注册
     */
    public static void uploadRegister() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "tt register");
        //注册
        GameReportHelper.onEventRegister("android", true);//String GameChannel,boolean isSuccess
        //充值
        GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
    }


    /**
     * 追踪用户
     */
    public static void uploadLogin() {
        if (!mIsInit) {
            return;
        }

        Log.e("nagaLog", "tt login");
        //登陆
        GameReportHelper.onEventLogin("", true);
    }

    public static void reqOAId() {
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                mOaid = oaid.id;
            }
        });
    }

    public static String getOAID() {
        return mOaid;
    }
}
