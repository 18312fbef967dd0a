// Stand-in for the Pangle ad SDK, which no registry serves. No network: an express ad (banner, feed or
// interstitial) around a placeholder view. render() reports success; the view reports its show
// when it is attached to a window. An interstitial shown reports its show, then its dismissal.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * render always reports success and the dislike callback is ignored, where the real SDK can fail
 * to render. showInteractionExpressAd only sends callbacks, so no dialog appears over the
 * activity.
 */
public class TTNativeExpressAd {
    static final long INTERSTITIAL_SHOW_MS = 5000;
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final View mView;
    private final float mWidthDp;
    private final float mHeightDp;
    private ExpressAdInteractionListener mListener;
    private boolean mDestroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(View view, float widthDp, float heightDp) {
        mView = view;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null && !mDestroyed) {
                    mListener.onAdShow(v, INTERACTION_TYPE_LANDING_PAGE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public View getExpressAdView() {
        return mDestroyed ? null : mView;
    }

    public void render() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRenderSuccess(mView, mWidthDp, mHeightDp);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(mView, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        }, INTERSTITIAL_SHOW_MS);
    }

    public void destroy() {
        mDestroyed = true;
    }
}
