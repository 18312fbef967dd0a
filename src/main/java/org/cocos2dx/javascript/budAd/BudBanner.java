/*
 * Shows one banner ad at the bottom of the screen and reports each ad event to the game's
 * JavaScript through BudManager.emitJs. init must run first. It builds a hidden, full-width
 * container at the bottom of the activity and computes the banner width from the screen. load
 * requests one template ad for a slot, renders it and caches the rendered view by slot id. play
 * puts a cached view into the container and shows it, and close hides it again. Failed requests
 * and failed renders retry after 40 seconds, and the close after the third counted show discards
 * the view and loads a fresh one.
 */
package org.cocos2dx.javascript.budAd;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class BudBanner {
    private static TTAdNative mTTAdNative;
    private static Map<String, View> _ads;
    private static FrameLayout viewGroup;
    /**
     * Starts at 360 dp, but init replaces it with the screen width in dp, so the banner is
     * requested at full screen width.
     */
    private static float expressViewWidth = 360;  //express广告view的宽度，单位dp
    private static float expressViewHeight = 60;//express广告view的高度，单位dp
    private static boolean mIsLoaded;
    /**
     * True from play until close. play does nothing while it is set and close does nothing while
     * it is clear, so the two calls must alternate.
     */
    private static boolean mIsPlaying;
    /**
     * Slot id of the view put on screen by the last play, or empty when that play found no cached
     * view. close uses it to decide whether to recycle.
     */
    private static String mPlayingId = "";
    /**
     * The latest ad handed to render, kept so close can destroy it when recycling. Each later
     * successful load replaces it.
     */
    private static TTNativeExpressAd mAd = null;
    private static long startTime = 0;
    /**
     * Counts plays that found a cached view. close resets it to 0 when it recycles, which happens
     * once the count exceeds 2.
     */
    private static int playCount = 0;
    private static long mLastShowTime = 0;
    static {
        _ads = new HashMap<String, View>();
    }

    public static void init() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container spans the full width, wraps its height and is pinned bottom-center
                // over the game view, hidden until play.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                viewGroup = new FrameLayout(AppActivity.app);
                AppActivity.app.addContentView(viewGroup, layoutParams);
                viewGroup.setVisibility(View.INVISIBLE);
                // mTTAdNative is set only once this UI runnable runs, so load, which uses it, must
                // come after.
                mTTAdNative = BudManager.get().createAdNative(AppActivity.app);
            }
        });

        // This runs on the calling thread, not in the runnable, and converts the pixel width to
        // dp: for example, 1080 px at density 3.0 gives 360 dp.
        DisplayMetrics dm = new DisplayMetrics();
        AppActivity.app.getWindowManager().getDefaultDisplay().getMetrics(dm);
        expressViewWidth = dm.widthPixels / dm.density;
    }

    public static void load(String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("Bud", "banner load:" + codeId);
                // Requests one template ad sized to the computed width by 60 dp.
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        //模板广告需要设置期望个性化模板广告的大小,单位dp
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .setImageAcceptedSize(640, 320)
                        .build();
                //请求广告
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // A failed request is reported with the SDK message and retried after 40
                        // seconds.
                        BudManager.emitJs("ad_error", "banner", s);
                        _reload(codeId);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result or a missing view ends here with only a log. Nothing is
                        // cached and no reload is scheduled, so the slot stays unloaded until load
                        // is called again.
                        if (ads == null || ads.size() == 0) {
                            Log.e("Bud", "banner size is null");
                            return;
                        }
                        TTNativeExpressAd ad = ads.get(0);
                        if (ad.getExpressAdView() == null) {
                            Log.e("Bud", "banner view is null");
                            return;
                        }

                        startTime = System.currentTimeMillis();


                        // ad_ready is sent before rendering, but isLoaded stays false until
                        // onRenderSuccess caches the view.
                        BudManager.emitJs("ad_ready", "banner", codeId);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                BudManager.emitJs("ad_click", "banner", "");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                BudManager.emitJs("ad_show", "banner", "");
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A failed render destroys the ad, drops any cached view for
                                // this slot and schedules a delayed reload.
                                BudBanner._ads.remove(codeId);
                                BudManager.emitJs("render_fail", "banner", code + ":" + msg);
                                BudBanner._reload(codeId);
                                ad.destroy();
                                mAd = null;
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Only a successful render caches the view, and that cached view
                                // is what play and isLoaded look up.
                                BudManager.emitJs("render_succ", "banner", "");
                                //返回view的宽高 单位 dp
                                BudBanner._ads.put(codeId, view);
                            }
                        });
                        ad.setDislikeCallback(AppActivity.app, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                            }

                            @Override
                            public void onCancel() {}
                        });
                        // Rendering reports back through the listener set above. The ad is kept in
                        // mAd so close can destroy it.
                        ad.render();
                        mAd = ad;
                    }
                });
            }
        });
    }

    public static void play(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second play without a close in between is ignored.
                if (mIsPlaying) return;
                mPlayingId = "";
                View ad = _ads.get(codeId);
                if (ad != null) {
                    Log.e("Bud", "添加banner");
                    // The cached view is attached only when the container is empty. close empties
                    // it only when recycling, so a view left by an earlier show stays and is shown
                    // again.
                    if (viewGroup.getChildCount() == 0) {
                        viewGroup.removeAllViews();
                        viewGroup.addView(ad);
                    }
                    mPlayingId = codeId;
                    playCount++;
                    if (viewGroup.getVisibility() == View.INVISIBLE) {
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                    mLastShowTime = System.currentTimeMillis();
                }
                // This is set even when no view was cached, so a close is still needed. That close
                // then only hides the empty container.
                mIsPlaying = true;
            }
        });
    }

    /**
     * Reads the map directly, without posting to the UI thread. It is true from render success
     * until a render failure or a recycle removes the view.
     */
    public static boolean isLoaded(String codeId) {
        View ad = _ads.get(codeId);
        return ad != null;
    }

    public static void close(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsPlaying) return;
                Log.e("Bud", "关闭banner");
                // When nothing was shown, close just hides the container.
                if (mPlayingId.length() > 0) {

                    // Example: three plays with a cached view raise playCount to 3. The close that
                    // follows destroys the ad, drops the cached view and calls load at once,
                    // without the 40-second delay.
                    if (playCount > 2) {
                        playCount = 0;
                        Log.e("Bud", "移除banner");
                        _ads.remove(mPlayingId);
                        viewGroup.removeAllViews();
                        if (mAd != null) {
                            mAd.destroy();
                            mAd = null;
                        }
                        load(mPlayingId);
                    }
                }
                // The container is hidden on every close, whether or not it recycled.
                viewGroup.setVisibility(View.INVISIBLE);
                mIsPlaying = false;
            }

        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so _reload must be called on a thread
     * that has one. 4000 * 10 ms is 40 seconds, and load then posts its own work to the UI thread.
     */
    public static void _reload(final String slotID) {
        Log.e("Bud", "重新加载banner");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load(slotID);
            }
        }, 4000 * 10);
    }
}
