/*
 * A media builds the slot with the Builder, which writes into a single instance. Settings the
 * media leaves alone keep their defaults: one ad, deep links allowed, skip view shown. shallowCopy
 * gives a second slot whose fields can be set independently, while lists, views and configs stay
 * shared. getConfig lets later code pull a typed PtgConfig out of what the media added.
 */
package com.torvalia.adsdk.lib.model;

import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.config.PtgConfig;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.tracking.TrackingData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One ad request: the media's slot and what it accepts. The dispatcher writes the chosen consumer
 * item and the consumer slot id into it, the tracking wrapper its TrackingData.
 */
public class AdSlot implements Cloneable {

    private String codeId;
    private String ptgSlotId;
    /**
     * Default of one ad when the media sets no count.
     */
    private int adCount = 1;
    private int stype;
    private int nativeAdType;
    private int categoryType;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private boolean supportDeepLink = true;
    private boolean autoPlay;
    private int orientation;
    private String mediaExtra;
    private String userID;
    private String rewardName;
    private int rewardAmount;
    private boolean needSkipView = true;
    private int skipButtonOffsetTopDp;
    /**
     * The container in use; originalAdContainer holds a second one, set only through its own
     * setter and null until then.
     */
    private ViewGroup adContainer;
    private ViewGroup originalAdContainer;
    private List<View> clickView;
    private List<View> creativeView;
    private boolean concurrent;
    private boolean uniqueReq;
    /**
     * Both are fixed when the slot is created: the creation time in ms and a random int in [0,
     * Integer.MAX_VALUE). Shallow copies carry the same pair until it is set again.
     */
    private long randomTime = System.currentTimeMillis();
    private int randomToken = new Random().nextInt(Integer.MAX_VALUE);
    private DispatchPolicyCustomerItem dispatchPolicyCustomerItem;
    private TrackingData trackingData;
    /**
     * Each slot starts with its own empty list, filled only through Builder.addConfig; shallow
     * copies share it.
     */
    private List<PtgConfig> configs = new ArrayList<>();

    public String getCodeId() {
        return codeId;
    }

    /**
     * The Builder has no setter for codeId, so it is only filled here, after build.
     */
    public void setCodeID(String codeID) {
        this.codeId = codeID;
    }

    public String getPtgSlotID() {
        return ptgSlotId;
    }

    public void setPtgSlotID(String ptgSlotId) {
        this.ptgSlotId = ptgSlotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public void setNativeAdType(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserID() {
        return userID;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean needSkipView() {
        return needSkipView;
    }

    public int getSkipButtonOffsetTopDp() {
        return skipButtonOffsetTopDp;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
    }

    public ViewGroup getOriginalAdContainer() {
        return originalAdContainer;
    }

    public void setOriginalAdContainer(ViewGroup container) {
        this.originalAdContainer = container;
    }

    public List<View> getClickView() {
        return clickView;
    }

    public List<View> getCreativeView() {
        return creativeView;
    }

    public boolean isConcurrent() {
        return concurrent;
    }

    public void setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
    }

    public boolean isUniqueReq() {
        return uniqueReq;
    }

    public void setUniqueReq(boolean uniqueReq) {
        this.uniqueReq = uniqueReq;
    }

    public long getRandomTime() {
        return randomTime;
    }

    public void setRandomTime(long randomTime) {
        this.randomTime = randomTime;
    }

    public int getRandomToken() {
        return randomToken;
    }

    public void setRandomToken(int randomToken) {
        this.randomToken = randomToken;
    }

    public DispatchPolicyCustomerItem getDispatchPolicyCustomerItem() {
        return dispatchPolicyCustomerItem;
    }

    public void setDispatchPolicyCustomerItem(DispatchPolicyCustomerItem dispatchPolicyCustomerItem) {
        this.dispatchPolicyCustomerItem = dispatchPolicyCustomerItem;
    }

    public TrackingData getTrackingData() {
        return trackingData;
    }

    public void setTrackingData(TrackingData trackingData) {
        this.trackingData = trackingData;
    }

    /**
     * The first config of the given type, or null.
     */
    public <T extends PtgConfig> T getConfig(Class<T> tClass) {
        // Scans in insertion order and also matches subclasses: with configs [A, B] where B
        // extends A, asking for A returns the A and asking for B returns the B.
        for (PtgConfig config : configs) {
            if (tClass.isInstance(config)) {
                return tClass.cast(config);
            }
        }
        return null;
    }

    /**
     * A copy that shares the containers, views, configs and tracking objects with this slot.
     */
    public AdSlot shallowCopy() {
        // Object.clone copies each field once, so setting a field on the copy (say
        // setTrackingData) leaves this slot alone, while adding to a shared list changes both.
        try {
            return (AdSlot) clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable, as AdSlot implements Cloneable; wrapping it in an error avoids
            // declaring the checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Only the ids and the count go in, so logging a slot prints no views or tracking data.
        return "AdSlot{ptgSlotId='" + ptgSlotId + "', codeId='" + codeId + "', adCount=" + adCount + '}';
    }

    /**
     * Sets what a media asks of a request; the dispatcher fills the rest.
     */
    public static class Builder {
        /**
         * build returns this very instance, so setter calls made after build change a slot that
         * has already been handed out.
         */
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotID(String ptgSlotId) {
            slot.ptgSlotId = ptgSlotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * The express size is a float pair and the image size below is an int pair; each pair is
         * set together.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setNeedSkipView(boolean needSkipView) {
            slot.needSkipView = needSkipView;
            return this;
        }

        public Builder setSkipButtonOffsetTopDp(int offsetTopDp) {
            slot.skipButtonOffsetTopDp = offsetTopDp;
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            slot.adContainer = container;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show in the slot.
         */
        public Builder setClickView(List<View> clickView) {
            slot.clickView = clickView;
            return this;
        }

        public Builder setCreativeView(List<View> creativeView) {
            slot.creativeView = creativeView;
            return this;
        }

        /**
         * Configs accumulate, duplicates included; getConfig returns the first match.
         */
        public Builder addConfig(PtgConfig config) {
            slot.configs.add(config);
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
