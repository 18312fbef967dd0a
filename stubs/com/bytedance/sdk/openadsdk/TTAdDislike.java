// Stand-in for the Pangle ad SDK, which no registry serves. No network: the dislike callback type (no dislike dialog is shown here).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
