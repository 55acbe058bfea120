// Stand-in for the FileDownloader library: creates download tasks.
package com.liulishuo.filedownloader;

/**
 * Entry of the download library: create(url) gives a task, which downloads once started.
 */
public class FileDownloader {

    private static final FileDownloader impl = new FileDownloader();

    public static FileDownloader getImpl() {
        return impl;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
