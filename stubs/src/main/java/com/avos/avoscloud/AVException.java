// Stand-in for LeanCloud's AVException: a failed LeanCloud call.
package com.avos.avoscloud;

/**
 * Carries no code or message, unlike LeanCloud's, which gives getCode.
 */
public class AVException extends Exception {
}
