// Stand-in for LeanCloud's AVInstallation: this device's installation with an id made here; saveInBackground keeps it saved and calls done(null) on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation currentInstallation;
    /**
     * New on each run of the process, while LeanCloud keeps the installation id on the device
     * across runs.
     */
    private final String installationId = UUID.randomUUID().toString().replace("-", "");
    private boolean saved;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new AVInstallation();
        }
        return currentInstallation;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground(final SaveCallback callback) {
        // Never fails and never reaches the server.
        saved = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    public boolean isSaved() {
        return saved;
    }
}
