// Stand-in for the GDT ad SDK, which no registry serves. No network: video settings, kept by the ad.
package com.qq.e.ads.cfg;

public class VideoOption {
    private boolean mAutoPlayMuted = true;
    private int mAutoPlayPolicy;

    public static class Builder {
        private final VideoOption mOption = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            mOption.mAutoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            mOption.mAutoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return mOption;
        }
    }
}
