/*
 * The single shared instance subscribes itself to each application the first time one of its
 * activities registers. On destroy, the activity's list is removed and its trackers run in
 * registration order. Both maps have weak keys, so an activity that is collected first drops its
 * trackers without running them.
 */
package com.torvalia.adsdk.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ties ads to the activity they are shown in: each tracker registered for an activity runs when
 * that activity is destroyed.
 */
public class Lifecycle implements Application.ActivityLifecycleCallbacks {

    private static final Lifecycle instance = new Lifecycle();
    /**
     * Several trackers may share one activity; each list keeps them in the order they were
     * registered.
     */
    private final Map<Activity, List<AdDestroyTracker>> trackers = new WeakHashMap<>();
    /**
     * The values go unused, so the map acts as a weak set of applications already subscribed.
     */
    private final Map<Application, Boolean> applications = new WeakHashMap<>();

    public static Lifecycle getInstance() {
        return instance;
    }

    /**
     * Anything but an activity is ignored.
     */
    public synchronized void register(Context context, AdDestroyTracker tracker) {
        if (!(context instanceof Activity) || tracker == null) {
            return;
        }
        Activity activity = (Activity) context;
        Application application = activity.getApplication();
        // put returns null only the first time an application is seen, so this instance is
        // subscribed once per application; a null application is never subscribed.
        if (application != null && applications.put(application, Boolean.TRUE) == null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        List<AdDestroyTracker> list = trackers.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            trackers.put(activity, list);
        }
        list.add(tracker);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<AdDestroyTracker> list;
        // The list is removed under the lock, so a repeated destroy event finds nothing and each
        // tracker runs once; the trackers then run with no lock held.
        synchronized (this) {
            list = trackers.remove(activity);
        }
        if (list != null) {
            for (AdDestroyTracker tracker : list) {
                tracker.onDestroy();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
