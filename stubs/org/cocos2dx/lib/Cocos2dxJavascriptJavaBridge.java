// Stand-in for the cocos2d-x engine's JavaScript bridge, which is not served. There is no JS
// engine behind it: each script that the game would evaluate is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
