// Stand-in for the GDT ad SDK, which no registry serves. No network: an ad's size in dp.
package com.qq.e.ads.nativ;

public class ADSize {
    final int mWidth;
    final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
