package com.elledor.webtv.commonlib.entity.config;

/**
 * A top message.
 */
public class MessageDetailBean {
}
