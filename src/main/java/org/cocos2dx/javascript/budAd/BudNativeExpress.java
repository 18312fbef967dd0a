/*
 * Shows one feed-style template ad in a 250 dp wide box centered horizontally at the bottom of the
 * screen, and reports its events to JavaScript through BudManager.emitJs. init builds the hidden
 * gray container and the ad loader on the UI thread. load requests and renders an ad for a slot
 * and caches its view once rendering succeeds. play attaches a cached view and shows the
 * container, close hides it, and the close after the third counted show destroys the ad and loads
 * a new one. Static fields carry the playing state between these UI-thread calls.
 */
package org.cocos2dx.javascript.budAd;

import android.graphics.Color;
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

// nativeExpress： 信息流
public class BudNativeExpress {

    private static TTAdNative mTTAdNative;

    /**
     * Bottom-anchored container sized to its content. It is visible only between play and close.
     */
    private static FrameLayout mExpressContainer;

    /**
     * Rendered views by slot id. play and isLoaded read this map.
     */
    private static Map<String, View> _ads;

    /**
     * The latest ad passed to render. It is destroyed by close when recycling, or by its own
     * render failure.
     */
    private static TTNativeExpressAd mTTAd = null;
    private static long startTime = 0;
    private static String mRecordId = "";
    /**
     * Blocks a second play until close, and close returns early while it is clear.
     */
    private static boolean mIsPlaying = false;
    /**
     * Set by play only when that play made the container visible. An empty value tells close not
     * to recycle.
     */
    private static String mPlayingId = "";
    /**
     * Counts plays that found a cached view. close recycles once the count exceeds 2 and then
     * resets it.
     */
    private static int playCount = 0;

    /**
     * Width in dp, used both for the ad request and for centering the container.
     */
    private static int mWidth = 250;

    private static long mLastShowTime = 0;

    static {
        _ads = new HashMap<String, View>();
    }

    public static void init() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                DisplayMetrics dm = AppActivity.app.getResources().getDisplayMetrics();
                // Example: 1080 px at density 3.0 gives w = 360 dp, and (360 - 250) / 2 = 55 dp,
                // which times 3 gives a left margin of 165 px. Integer division drops half a dp
                // when the difference is odd.
                int w = (int)(dm.widthPixels / dm.density) ; // dp宽度
                int left = (int)(((w - mWidth) / 2) * dm.density);
                layoutParams.leftMargin = left;
                mExpressContainer = new FrameLayout(AppActivity.app);
                mExpressContainer.setBackgroundColor(Color.parseColor("#D5D5D5"));
                AppActivity.app.addContentView(mExpressContainer, layoutParams);
                mExpressContainer.setVisibility(View.INVISIBLE);
                // load uses mTTAdNative and play and close use mExpressContainer, so all three
                // must run after this runnable.
                mTTAdNative = BudManager.get().createAdNative(AppActivity.app);
            }
        });

    }

    public static void load(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for a template ad of 250 by 220 dp.
                float expressViewWidth = mWidth;
                float expressViewHeight = 220;
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        //模板广告需要设置期望个性化模板广告的大小,单位dp
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                        .build();

                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        BudManager.emitJs("ad_error", "nativeExpress", s);
                        // A failed request is reported and retried after 40 seconds.
                        _reload(codeId);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result is only logged. No reload is scheduled, so the slot
                        // stays unloaded until load is called again.
                        if (ads == null || ads.size() == 0) {
                            Log.e("BudCall-ne", "返回广告数量为0");
                            return;
                        }
                        TTNativeExpressAd ad = ads.get(0);
                        startTime = System.currentTimeMillis();
                        // ad_ready carries no slot id here and is sent before rendering. isLoaded
                        // becomes true only in onRenderSuccess.
                        BudManager.emitJs("ad_ready", "nativeExpress", "");
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                BudManager.emitJs("ad_click", "nativeExpress", "");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                BudManager.emitJs("ad_show", "nativeExpress", "");
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // The failed ad is destroyed and its reference cleared. The
                                // 40-second reload will replace it.
                                ad.destroy();
                                mTTAd = null;
                                BudManager.emitJs("render_fail", "nativeExpress", code + ":" + msg);
                                _ads.remove(codeId);
                                _reload(codeId);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Caching the rendered view here makes it available to play and
                                // isLoaded.
                                BudManager.emitJs("render_succ", "nativeExpress", "");
                                //返回view的宽高 单位 dp
                                _ads.put(codeId, view);
                            }
                        });
                        //dislike设置
                        ad.setDislikeCallback(AppActivity.app, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        // Rendering reports through the listener above. The ad is kept in mTTAd so
                        // close or a render failure can destroy it.
                        ad.render();
                        mTTAd = ad;
                    }
                });
            }
        });
    }

    /**
     * Empties the container on the UI thread but leaves its visibility, the playing flag and the
     * cache alone, so a later play attaches the cached view again.
     */
    public static void _removeViews() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.removeAllViews();
            }
        });
    }

    public static void play(final String codeId) {
        Log.e("Bud", "1");
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second play without a close in between is ignored.
                if (mIsPlaying) return;
                mPlayingId = "";
                View ad = _ads.get(codeId);
                Log.e("Bud","添加信息流");
                if (ad != null) {
                    // The cached view is attached only when the container is empty, so a view left
                    // by an earlier show stays and is shown again.
                    if (mExpressContainer.getChildCount() == 0) {
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(ad);
                    }
                    playCount++;
                    // mPlayingId is set only inside this branch, so if the container was already
                    // visible, the next close will not recycle.
                    if (mExpressContainer.getVisibility() == View.INVISIBLE) {
                        mExpressContainer.setVisibility(View.VISIBLE);
                        mPlayingId = codeId;
                    }
                    mLastShowTime = System.currentTimeMillis();
                }
                // This is set even when no cached view existed, and close then only hides the
                // container.
                mIsPlaying = true;

            }
        });
    }

    /**
     * True from render success until a render failure or a recycle removes the view.
     */
    public static boolean isLoaded(String codeId) {
        View ad = _ads.get(codeId);
        return ad != null;
    }

    public static void close(final String codeId) {
        Log.e("Bud", "2");
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsPlaying) return;
                Log.e("Bud", "关闭信息流");
                if (mPlayingId.length() > 0) {

                    // Example: after three counted plays playCount is 3, so this close drops the
                    // view, destroys the ad and calls load at once instead of waiting 40 seconds.
                    if (playCount > 2) {
                        _ads.remove(mPlayingId);
                        mExpressContainer.removeAllViews();
                        playCount = 0;
                        Log.e("Bud", "移除信息流");
                        if (mTTAd != null) {
                            mTTAd.destroy();
                            mTTAd = null;
                        }
                        load(mPlayingId);
                    }

                }
                // The container is hidden on every close, whether or not it recycled.
                mExpressContainer.setVisibility(View.INVISIBLE);
                mIsPlaying = false;
            }
        });
    }

    /**
     * new Handler() needs a Looper on the calling thread. The reload fires after 4000 * 10 ms,
     * which is 40 seconds.
     */
    public static void _reload(final String slotID) {
        Log.e("Bud", "重新加载信息流");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load(slotID);
            }
        }, 4000 * 10);
    }
}
