// Stand-in for the GDT ad SDK, which no registry serves. No network: a banner, a solid placeholder the
// width of its parent. loadAD answers later on the main looper; an empty app id or position id
// fails through onNoAD. It reports exposure when it is attached to a window.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    static final int ERROR_EMPTY_ID = 4001;
    static final int HEIGHT_DP = 50;

    private final String mAppId;
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private boolean mLoaded;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
        setBackgroundColor(Color.rgb(20, 120, 220));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT_DP * activity.getResources().getDisplayMetrics().density)));
    }

    /**
     * Ignored in this stub; GDT reloads the banner every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_EMPTY_ID, "app id or position id is empty"));
                } else {
                    mLoaded = true;
                    mListener.onADReceive();
                }
            }
        });
    }

    public void destroy() {
        mLoaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            mListener.onADExposure();
        }
    }
}
