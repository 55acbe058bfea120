/*
 * Runs startup in a fixed order each time the process creates its Application: the platform's own
 * onCreate, then the router, then the subclass's components, and last its extras, each given this
 * Application.
 */
package com.elledor.webtv.basiclib.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's Application base: ARouter goes first, because the components read services it
 * injects; then the app's components and extras.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        initComponents(this);
        // Extras run only after initComponents has returned.
        initExtras(this);
    }

    public abstract void initComponents(Application application);

    public abstract void initExtras(Application application);
}
