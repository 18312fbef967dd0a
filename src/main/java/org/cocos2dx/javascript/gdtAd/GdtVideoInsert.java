/*
 * Manages full-screen interstitial ads, one per code id, in two static maps. One map holds the ad
 * object, stored as soon as load requests it, and the other a ready flag set when the ad is
 * received. play shows an ad on the UI thread only when both exist. Closing an ad removes its
 * flag, destroys it and loads a replacement for the same id, and a request that gets no ad retries
 * after 40 seconds. Events go to JS with type "fullScreen" and the code id.
 */
package org.cocos2dx.javascript.gdtAd;

import android.os.Handler;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class GdtVideoInsert{

    /**
     * Holds each id's ad from the moment load starts, whether or not it has arrived.
     */
    private static Map<String, UnifiedInterstitialAD> _ads = new HashMap<>();
    /**
     * Present and true only between onADReceive and onADClosed.
     */
    private static Map<String,Boolean> _adsFlag = new HashMap<>();


    public static void load(final String codeId){

        Log.e("Gdt","fullscreen load:" + codeId);

        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(AppActivity.app, GdtManager.AppId, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                GdtManager.emitJs("ad_ready","fullScreen",codeId);
                _adsFlag.put(codeId,true);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                GdtManager.emitJs("ad_error","fullScreen",adError.getErrorCode() + adError.getErrorMsg());
                _reload(codeId);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                GdtManager.emitJs("ad_show","fullScreen",codeId);
            }

            @Override
            public void onADClicked() {
                GdtManager.emitJs("ad_click","fullScreen",codeId);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                GdtManager.emitJs("ad_close","fullScreen",codeId);
                // The flag is cleared first, so isLoaded and play refuse this id until the
                // replacement arrives.
                _adsFlag.remove(codeId);
                UnifiedInterstitialAD _ad = _ads.get(codeId);
                if(_ad != null){
                    _ad.destroy();
                }
                _ads.remove(codeId);

                // Uses the same codeId, so the new ad takes the destroyed one's place in both
                // maps.
                load(codeId);
            }
        });


        VideoOption.Builder builder = new VideoOption.Builder();
        // Autoplay runs with sound, since muting is turned off.
        iad.setVideoOption(builder.setAutoPlayMuted(false).setAutoPlayPolicy(1).build());

        iad.setVideoPlayPolicy(1);
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                Log.e("Gdt","insert video init");
            }

            @Override
            public void onVideoLoading() {
                Log.e("Gdt","insert video loading");
            }

            @Override
            public void onVideoReady(long duration) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError(AdError error) {
            }

            @Override
            public void onVideoPageOpen() {
            }

            @Override
            public void onVideoPageClose() {
            }
        });

        iad.loadAD();

        // Stored after loadAD so that onADClosed can find and destroy this object later.
        _ads.put(codeId,iad);
    }

    public static boolean isLoaded(String codeId){
        // The null check avoids unboxing a missing entry, so unknown ids report false.
        return _adsFlag.get(codeId) != null && _adsFlag.get(codeId);
    }

    public static void play(final String codeId){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeats the null-safe read from isLoaded on the UI thread at show time.
                Boolean isLoaded = _adsFlag.get(codeId) != null ? _adsFlag.get(codeId) : false;
                UnifiedInterstitialAD ad = _ads.get(codeId);
                if(isLoaded && ad != null){
                    ad.show(AppActivity.app);
                }
            }
        });
    }

    /**
     * Does nothing; load works without it.
     */
    public static void init(){

    }
    /**
     * Runs load for the same id 40 seconds later on the calling thread's Looper.
     */
    public static void _reload(final String codeId){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				load(codeId);
			}
		},40000);
	}
}
