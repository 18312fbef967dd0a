/*
 * Stores the app id that the banner and interstitial loads use, sets up the native express and
 * banner modules, and passes ad events to script by evaluating a __Gdt.adCall(type, kind, message)
 * call.
 */
package org.cocos2dx.javascript.gdtAd;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GdtManager {
    /**
     * Read by every load in this package; empty until init runs.
     */
    public static String AppId = "";

    public static void init(String appId){
        AppId = appId;

        GdtNativeExpress.init();
        GdtBanner.init();
    }

    public static void emitJs(final String msgType, final String ptype, final String msg) {
        // Evaluation is posted to the GL thread, whatever thread raised the event.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _msgType = "\"" + msgType + "\"";
                // Only msg is escaped; msgType and ptype go in as they are, so they must not
                // contain quotes or backslashes. For example, msg a"b becomes "a\"b".
                String _msg = "\"" + escapeJs(msg) + "\"";
                String _ptype = "\"" + ptype + "\"";
                Log.e("ad", "__Gdt.adCall(" + _msgType + "," + _ptype + "," + _msg + ")");
                Cocos2dxJavascriptJavaBridge.evalString("__Gdt.adCall(" + _msgType + "," + _ptype + "," + _msg + ")");
            }
        });
    }

    // 转义后放入JS字符串字面量
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // doubled again; a null input becomes the text null through String.valueOf.
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
