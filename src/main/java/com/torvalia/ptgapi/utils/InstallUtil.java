/*
 * Starts the system package installer for an apk by firing an ACTION_VIEW intent with the apk MIME
 * type. The intent uses the supplied content uri when there is one, or else a file uri built from
 * the path.
 */
package com.torvalia.ptgapi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer.
 */
public class InstallUtil {

    private final Activity activity;
    private final String apkPath;
    private final Uri apkUri;

    /**
     * @param apkUri the apk's content uri when the app shares it through a provider, or null to
     *               give the file's own uri
     */
    public InstallUtil(Activity activity, String apkPath, Uri apkUri) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.apkUri = apkUri;
    }

    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Newer Android versions throw when a file uri leaves the app, which is why a content uri
        // can be supplied.
        intent.setDataAndType(apkUri != null ? apkUri : Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK opens the installer as its own task; the read grant lets it open a content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
