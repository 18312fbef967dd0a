/*
 * Shows a splash ad at launch and then opens the main game activity. onCreate chooses the ad slot
 * id, first from the "splashId" manifest metadata and then from an optional "splash_rit" intent
 * extra, sets up the ad manager and requests the ad with a 3000 ms timeout. Load error, timeout,
 * skip, countdown end, a view that cannot be shown and a return after onStop all lead to
 * goToMainActivity, whose mIsGoMain flag starts the main activity at most once. showToast only
 * writes to the log.
 */
package org.cocos2dx.javascript.budAd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kun.llxxx.R;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * Passed to loadSplashAd in milliseconds; when it runs out the SDK calls onTimeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private FrameLayout mSplashContainer;
    /**
     * Makes goToMainActivity idempotent, since several callbacks can each ask to leave the splash.
     */
    private boolean mIsGoMain = false;
    /**
     * Set in onStop, so if the user leaves this screen, for example by opening the ad, and comes
     * back, onResume goes straight to the main activity.
     */
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative;
    /**
     * Default id, replaced by the manifest metadata and then by a non-empty intent extra.
     */
    private String mCodeId = "887297454";
    /**
     * Chooses the template request, which also sends the expected view width and height in dp.
     */
    private boolean mIsExpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app is already running and the launcher starts it again, this extra splash
        // instance finishes at once and requests no ad.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null, which String.valueOf turns into the text "null" as the id.
            Object value = appInfo.metaData.get("splashId");
            mCodeId = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.splash_container);

        //创建TTAdNative对象
        BudManager.init(this);
        // BudManager.init runs first, so the loader is created from a set-up manager.
        mTTAdNative = BudManager.get().createAdNative(this);

        // Reading the extras after the metadata lets the intent win, and the request below then
        // uses the final id and template choice.
        getExtraInfo();
        loadSplashAd();
    }

    /**
     * 从Intent中读取广告位id和是否模板广告
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");
        // A null or empty extra keeps the metadata id.
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }

        mIsExpress = intent.getBooleanExtra("is_express", false);
    }

    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            // Navigation is checked before super.onResume, so a returning user never sees the
            // stale splash.
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = null;

        showToast("开屏id:" + mCodeId);

        if (mIsExpress) {
            //模板广告传入期望广告view的宽、高，单位dp
            final float width = BudUtils.getScreenWidthDp(this);
            // Both values are in dp, as the template request expects.
            final float height = BudUtils.getHeight(this) ;
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(width , height)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }


        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                showToast(message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // A null ad returns here without going to the main activity.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is alive and not finishing; otherwise
                // it navigates at once, yet the listeners below are still attached.
                if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                //4: 下载类广告
                if (ad.getInteractionType() == 4) {
                    // hasShow makes the downloading message log once per ad, while pause, failure,
                    // finish and install log on every call.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast("安装完成...");
                        }
                    });
                }
            }

        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {

        // Once true, later calls return here, so startActivity and finish happen at most once.
        if (mIsGoMain) {
            return;
        }
        mIsGoMain = true;

        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        startActivity(intent);
        // Clears the ad view from the container before the activity finishes.
        mSplashContainer.removeAllViews();
        finish();
    }

    /**
     * 输出日志
     */
    private void showToast(String msg) {
        // Messages go to the error log under "BudCall-splash"; no toast is shown.
        Log.e("BudCall-splash", String.valueOf(msg));
    }
}
