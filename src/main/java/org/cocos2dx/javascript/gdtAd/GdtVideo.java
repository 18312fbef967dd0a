/*
 * Loads and shows a single rewarded video at a time through one shared ad object and one shared
 * listener. load starts a request unless one is pending and records the id that the listener
 * reuses to reload after a close, or 40 seconds after an error. isLoaded reports readiness and
 * starts a fresh load when the ad has been shown or is about to expire. play shows the ad on the
 * UI thread. Every event is forwarded to JS with type "video" and an empty id.
 */
package org.cocos2dx.javascript.gdtAd;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;

public class GdtVideo{

	/**
	 * True from load until onADLoad or onError; while it is set, further load calls return at
	 * once.
	 */
	private static boolean isLoading = false;
    private static RewardVideoAD rewardVideoAD;

    private static boolean adLoaded = false;

    private static boolean videoCached = false;//视频素材是否缓存完成

    private static String mRecordId;


    public static void load(final String recordId){

    	if(isLoading){
    		return;
    	}

    	isLoading = true;

        Log.e("Gdt","video load:" + recordId);

        // Reset so that isLoaded and play refuse the previous ad while the new one loads.
        adLoaded = false;
        videoCached = false;
        mRecordId = recordId;//不能删除

        // Replaces the previous ad object; the shared listener reports for whichever object is
        // current.
        rewardVideoAD = new RewardVideoAD(AppActivity.app, GdtManager.AppId, recordId, mListener , false);
        rewardVideoAD.loadAD();
    }

    public static boolean isLoaded(String recordId){
        if(adLoaded && rewardVideoAD != null){
            if(rewardVideoAD.hasShown()){
                //激励视频广告已经播放过，需要重新加载
                load(recordId);
            }
            else{
                // At least one second of validity must remain. Example: with expiry at 500 000 ms
                // and now at 499 500 ms, 499 500 < 499 000 fails, so a reload starts and false is
                // returned.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    return true;

                } else {
                    Log.e("GdtVideo","过期了");
                    load(recordId);
                }

            }
        }
        return false;
    }

    public static void play(final String recordId){
        if(adLoaded && rewardVideoAD != null){
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAD.showAD();
                }
            });
        }
    }


    private static RewardVideoADListener mListener = new RewardVideoADListener(){
        @Override
        public void onADLoad() {
            isLoading = false;
            adLoaded = true;
            GdtManager.emitJs("ad_ready","video","");
        }

        @Override
        public void onVideoCached() {
            videoCached = true;
        }

        @Override
        public void onADShow() {
            GdtManager.emitJs("ad_show","video","");
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward() {
            GdtManager.emitJs("ad_award_succ","video","");
        }

        @Override
        public void onADClick() {
            GdtManager.emitJs("ad_click","video","");
        }

        @Override
        public void onVideoComplete() {
            GdtManager.emitJs("ad_complete","video","");
        }

        @Override
        public void onADClose() {
            // Loads the next ad right after a close so that a later isLoaded can succeed.
            load(mRecordId);
            GdtManager.emitJs("ad_close","video","");
        }

        @Override
        public void onError(AdError adError) {
            isLoading = false;
            // Uses the id recorded by the last load, since this listener is shared by every
            // request.
            _reload(mRecordId);
            GdtManager.emitJs("ad_error","video",adError.getErrorCode() + adError.getErrorMsg());
        }
    };

	public static void _reload(final String slotID){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				load(slotID);
			}
		},40000);
	}

}
