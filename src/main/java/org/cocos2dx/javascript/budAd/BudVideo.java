/*
 * Loads and shows rewarded video ads through the ad SDK, keyed by code id, and reports each stage
 * to script through BudManager.emitJs. A loaded ad is kept in the shared _ads map, where isLoaded
 * and play look it up, and a close or a video error removes it. After a close the same id is
 * loaded again at once, while a load or video error schedules a retry 40 seconds later through
 * _reload. init must run before load, because load uses the loader that init creates.
 */
package org.cocos2dx.javascript.budAd;

import android.os.Handler;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class BudVideo {
    /**
     * Holds at most one ad per code id; a second successful load for the same id replaces the
     * first.
     */
    private static Map<String, TTRewardVideoAd> _ads = new HashMap<>();
    private static TTAdNative mTTAdNative;

    /**
     * Set by the download listener when a download turns active and cleared when it goes idle;
     * nothing in this class reads it.
     */
    private static boolean mHasShowDownloadActive = false;

    public static void init() {
        // The loader is built from the app activity; every load call uses it, so this must run
        // first.
        mTTAdNative = BudManager.get().createAdNative(AppActivity.app);
    }

    public static void load(final String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user")
                .setOrientation(TTAdConstant.VERTICAL)//竖屏
                .setMediaExtra("")
                .build();
        // Each successful load attaches new interaction and download listeners to the ad it
        // returns, and each listener reports under the codeId it was created with.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Nothing is stored on error, a new load is scheduled 40 seconds out, and the
                // script gets the SDK message instead of the code id.
                _reload(codeId);
                BudManager.emitJs("ad_error", "video", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                BudManager.emitJs("ad_ready", "video", codeId);
                _ads.put(codeId, ad);

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        BudManager.emitJs("ad_show", "video", codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Removing the entry before reloading makes isLoaded report false until
                        // the new load succeeds.
                        _ads.remove(codeId);
                        BudManager.emitJs("ad_close", "video", codeId);
                        load(codeId);
                    }

                    @Override
                    public void onVideoComplete() {
                        BudManager.emitJs("ad_complete", "video", codeId);
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error drops the ad and waits 40 seconds before loading again,
                        // unlike a close, which reloads at once.
                        _ads.remove(codeId);
                        _reload(codeId);
                        BudManager.emitJs("ad_error", "video", codeId);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Only a verified reward counts as a success; the amount and name are not
                        // passed on.
                        BudManager.emitJs(rewardVerify ? "ad_award_succ" : "ad_award_fail", "video", codeId);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported with the same event as a failed reward check, so the
                        // script cannot tell them apart.
                        BudManager.emitJs("ad_award_fail", "video", codeId);
                    }
                });


                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    public static boolean isLoaded(String codeId) {
        // True only between a successful load and that ad's close or video error.
        return _ads.get(codeId) != null;
    }

    public static void play(final String codeId) {
        // The lookup also runs on the UI thread; an id with no ad does nothing and emits no event.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = _ads.get(codeId);
                if (ad != null) {
                    ad.showRewardVideoAd(AppActivity.app);
                }
            }
        });
    }

    public static void _reload(final String codeId) {
        // The no-argument Handler uses the looper of the thread that calls _reload, so the delayed
        // load runs on that thread.
        new Handler().postDelayed(new Runnable() {//使用Handler的postDelayed实现延时执行代码块
            @Override
            public void run() {
                load(codeId);
            }
        }, 40000);//延迟40秒
    }
}
