/*
 * Loads and shows full-screen video ads keyed by slot id, reporting each event to JavaScript
 * through BudManager.emitJs. init creates the ad loader, and load requests a vertical ad and
 * caches it by slot as soon as it arrives. play shows the cached ad on the UI thread. When the
 * viewer closes it, the ad is dropped and a replacement is requested at once, while a failed
 * request retries after 40 seconds. Download progress for apps offered by an ad is only logged.
 */
package org.cocos2dx.javascript.budAd;

import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class BudFullScreen {
    private static TTAdNative mTTAdNative;
    /**
     * Holds at most one loaded ad per slot. A new load for the same slot replaces the entry.
     */
    private static Map<String, TTFullScreenVideoAd> _ads;
    /**
     * Set by the first download progress callback and cleared when the download goes idle.
     */
    private static boolean mHasShowDownloadActive = false;
    static {
        _ads = new HashMap<String, TTFullScreenVideoAd>();
    }

    public static void init() {
        // Unlike the banner, this runs on the calling thread, and it must follow BudManager.init
        // because get() throws until the SDK is started.
        mTTAdNative = BudManager.get().createAdNative(AppActivity.app);
    }

    public static void load(final String codeId) {
        // The request is built and sent from the calling thread, asking for a vertically oriented
        // ad for this slot.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BudManager.emitJs("ad_error", "fullScreen", message);
                BudFullScreen._reload(codeId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad counts as loaded here, before the video is cached, because the cached
                // callback below does nothing.
                BudFullScreen._ads.put(codeId, ad);
                // codeId is sent so the game can tell which slot is ready.
                BudManager.emitJs("ad_ready", "fullScreen", codeId);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        BudManager.emitJs("ad_show", "fullScreen", codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        BudManager.emitJs("ad_click", "fullScreen", "");
                    }

                    @Override
                    public void onAdClose() {
                        BudManager.emitJs("ad_close", "fullScreen", codeId);
                        // The closed ad is removed and a replacement requested, so isLoaded is
                        // false until the new one loads.
                        BudFullScreen._ads.remove(codeId);
                        // The reload on close is immediate, unlike the 40-second delay after an
                        // error.
                        BudFullScreen.load(codeId);
                    }

                    @Override
                    public void onVideoComplete() {
                        BudManager.emitJs("ad_complete", "fullScreen", codeId);
                    }

                    @Override
                    public void onSkippedVideo() {
                        BudManager.emitJs("ad_skip", "fullScreen", codeId);
                    }
                });
                // These callbacks log progress for apps the ad offers. Only onIdle and
                // onDownloadActive change mHasShowDownloadActive.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });

            }

            // Nothing happens here, because isLoaded already became true when the ad object
            // arrived.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * Stays true after play until onAdClose removes the ad.
     */
    public static boolean isLoaded(String codeId) {
        TTFullScreenVideoAd ad = _ads.get(codeId);
        return ad != null;
    }

    public static void play(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = _ads.get(codeId);
                // A slot with no loaded ad is ignored silently, and no event is sent.
                if (ad != null) {
                    ad.showFullScreenVideoAd(AppActivity.app);
                }
            }
        });
    }

    /**
     * new Handler() needs a Looper on the calling thread. The retry fires after 4000 * 10 = 40000
     * ms.
     */
    public static void _reload(final String slotID) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load(slotID);
            }
        }, 4000 * 10);
    }


}
