package com.torvalia.tt.download;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;

/**
 * The media's listener for the download progress of an app a TT ad promotes, given per slot
 * through TTConfig.
 */
public interface TTDownloadListener extends PtgAppDownloadListener {
}
