/*
 * Opens GET requests that succeed only on status 200. Every other status disconnects and becomes
 * an IOException.
 */
package com.torvalia.adsdk.lib.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * A GET on the url with 10 s timeouts whose answer is 200; any other answer is an IOException.
     * The caller reads the stream and disconnects.
     */
    public static HttpURLConnection openGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // Disconnects before throwing because the caller never receives this connection and
            // could not release it. A 204 or a 404 both end here.
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        return connection;
    }
}
