/*
 * Shows one native express ad at a time in a container pinned to the bottom of the activity and
 * centred for a 240 dp wide ad. init creates that container once, and load requests one ad per
 * code id and renders it. The view is stored in the shared map only after rendering succeeds, and
 * any failure retries after 40 seconds. play moves a stored view into the container, and close
 * empties and hides it, then destroys and reloads the ad that was shown. The container and playing
 * fields are static, so all code ids share one display slot.
 */
package org.cocos2dx.javascript.gdtAd;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class GdtNativeExpress{

    private NativeExpressAD nativeExpressAD;
    /**
     * Views keyed by code id; an entry exists only after onRenderSuccess and is removed in close,
     * so isLoaded reports rendered ads only.
     */
    private static Map<String,NativeExpressADView> _ads = new HashMap<>();
    private static FrameLayout mExpressContainer;

    /**
     * Set by play and cleared only by close; while it is set, further play calls return without
     * touching the container.
     */
    private static boolean mIsPlaying = false;
    /**
     * Empty means close has nothing to destroy or reload.
     */
    private static String mPlayingId = "";

    /**
     * Ad width in dp, used both for the ADSize in load and for centring the container in init.
     */
    private static int mWidth = 240;

    /**
     * Must run before play or close, which use mExpressContainer without a null check.
     */
    public static void init(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                DisplayMetrics dm = AppActivity.app.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                float scale = dm.density;
                // The free width in dp is halved, then converted back to pixels. Example: 1080 px
                // at density 3 is 360 dp, and (360 - 240) / 2 = 60 dp, so leftMargin = 180 px.
                int width = ((int)(screenWidth/scale) - mWidth)/2;
                params.leftMargin = (int) (width*scale);

                mExpressContainer = new FrameLayout(AppActivity.app);

                AppActivity.app.addContentView(mExpressContainer,params);
                // Starts hidden; play uses the INVISIBLE state to decide whether to record
                // mPlayingId.
                mExpressContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void load(final String codeId){
        // Height is 220 dp; each call builds a new loader whose listener is bound to this codeId.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app,new ADSize(mWidth,220),GdtManager.AppId,codeId, new NativeExpressAD.NativeExpressADListener(){
            @Override
            public void onNoAD(AdError adError) {
                GdtManager.emitJs("ad_error","nativeExpress",adError.getErrorCode() + adError.getErrorMsg());
                _reload(codeId);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only one ad is requested, so only the first entry is rendered.
                final NativeExpressADView ad = list.get(0);
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.render();
                    }
                });

                // Sent when the ad arrives, before rendering finishes, so the view may not be in
                // _ads yet when JS receives this.
                GdtManager.emitJs("ad_ready","nativeExpress",codeId);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                GdtManager.emitJs("render_fail","nativeExpress",codeId);
                nativeExpressADView.destroy();
                _reload(codeId);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                GdtManager.emitJs("render_succ","nativeExpress",codeId);
                _ads.put(codeId,nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                GdtManager.emitJs("ad_show","nativeExpress",codeId);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                GdtManager.emitJs("ad_close","nativeExpress",codeId);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Requests a single ad.
        nativeExpressAD.loadAD(1);

    }

    public static boolean isLoaded(final String codeId){
        return _ads.get(codeId) != null;
    }

    public static void play(final String codeId){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mIsPlaying){
                    return;
                }

                mIsPlaying = true;
                mPlayingId = "";

                // If no ad is stored, nothing is shown, but mIsPlaying stays true until close
                // runs.
                NativeExpressADView ad = _ads.get(codeId);
                if(ad != null){
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(ad);

                    // If the container was already visible, the view is swapped but mPlayingId
                    // stays empty, so close hides it without destroying or reloading it.
                    if(mExpressContainer.getVisibility() == View.INVISIBLE){
                        mExpressContainer.setVisibility(View.VISIBLE);
                        mPlayingId = codeId;
                    }
                }
            }
        });
    }

    public static void close(final String codeId){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mIsPlaying){
                    return;
                }

                mIsPlaying = false;
                mExpressContainer.removeAllViews();
                mExpressContainer.setVisibility(View.INVISIBLE);

                if(mPlayingId.length() > 0){
                    // The view that is playing is destroyed, removed and reloaded, whatever id
                    // is passed.
                    NativeExpressADView ad = _ads.get(mPlayingId);
                    if(ad != null){
                        ad.destroy();
                    }
                    _ads.remove(mPlayingId);

                    // Starts a fresh request for the same slot; play works for it again only after
                    // onRenderSuccess.
                    load(mPlayingId);
                }
            }
        });
    }

    public static void _reload(final String codeId){
        // A Handler built without a Looper argument binds to the calling thread's Looper; load
        // runs after 40 000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load(codeId);
            }
        },40000);
    }
}
