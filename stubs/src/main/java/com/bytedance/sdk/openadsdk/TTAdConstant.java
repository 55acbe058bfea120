// Stand-in for the TT ad SDK: its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /**
     * An ad that promotes an app: a click downloads it.
     */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /**
     * Scenes a reward video is shown in.
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        HOME_OPEN_BONUS,
        GAME_START_BONUS,
        GAME_FINISH_REWARDS
    }
}
