/*
 * Keeps one eagerly built instance of the chat kit's profile provider for the app to register and
 * share.
 */
package com.elledor.webtv.commonlib.utils;

import cn.leancloud.chatkit.LCChatProfileProvider;

/**
 * The users' profiles for LeanCloud's chat kit; one per process.
 */
public class CustomUserProvider implements LCChatProfileProvider {

    private static final CustomUserProvider instance = new CustomUserProvider();

    public static CustomUserProvider getInstance() {
        return instance;
    }
}
