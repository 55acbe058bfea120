/*
 * Turns package broadcasts into calls on one PackageInstallListener. register subscribes this
 * receiver on a context for four package actions, onReceive maps each action to its listener
 * method, and unregister removes the receiver again. Calls should come in pairs on the same
 * context, since the platform throws when asked to unregister a receiver that is not registered.
 */
package com.torvalia.adsdk.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Reports packages being added, replaced, removed and first launched, between register and
 * unregister.
 */
public class PackageInstallReceiver extends BroadcastReceiver {

    private final PackageInstallListener listener;

    public PackageInstallReceiver(PackageInstallListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FIRST_LAUNCH);
        // Package broadcasts carry a package-scheme URI, so without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // The package name is the URI's scheme-specific part; a broadcast without data gives the
        // listener null.
        String pkg = data == null ? null : data.getSchemeSpecificPart();
        String action = intent.getAction();
        // Each constant is compared against the action, so a null action matches nothing and any
        // other action is ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            listener.onPackageAdded(pkg);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            listener.onPackageReplaced(pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // EXTRA_REPLACING separates a removal that is part of an update from an uninstall;
            // when the extra is absent it is false.
            listener.onPackageRemoved(pkg, intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        } else if (Intent.ACTION_PACKAGE_FIRST_LAUNCH.equals(action)) {
            listener.onPackageFirstLaunch(pkg);
        }
    }

    public interface PackageInstallListener {
        void onPackageAdded(String pkg);

        void onPackageReplaced(String pkg);

        void onPackageRemoved(String pkg, boolean replacing);

        void onPackageFirstLaunch(String pkg);
    }
}
