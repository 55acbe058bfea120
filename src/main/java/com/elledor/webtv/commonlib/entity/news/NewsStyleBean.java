package com.elledor.webtv.commonlib.entity.news;

/**
 * A headline style.
 */
public class NewsStyleBean {
}
