/*
 * Builds TT's own AdSlot from the SDK's AdSlot by copying its fields one to one.
 */
package com.torvalia.tt.utils;

import com.torvalia.adsdk.lib.model.AdSlot;

public class TTSlotBuilder {

    /**
     * TT's slot for the consumer slot id the dispatcher wrote into the slot, with what the media
     * asked that TT's slot takes.
     */
    public static com.bytedance.sdk.openadsdk.AdSlot buildExpressSlot(AdSlot slot) {
        // Every field is copied whatever the ad type, so the reward name and amount reach TT for
        // banner and splash slots too. The express size and the image size are each passed as the
        // slot's accepted width and height.
        return new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight())
                .setImageAcceptedSize(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight())
                .setSupportDeepLink(slot.isSupportDeepLink())
                .setIsAutoPlay(slot.isAutoPlay())
                .setOrientation(slot.getOrientation())
                .setNativeAdType(slot.getNativeAdType())
                .setMediaExtra(slot.getMediaExtra())
                .setUserID(slot.getUserID())
                .setRewardName(slot.getRewardName())
                .setRewardAmount(slot.getRewardAmount())
                .build();
    }
}
