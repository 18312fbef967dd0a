/*
 * Converts the display's pixel size to dp by dividing by its density, reading the context's
 * current DisplayMetrics on each call; for example, 1080 px wide at density 3.0 gives 360 dp.
 */
package org.cocos2dx.javascript.budAd;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, for express ad requests.
 */
public class BudUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static float getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
