// Stand-in for the Pangle ad SDK, which no registry serves. No network: the loader. A load answers
// later on the main looper: an empty code id fails through onError, otherwise a placeholder ad
// arrives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load answers on the main looper without any network: an empty code id gives error 40001,
 * and anything else gives placeholder ads, where the real SDK fetches ads from its servers.
 */
public class TTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 40001;
    static final String ERROR_EMPTY_CODE_ID_MSG = "code id is empty";

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** The load answers at once on the main looper, so the timeout never passes here. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.mCodeId)) {
                    listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(placeholder(mContext, slot, Color.rgb(255, 140, 0))));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.mCodeId)) {
                    listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                } else {
                    // Loaded and cached come one right after the other here, whereas the real SDK
                    // reports cached only once the video has downloaded.
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.mCodeId)) {
                    listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(30, 90, 200));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(40, 160, 70));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, Color.rgb(160, 60, 180));
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int color) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.mCodeId)) {
                    listener.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.mAdCount; i++) {
                    ads.add(new TTNativeExpressAd(placeholder(mContext, slot, color), slot.mExpressWidth, slot.mExpressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /** A solid view of the express size that the slot asks for, or of its parent's size. */
    static View placeholder(Context context, AdSlot slot, int color) {
        // The real SDK renders the ad creative, but here a solid colour view is used, sized from
        // the slot's express size in dp times the screen density.
        View view = new View(context);
        view.setBackgroundColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        boolean sized = slot.mExpressWidth > 0 && slot.mExpressHeight > 0;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                sized ? (int) (slot.mExpressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                sized ? (int) (slot.mExpressHeight * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
