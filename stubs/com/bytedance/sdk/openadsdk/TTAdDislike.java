// Stand-in for the TT ad SDK's TTAdDislike: the callback of the "not interested" choice on an express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
