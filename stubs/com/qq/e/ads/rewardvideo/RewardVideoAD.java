// Stand-in for the GDT ad SDK, which no registry serves. No network: a rewarded video. loadAD answers
// later on the main looper; an empty app id or position id fails through onError. Once shown it
// reports show and exposure, then a few seconds later complete, reward and close. An ad expires
// a fixed time after its load.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    static final int ERROR_EMPTY_ID = 4001;
    static final long PLAY_MS = 5000;
    static final long LIFETIME_MS = 30 * 60 * 1000;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mAppId;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private long mLoadTime;
    private boolean mShown;

    /**
     * volumeOn is ignored here, while the SDK plays the video muted when it is false.
     */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
                    mListener.onError(new AdError(ERROR_EMPTY_ID, "app id or position id is empty"));
                    return;
                }
                mLoadTime = SystemClock.elapsedRealtime();
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public long getExpireTimestamp() {
        return mLoadTime + LIFETIME_MS;
    }

    public void showAD() {
        mShown = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
        mMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onReward();
                mListener.onADClose();
            }
        }, PLAY_MS);
    }
}
