// Stand-in for the GDT ad SDK, which no registry serves. No network: an interstitial. loadAD answers
// later on the main looper; an empty app id or position id fails through onNoAD. Once shown it
// reports opened and exposure, then a few seconds later closed. With a media listener it is a
// video, and reports the video's start and end as well.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    static final int ERROR_EMPTY_ID = 4001;
    static final long SHOW_MS = 5000;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mAppId;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private UnifiedInterstitialMediaListener mMediaListener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mMediaListener = listener;
    }

    public void loadAD() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_EMPTY_ID, "app id or position id is empty"));
                    return;
                }
                if (mMediaListener != null) {
                    mMediaListener.onVideoInit();
                    mMediaListener.onVideoLoading();
                    mMediaListener.onVideoReady(SHOW_MS);
                }
                mListener.onADReceive();
                mListener.onVideoCached();
            }
        });
    }

    /**
     * This stub ignores the activity and draws nothing; GDT shows the ad over it.
     */
    public void show(Activity activity) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
                if (mMediaListener != null) {
                    mMediaListener.onVideoStart();
                }
            }
        });
        mMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoComplete();
                }
                mListener.onADClosed();
            }
        }, SHOW_MS);
    }

    public void destroy() {
        mMain.removeCallbacksAndMessages(null);
    }
}
