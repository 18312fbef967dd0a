// Stand-in for the GDT ad SDK, which no registry serves. No network: video settings, which change nothing for a placeholder ad.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        private final VideoOption mOption = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return mOption;
        }
    }
}
