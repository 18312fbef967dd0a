// Stand-in for Umeng's game analytics part, which no registry serves. It hands on to the real
// Umeng analytics SDK: the game scenario is what that part sets up.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
    }
}
