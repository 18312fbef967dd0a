/*
 * Manages banner ads from the ad SDK, showing at most one at a time in a shared bottom-aligned
 * container. init adds the invisible container to the app activity on the UI thread; load creates
 * a banner view per code id in _ads, and _adsFlag records whether that id has received an ad. play
 * attaches a loaded banner and makes the container visible, and close hides it, destroys the
 * banner that was shown and loads that id again. A failed load is retried after 40 seconds.
 */
package org.cocos2dx.javascript.gdtAd;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class GdtBanner {
    private static Map<String, UnifiedBannerView> _ads = new HashMap<>();
    /**
     * Per-id state: true after onADReceive, false after onNoAD, absent before the first callback
     * and after close.
     */
    private static Map<String, Boolean> _adsFlag = new HashMap<>();
    private static FrameLayout mExpressContainer;
    /**
     * True from play until close; play returns early while it is set and close returns early while
     * it is not.
     */
    private static boolean mIsPlaying = false;
    /**
     * Id of the banner that play made visible; when it is empty, close only hides the container.
     */
    private static String mPlayingId = "";
    private static int mWidth = 240;

    public static void init() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Full width, wrapped height, pinned to the bottom of the activity content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                mExpressContainer = new FrameLayout(AppActivity.app);

                AppActivity.app.addContentView(mExpressContainer, layoutParams);
                mExpressContainer.setVisibility(ViewGroup.INVISIBLE);
            }
        });
    }

    public static void load(final String codeId) {
        Log.e("Gdt", "banner load:" + codeId);
        UnifiedBannerView bv = new UnifiedBannerView(AppActivity.app, GdtManager.AppId, codeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The flag stays false, so isLoaded is false until the retry 40 seconds later
                // receives an ad.
                _adsFlag.put(codeId, false);
                _ads.remove(codeId);
                _reload(codeId);
                // Code and message are joined with no separator, e.g. code 12 with message
                // "timeout" gives "12timeout".
                GdtManager.emitJs("ad_error", "banner", error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                GdtManager.emitJs("ad_ready", "banner", codeId);
                _adsFlag.put(codeId, true);
            }

            @Override
            public void onADExposure() {
                GdtManager.emitJs("ad_show", "banner", codeId);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                GdtManager.emitJs("ad_click", "banner", codeId);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

        });
        /**
         * setRefresh 设置为0，即停止自动轮播
         */
        bv.setRefresh(0);
        bv.loadAD();
        // The view is stored right after loadAD, before any callback, so only _adsFlag says
        // whether it can be shown.
        _ads.put(codeId, bv);
    }

    public static boolean isLoaded(String codeId) {
        // Null-safe: an id never loaded, or removed by close, gives false instead of unboxing
        // null.
        return _adsFlag.get(codeId) != null && _adsFlag.get(codeId);
    }

    public static void play(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsPlaying) {
                    return;
                }
                mIsPlaying = true;
                mPlayingId = "";

                UnifiedBannerView ad = _ads.get(codeId);
                Boolean loaded = _adsFlag.get(codeId);
                if (loaded != null && loaded && ad != null) {
                    // Clearing first keeps the container to a single banner.
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(ad);
                    // mPlayingId is set only when this call turns the container visible.
                    if (mExpressContainer.getVisibility() == ViewGroup.INVISIBLE) {
                        mExpressContainer.setVisibility(ViewGroup.VISIBLE);
                        mPlayingId = codeId;
                    }
                }
            }
        });
    }

    public static void close(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsPlaying) {
                    return;
                }

                mIsPlaying = false;

                mExpressContainer.removeAllViews();
                mExpressContainer.setVisibility(ViewGroup.INVISIBLE);

                // For example, after play("a") made the container visible, close("b") still
                // destroys, removes and reloads "a".
                if (mPlayingId.length() > 0) {
                    // The view that is playing is destroyed and reloaded, whatever id is passed.
                    UnifiedBannerView ad = _ads.get(mPlayingId);
                    if (ad != null) ad.destroy();

                    _ads.remove(mPlayingId);
                    _adsFlag.remove(mPlayingId);
                    load(mPlayingId);
                }
            }
        });
    }

    public static void _reload(final String codeId) {
        new Handler().postDelayed(new Runnable() {//使用Handler的postDelayed实现延时执行代码块
            @Override
            public void run() {
                load(codeId);
            }
        }, 40000);//延迟40秒
    }
}
