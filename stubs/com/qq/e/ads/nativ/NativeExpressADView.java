// Stand-in for the GDT ad SDK, which no registry serves. No network: a native express ad, a solid
// placeholder of the requested size. render() answers on the main looper: it fails when the ad
// is wider than the screen, and succeeds otherwise. It reports exposure when it is attached to a
// window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final ADSize mSize;
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mRendered;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mSize = size;
        mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(30, 150, 90));
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.mWidth * density), (int) (size.mHeight * density)));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                mRendered = mSize.mWidth <= dm.widthPixels / dm.density;
                if (mRendered) {
                    mListener.onRenderSuccess(NativeExpressADView.this);
                } else {
                    mListener.onRenderFail(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        mRendered = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRendered) {
            mListener.onADExposure(this);
        }
    }
}
