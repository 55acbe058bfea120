/*
 * Holds the HTTP client's settings in one process-wide instance: callers chain the setters once at
 * start, and the network code reads the values back through the getters. Nothing is validated or
 * derived here, so each getter returns exactly what its setter stored. A field that is never set
 * keeps Java's default of null, 0 or false. Every setter returns the same instance, so order in
 * the chain only matters when one setter is called twice, and then the last value wins.
 */
package com.elledor.webtv.basiclib.utils.network;

import com.elledor.webtv.basiclib.utils.network.cache.converter.SerializableDiskConverter;
import com.elledor.webtv.basiclib.utils.network.cache.model.CacheMode;

import java.io.InputStream;

/**
 * The app's HTTP client settings, set once at start through this chain (times in milliseconds,
 * sizes in bytes).
 */
public final class EasyHttp {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same settings.
     */
    private static final EasyHttp instance = new EasyHttp();
    private String baseUrl;
    private String debugTag;
    private boolean debug;
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    /**
     * Null until setCacheMode is called; the enum offers only NO_CACHE.
     */
    private CacheMode cacheMode;
    private long cacheTime;
    private SerializableDiskConverter cacheDiskConverter;
    private long cacheMaxSize;
    private int cacheVersion;
    /**
     * Null until setCertificates runs; after that it holds the varargs array, which is empty when
     * the setter is called with no arguments.
     */
    private InputStream[] certificates;

    public static EasyHttp getInstance() {
        return instance;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * One call sets both the tag and the switch, so changing either one means passing the other
     * again.
     */
    public EasyHttp debug(String tag, boolean debug) {
        this.debugTag = tag;
        this.debug = debug;
        return this;
    }

    public EasyHttp setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public EasyHttp setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter cacheDiskConverter) {
        this.cacheDiskConverter = cacheDiskConverter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long cacheMaxSize) {
        this.cacheMaxSize = cacheMaxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        return this;
    }

    /**
     * The certificates HTTPS trusts beyond the system's; none given, none added.
     */
    public EasyHttp setCertificates(InputStream... certificates) {
        // The varargs array is kept as it is, not copied, and getCertificates hands back that same
        // array.
        this.certificates = certificates;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public SerializableDiskConverter getCacheDiskConverter() {
        return cacheDiskConverter;
    }

    public long getCacheMaxSize() {
        return cacheMaxSize;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    /**
     * Returns the stored array itself, so a change made to it is seen by every later caller.
     */
    public InputStream[] getCertificates() {
        return certificates;
    }
}
