// Stand-in for the Pangle ad SDK, which no registry serves. No network: a rewarded video. Once shown it
// reports its show, and a few seconds later complete, reward and close, as a viewer who watches
// to the end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    static final long PLAY_MS = 5000;

    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This stub draws nothing; Pangle plays the video full screen.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onRewardVerify(true, 1, "");
                mListener.onAdClose();
            }
        }, PLAY_MS);
    }
}
