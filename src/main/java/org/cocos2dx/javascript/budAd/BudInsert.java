/*
 * Loads and shows interstitial template ads keyed by slot id, reporting their events to JavaScript
 * through BudManager.emitJs. load requests one ad sized 600 by 900, starts rendering it and caches
 * it. play shows the cached ad on the UI thread. Dismissal drops the ad and loads another at once,
 * while request errors and render failures retry after 40 seconds.
 */
package org.cocos2dx.javascript.budAd;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class BudInsert {
    private static TTAdNative mTTAdNative;
    /**
     * Holds one ad per slot. Entries are cleared on dismiss or render failure.
     */
    private static Map<String, TTNativeExpressAd> _ads;
    static {
        _ads = new HashMap<String, TTNativeExpressAd>();
    }

    public static void init() {
        // Must follow BudManager.init, since get() throws until the SDK is started.
        mTTAdNative = BudManager.get().createAdNative(AppActivity.app);
    }

    public static void load(final String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 900)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                BudManager.emitJs("ad_error", "insert", s);
                // A failed request is reported with the SDK message and retried after 40 seconds.
                _reload(codeId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns without a reload, so the slot stays unloaded until load
                // is called again.
                if (ads == null || ads.size() == 0) return;
                // ad_ready is sent as soon as the ad arrives, before it is rendered.
                BudManager.emitJs("ad_ready", "insert", codeId);
                final TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        BudManager.emitJs("ad_close", "insert", "");
                        // Removing the ad before calling load keeps isLoaded false until the
                        // replacement arrives.
                        BudInsert._ads.remove(codeId);
                        BudInsert.load(codeId);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        BudManager.emitJs("ad_click", "insert", "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        BudManager.emitJs("ad_show", "insert", "");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        BudManager.emitJs("render_fail", "insert", msg);
                        // The failed ad is removed, so isLoaded is false while the 40-second
                        // reload is pending.
                        BudInsert._ads.remove(codeId);
                        _reload(codeId);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        BudManager.emitJs("render_succ", "insert", "");
                    }
                });
                ad.render();
                // The ad is cached right after render starts, so isLoaded can be true before
                // onRenderSuccess.
                BudInsert._ads.put(codeId, ad);
            }
        });
    }

    public static boolean isLoaded(String codeId) {
        TTNativeExpressAd ad = _ads.get(codeId);
        return ad != null;
    }

    public static void play(final String codeId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTNativeExpressAd ad = _ads.get(codeId);
                // A slot with nothing cached is ignored silently.
                if (ad != null) {
                    ad.showInteractionExpressAd(AppActivity.app);
                }
            }
        });
    }

    /**
     * new Handler() needs a Looper on the calling thread. load runs again after 4000 * 10 ms,
     * which is 40 seconds.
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
