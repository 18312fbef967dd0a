/*
 * Starts the ad SDK once, hands out its manager, sets up every ad format and forwards ad events
 * into the game's JavaScript. init must run before get, preload or any format class's init, since
 * get throws until the SDK has been started.
 */
package org.cocos2dx.javascript.budAd;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BudManager {

    /**
     * Guards get and makes doInit start the SDK only once, so repeated init calls do nothing.
     */
    private static boolean sInit = false;

    private static Context mContext;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * Requests permissions first, then runs each format's init. Each of those inits calls get, so
     * BudManager.init must already have run.
     */
    public static void preload(Context context) {
        get().requestPermissionIfNecessary(context);
        BudNativeExpress.init();
        BudBanner.init();
        BudVideo.init();
        BudInsert.init();
        BudFullScreen.init();
    }

    private static TTAdConfig buildConfig(Context context) {
        // Direct app downloads are allowed on Wi-Fi, 4G and 3G, and the SDK runs in a single
        // process.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("六六消星星_android")
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }

    public static void emitJs(final String msgType, final String ptype, final String msg) {
        // JavaScript evaluation is posted to the GL thread, where the Cocos script engine runs.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Each argument is escaped and quoted. For example, emitJs("ad_ready", "banner",
                // "123") evaluates __BudCall.adCall("ad_ready","banner","123").
                String _msgType = "\"" + escapeJs(msgType) + "\"";
                String _msg = "\"" + escapeJs(msg) + "\"";
                String _ptype = "\"" + escapeJs(ptype) + "\"";
                Log.e("ad", "__BudCall.adCall(" + _msgType + "," + _ptype + "," + _msg + ")");
                Cocos2dxJavascriptJavaBridge.evalString("__BudCall.adCall(" + _msgType + "," + _ptype + "," + _msg + ")");
            }
        });
    }

    // 转义后再放进JS字符串字面量，避免引号或换行破坏脚本
    private static String escapeJs(String value) {
        // A null value becomes the text null, which is then quoted into the string "null".
        // Backslashes are escaped first so that the backslashes added for quotes and line breaks
        // are not doubled.
        if (value == null) return "null";
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }
}
