package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.budAd.BudManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Every ad and reporting class reaches it through app.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String KS_APP_ID = "YOUR_APP_ID";
    private static final String KS_APP_NAME = "YOUR_APP_NAME";
    private static final String KS_CHANNEL = "YOUR_CHANNEL";

    public static AppActivity app;
    // Read by the Kuaishou OAID proxy on each report.
    public static String OAID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the preloads below, since the ad and reporting classes reach the activity
        // through app.
        app = this;
        BudManager.preload(this);
        KuaishouUpload.init(this, KS_APP_ID, KS_APP_NAME, KS_CHANNEL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KuaishouUpload.onPageResume(this);
    }

    @Override
    protected void onPause() {
        // Reports the pause before the platform's own onPause runs, mirroring onResume, which
        // reports after it.
        KuaishouUpload.onPagePause(this);
        super.onPause();
    }
}
