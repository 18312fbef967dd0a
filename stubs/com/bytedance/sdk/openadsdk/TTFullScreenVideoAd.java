// Stand-in for the Pangle ad SDK, which no registry serves. No network: a full-screen video. Once shown
// it covers the activity with a placeholder and reports its show; a few seconds later it reports
// complete, then close. A click on the placeholder is the skip button: skip, then close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTFullScreenVideoAd {
    static final long PLAY_MS = 5000;

    private FullScreenVideoAdInteractionListener mListener;
    private View mView;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mListener.onVideoComplete();
            mListener.onAdClose();
        }
    };

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        mView = new View(activity);
        mView.setBackgroundColor(Color.rgb(200, 40, 40));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdNative.MAIN.removeCallbacks(mEnd);
                ((ViewGroup) mView.getParent()).removeView(mView);
                mListener.onSkippedVideo();
                mListener.onAdClose();
            }
        });
        activity.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
        TTAdNative.MAIN.postDelayed(mEnd, PLAY_MS);
    }
}
