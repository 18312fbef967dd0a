/*
 * Loads and shows interstitial ads from the ad SDK per code id, with _ads holding the ad objects
 * and _adsFlag marking which have received an ad. play shows an ad only when both entries are
 * present; after the ad closes it is destroyed, its entries are removed and a new load for the
 * same id starts at once. A failed load is retried after 40 seconds, and each stage is reported to
 * script through GdtManager.emitJs.
 */
package org.cocos2dx.javascript.gdtAd;

import android.os.Handler;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class GdtInsert {
    private static Map<String, UnifiedInterstitialAD> _ads = new HashMap<>();
    private static Map<String, Boolean> _adsFlag = new HashMap<>();

    /**
     * Nothing to prepare; GdtManager.init does not call it.
     */
    public static void init() {
    }

    public static void load(final String codeId) {
        Log.e("Gdt", "insert load:" + codeId);
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(AppActivity.app, GdtManager.AppId, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                GdtManager.emitJs("ad_ready", "insert", codeId);
                _adsFlag.put(codeId, true);
            }

            @Override
            public void onNoAD(AdError error) {
                // The script receives the code and message joined with no separator.
                GdtManager.emitJs("ad_error", "insert", error.getErrorCode() + error.getErrorMsg());
                _reload(codeId);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                GdtManager.emitJs("ad_show", "insert", codeId);
            }

            @Override
            public void onADClicked() {
                GdtManager.emitJs("ad_click", "insert", codeId);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                GdtManager.emitJs("ad_close", "insert", codeId);
                // Clearing the flag first makes isLoaded false until the new load's onADReceive.
                _adsFlag.remove(codeId);
                _ads.get(codeId).destroy();
                _ads.remove(codeId);
                load(codeId);
            }

            @Override
            public void onVideoCached() {

            }
        });
        iad.loadAD();
        // Stored right after loadAD, so the object is in the map before its callbacks fire, but
        // only the flag marks it as ready.
        _ads.put(codeId, iad);
    }

    public static boolean isLoaded(String codeId) {
        // Null-safe: an id with no callback yet, or one that was closed, gives false.
        return _adsFlag.get(codeId) != null && _adsFlag.get(codeId);
    }

    public static void play(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean loaded = _adsFlag.get(codeId);
                UnifiedInterstitialAD ad = _ads.get(codeId);
                // Both the flag and the object must be present; otherwise the call does nothing.
                if (loaded != null && loaded && ad != null) {
                    ad.show(AppActivity.app);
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
