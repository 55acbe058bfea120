/*
 * Holds the SDK's constants; at present only the RitScenes enum.
 */
package com.torvalia.adsdk.lib.constants;

public class PtgAdconstant {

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
