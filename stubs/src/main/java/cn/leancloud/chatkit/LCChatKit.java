// Stand-in for LeanCloud's chat kit: keeps the profile provider and the app id and key that init gives.
package cn.leancloud.chatkit;

import android.content.Context;

public final class LCChatKit {

    private static final LCChatKit INSTANCE = new LCChatKit();
    private LCChatProfileProvider profileProvider;
    private String appId;
    private String appKey;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void setProfileProvider(LCChatProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public LCChatProfileProvider getProfileProvider() {
        return profileProvider;
    }

    /**
     * Only keeps the id and key; LeanCloud's chat kit init also sets up the cloud SDK with them.
     */
    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
