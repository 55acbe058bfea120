/*
 * Groups version data under a nested DataBean, which declares no fields.
 */
package com.elledor.webtv.commonlib.entity;

/**
 * The app's version information.
 */
public class VersionBean {

    public static class DataBean {
    }
}
