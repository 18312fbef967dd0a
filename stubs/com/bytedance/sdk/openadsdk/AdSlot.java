// Stand-in for the Pangle ad SDK, which no registry serves. No network: an ad request's settings.
package com.bytedance.sdk.openadsdk;

/**
 * Only the code id, express size and ad count are kept, while the real SDK sends every setting
 * with its ad request.
 */
public class AdSlot {
    String mCodeId;
    float mExpressWidth;
    float mExpressHeight;
    int mAdCount = 1;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressWidth = widthDp;
            mSlot.mExpressHeight = heightDp;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        // The settings below change nothing for a placeholder ad.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
