// Stand-in for the Pangle ad SDK, which no registry serves. No network: a splash ad. Once its listener
// is set it reports its show, then the end of its countdown. A click on the view is the skip
// button.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    static final long COUNTDOWN_MS = 3000;
    // Opens a landing page; only type 4 would download an app.
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final View mView;
    private AdInteractionListener mListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            mListener.onAdTimeOver();
        }
    };

    TTSplashAd(View view) {
        mView = view;
    }

    public View getSplashView() {
        return mView;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdNative.MAIN.removeCallbacks(mTimeOver);
                mListener.onAdSkip();
            }
        });
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(mView, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        TTAdNative.MAIN.postDelayed(mTimeOver, COUNTDOWN_MS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
