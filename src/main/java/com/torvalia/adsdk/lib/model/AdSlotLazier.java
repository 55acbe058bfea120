/*
 * Lets callers hold one AdSlot object while the data behind it is swapped. Each overridden getter
 * and setter checks the proxy field on every call: when a proxy is set the call is forwarded to
 * it, otherwise the inherited AdSlot state is used. Because the check happens per call, setProxy
 * redirects later reads and writes at once. A value written through this object lands only in
 * whichever slot was active at that moment.
 */
package com.torvalia.adsdk.lib.model;

import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.config.PtgConfig;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.tracking.TrackingData;

import java.util.List;

/**
 * 代理类：设置了代理的 AdSlot 时，所有读写都转发给它；
 * 未设置代理时使用自身的数据
 */
public class AdSlotLazier extends AdSlot {

    /**
     * While this is non-null it receives every overridden call; null means the inherited fields
     * are used. Nothing is copied when it changes, so values stored before a proxy is assigned
     * stay in the inherited state and are hidden until the proxy is cleared again.
     */
    private AdSlot proxy;

    /**
     * Can be called at any time, including with null to return to the own data. Example: after
     * setCodeID("a") with no proxy, setProxy(p) makes getCodeId() read from p, and setProxy(null)
     * makes it read the inherited state again.
     */
    public void setProxy(AdSlot proxy) {
        this.proxy = proxy;
    }


    /**
     * Every getter follows the same pattern. The null check is repeated in each call rather than
     * cached, so if the proxy is swapped between two reads, such as width then height, the two
     * values come from different slots.
     */
    @Override
    public float getExpressViewAcceptedWidth() {
        if (proxy != null) {
            return proxy.getExpressViewAcceptedWidth();
        }
        return super.getExpressViewAcceptedWidth();
    }

    @Override
    public int getStype() {
        if (proxy != null) {
            return proxy.getStype();
        }
        return super.getStype();
    }

    @Override
    public float getExpressViewAcceptedHeight() {

        if (proxy != null) {
            return proxy.getExpressViewAcceptedHeight();
        }
        return super.getExpressViewAcceptedHeight();
    }

    @Override
    public int getSkipButtonOffsetTopDp() {

        if (proxy != null) {
            return proxy.getSkipButtonOffsetTopDp();
        }
        return super.getSkipButtonOffsetTopDp();
    }

    /**
     * With a proxy set, the container is read from the proxy, so a container assigned to this
     * object earlier, while no proxy was set, is not returned.
     */
    @Override
    public ViewGroup getAdContainer() {
        if (proxy != null) {
            return proxy.getAdContainer();
        }
        return super.getAdContainer();
    }

    @Override
    public ViewGroup getOriginalAdContainer() {

        if (proxy != null) {
            return proxy.getOriginalAdContainer();
        }
        return super.getOriginalAdContainer();
    }

    @Override
    public int getNativeAdType() {

        if (proxy != null) {
            return proxy.getNativeAdType();
        }
        return super.getNativeAdType();
    }

    /**
     * Random time and token are routed like any other field. When several wrappers share one
     * proxy, they all read the same values.
     */
    @Override
    public long getRandomTime() {
        if (proxy != null) {
            return proxy.getRandomTime();
        }
        return super.getRandomTime();
    }

    @Override
    public int getRandomToken() {
        if (proxy != null) {
            return proxy.getRandomToken();
        }
        return super.getRandomToken();
    }

    /**
     * The policy item returned is whatever the active target holds, either the proxy or the
     * inherited state.
     */
    @Override
    public DispatchPolicyCustomerItem getDispatchPolicyCustomerItem() {
        if (proxy != null) {
            return proxy.getDispatchPolicyCustomerItem();
        }
        return super.getDispatchPolicyCustomerItem();
    }

    @Override
    public int getCategoryType() {
        if (proxy != null) {
            return proxy.getCategoryType();
        }
        return super.getCategoryType();
    }

    @Override
    public List<View> getClickView() {
        if (proxy != null) {
            return proxy.getClickView();
        }
        return super.getClickView();
    }

    @Override
    public List<View> getCreativeView() {
        if (proxy != null) {
            return proxy.getCreativeView();
        }
        return super.getCreativeView();
    }

    /**
     * The getter here is getCodeId, while the setter below is setCodeID; both go through the same
     * proxy check and reach the same target.
     */
    @Override
    public String getCodeId() {
        if (proxy != null) {
            return proxy.getCodeId();
        }
        return super.getCodeId();
    }


    @Override
    public String getPtgSlotID() {
        if (proxy != null) {
            return proxy.getPtgSlotID();
        }
        return super.getPtgSlotID();
    }


    @Override
    public int getAdCount() {
        if (proxy != null) {
            return proxy.getAdCount();
        }
        return super.getAdCount();
    }


    @Override
    public String getMediaExtra() {
        if (proxy != null) {
            return proxy.getMediaExtra();
        }
        return super.getMediaExtra();
    }

    @Override
    public boolean isAutoPlay() {
        if (proxy != null) {
            return proxy.isAutoPlay();
        }
        return super.isAutoPlay();
    }

    @Override
    public int getOrientation() {
        if (proxy != null) {
            return proxy.getOrientation();
        }
        return super.getOrientation();
    }

    @Override
    public int getRewardAmount() {
        if (proxy != null) {
            return proxy.getRewardAmount();
        }
        return super.getRewardAmount();
    }

    @Override
    public String getRewardName() {
        if (proxy != null) {
            return proxy.getRewardName();
        }
        return super.getRewardName();
    }

    @Override
    public String getUserID() {
        if (proxy != null) {
            return proxy.getUserID();
        }
        return super.getUserID();
    }

    @Override
    public int getImgAcceptedWidth() {
        if (proxy != null) {
            return proxy.getImgAcceptedWidth();
        }
        return super.getImgAcceptedWidth();
    }

    @Override
    public int getImgAcceptedHeight() {
        if (proxy != null) {
            return proxy.getImgAcceptedHeight();
        }
        return super.getImgAcceptedHeight();
    }

    @Override
    public boolean isSupportDeepLink() {
        if (proxy != null) {
            return proxy.isSupportDeepLink();
        }
        return super.isSupportDeepLink();
    }

    @Override
    public boolean needSkipView() {
        if (proxy != null) {
            return proxy.needSkipView();
        }
        return super.needSkipView();
    }

    @Override
    public boolean isConcurrent() {
        if (proxy != null) {
            return proxy.isConcurrent();
        }
        return super.isConcurrent();
    }

    @Override
    public boolean isUniqueReq() {
        if (proxy != null) {
            return proxy.isUniqueReq();
        }
        return super.isUniqueReq();
    }

    /**
     * Tracking data follows the same routing. Data set on this object before a proxy existed is
     * not what a caller sees once a proxy is attached.
     */
    @Override
    public TrackingData getTrackingData() {
        if (proxy != null) {
            return proxy.getTrackingData();
        }
        return super.getTrackingData();
    }

    /**
     * The class argument is passed through unchanged, so the active target's getConfig decides
     * which instance of type T comes back.
     */
    @Override
    public <T extends PtgConfig> T getConfig(Class<T> tClass) {
        if (proxy != null) {
            return proxy.getConfig(tClass);
        }
        return super.getConfig(tClass);
    }

    /**
     * With a proxy set, the copy is taken from the proxy and reflects the proxy's data rather than
     * this object's inherited fields.
     */
    @Override
    public AdSlot shallowCopy() {
        if (proxy != null) {
            return proxy.shallowCopy();
        }
        return super.shallowCopy();
    }

    /**
     * Setters mirror the getters. With a proxy set, the value is written only to the proxy and the
     * inherited field is left untouched, so it is not visible after setProxy(null).
     */
    @Override
    public void setAdContainer(ViewGroup container) {
        if (proxy != null) {
            proxy.setAdContainer(container);
        } else {
            super.setAdContainer(container);
        }
    }

    @Override
    public void setOriginalAdContainer(ViewGroup container) {
        if (proxy != null) {
            proxy.setOriginalAdContainer(container);
        } else {
            super.setOriginalAdContainer(container);
        }
    }

    @Override
    public void setNativeAdType(int nativeAdType) {
        if (proxy != null) {
            proxy.setNativeAdType(nativeAdType);
        } else {
            super.setNativeAdType(nativeAdType);
        }
    }

    /**
     * Writing through a wrapper that shares its proxy with other wrappers changes the value seen
     * by all of them.
     */
    @Override
    public void setRandomTime(long randomTime) {
        if (proxy != null) {
            proxy.setRandomTime(randomTime);
        } else {
            super.setRandomTime(randomTime);
        }
    }

    @Override
    public void setRandomToken(int randomToken) {
        if (proxy != null) {
            proxy.setRandomToken(randomToken);
        } else {
            super.setRandomToken(randomToken);
        }
    }

    /**
     * Same routing as the other setters: the item goes to the proxy when one is set and to the
     * inherited state otherwise.
     */
    @Override
    public void setDispatchPolicyCustomerItem(
            DispatchPolicyCustomerItem dispatchPolicyCustomerItem) {
        if (proxy != null) {
            proxy.setDispatchPolicyCustomerItem(dispatchPolicyCustomerItem);
        } else {
            super.setDispatchPolicyCustomerItem(dispatchPolicyCustomerItem);
        }
    }

    @Override
    public void setCategoryType(int categoryType) {
        if (proxy != null) {
            proxy.setCategoryType(categoryType);
        } else {
            super.setCategoryType(categoryType);
        }
    }

    @Override
    public void setStype(int stype) {
        if (proxy != null) {
            proxy.setStype(stype);
        } else {
            super.setStype(stype);
        }
    }

    @Override
    public void setCodeID(String codeID) {
        if (proxy != null) {
            proxy.setCodeID(codeID);
        } else {
            super.setCodeID(codeID);
        }
    }

    @Override
    public void setPtgSlotID(String ptgSlotId) {
        if (proxy != null) {
            proxy.setPtgSlotID(ptgSlotId);
        } else {
            super.setPtgSlotID(ptgSlotId);
        }
    }

    @Override
    public void setAdCount(int adCount) {
        if (proxy != null) {
            proxy.setAdCount(adCount);
        } else {
            super.setAdCount(adCount);
        }
    }


    /**
     * The unique-request and concurrent flags follow the same routing. Setting either one while a
     * proxy is set changes that proxy's flag for everything that reads it.
     */
    @Override
    public void setUniqueReq(boolean uniqueReq) {
        if (proxy != null) {
            proxy.setUniqueReq(uniqueReq);
        } else {
            super.setUniqueReq(uniqueReq);
        }
    }

    @Override
    public void setConcurrent(boolean concurrent) {
        if (proxy != null) {
            proxy.setConcurrent(concurrent);
        } else {
            super.setConcurrent(concurrent);
        }
    }

    /**
     * Tracking data set while a proxy is active is stored only on the proxy.
     */
    @Override
    public void setTrackingData(TrackingData trackingData) {
        if (proxy != null) {
            proxy.setTrackingData(trackingData);
        } else {
            super.setTrackingData(trackingData);
        }
    }

    /**
     * Describes the proxy when one is set, so log output shows the proxy's contents and not this
     * object's inherited fields.
     */
    @Override
    public String toString() {
        if (proxy != null) {
            return proxy.toString();
        }
        return super.toString();
    }
}
