/*
 * Any load listener that extends this reports failure as a code plus a message.
 */
package com.torvalia.adsdk.lib.interf;

/**
 * Failure callback shared by every load listener.
 */
public interface Error {
    void onError(int code, String message);
}
