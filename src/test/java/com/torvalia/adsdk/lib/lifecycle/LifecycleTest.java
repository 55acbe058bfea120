/*
 * Checks the Android behaviour the ads depend on, run under Robolectric. An ad tracker registered
 * with Lifecycle must be destroyed with its own activity and with no other. DownloadImageTask must
 * fill an ImageView or report through its callback on the main looper. PackageInstallReceiver must
 * pass package broadcasts on only while registered. Image downloads hit the HTTP server held by
 * AdPlatformRule.
 */
package com.torvalia.adsdk.lib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.Fake;
import com.torvalia.adsdk.lib.core.receiver.PackageInstallReceiver;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * What the ads lean on in Android: the activity's lifecycle, image downloads and package
 * broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    /**
     * The application context, not an activity, so registrations made against it are tied to no
     * activity's lifecycle.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsAreDestroyedWithTheirActivityOnly() {
        // setup() drives each activity through create, start and resume, so each can later be
        // paused, stopped and destroyed.
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // With no canned returns, the fake ads only count calls such as destroy.
        PtgNativeExpressAd ad = Fake.of(PtgNativeExpressAd.class, Map.of());
        PtgNativeExpressAd notInActivity = Fake.of(PtgNativeExpressAd.class, Map.of());
        Lifecycle.getInstance().register(shown.get(), new AdDestroyTracker(ad));
        // Registered against the application context, so no activity destruction below ever
        // destroys this ad.
        Lifecycle.getInstance().register(context, new AdDestroyTracker(notInActivity));

        // Destroying an unrelated activity must leave the ad's destroy count at 0.
        other.pause().stop().destroy();
        assertEquals(0, Fake.of(ad).calls("destroy"));
        shown.pause().stop().destroy();
        assertEquals(1, Fake.of(ad).calls("destroy"));
        assertEquals(0, Fake.of(notInActivity).calls("destroy"));
    }

    @Test
    public void imagesLoadIntoTheViewOrTheCallbackOnTheMainThread() {
        ImageView view = new ImageView(context);
        // The execute form writes into the view; await polls until a drawable appears.
        new DownloadImageTask(context, view).execute(platform.server.baseUrl() + "img/cover.png");
        AdPlatformRule.await(() -> view.getDrawable() != null);

        // Slot 0 holds the Bitmap or the Exception and slot 1 the looper of the thread that
        // delivered it.
        final Object[] result = new Object[2];
        DownloadImageTask.Callback callback = new DownloadImageTask.Callback() {
            @Override
            public void onLoad(Bitmap bitmap) {
                result[0] = bitmap;
                result[1] = Looper.myLooper();
            }

            @Override
            public void onError(Exception error) {
                result[0] = error;
                result[1] = Looper.myLooper();
            }
        };
        new DownloadImageTask(context, callback).start(platform.server.baseUrl() + "img/cover.png");
        AdPlatformRule.await(() -> result[0] != null);
        // The rule's server serves img/cover.png at 64 pixels wide, so the decoded bitmap must be
        // too.
        assertEquals(64, ((Bitmap) result[0]).getWidth());
        assertSame(Looper.getMainLooper(), result[1]);

        // Cleared so the next await waits for the new outcome instead of seeing the old bitmap.
        result[0] = null;
        new DownloadImageTask(context, callback).start(platform.server.baseUrl() + "img/missing.png");
        AdPlatformRule.await(() -> result[0] != null);
        // The cast fails with ClassCastException if a Bitmap arrived, so this checks the error
        // path was taken.
        assertNotNull((Exception) result[0]);
        assertSame(Looper.getMainLooper(), result[1]);
    }

    @Test
    public void packageBroadcastsReachTheListenerBetweenRegisterAndUnregister() {
        final String[] heard = new String[1];
        PackageInstallReceiver receiver = new PackageInstallReceiver(new PackageInstallReceiver.PackageInstallListener() {
            @Override
            public void onPackageAdded(String pkg) {
                heard[0] = "added " + pkg;
            }

            @Override
            public void onPackageReplaced(String pkg) {
                heard[0] = "replaced " + pkg;
            }

            @Override
            public void onPackageRemoved(String pkg, boolean replacing) {
                heard[0] = "removed " + pkg + " " + replacing;
            }

            @Override
            public void onPackageFirstLaunch(String pkg) {
                heard[0] = "launched " + pkg;
            }
        });
        // From here until unregister, broadcasts reach the listener; each callback overwrites
        // heard[0].
        receiver.register(context);

        send(Intent.ACTION_PACKAGE_ADDED);
        assertEquals("added com.example.game", heard[0]);
        send(Intent.ACTION_PACKAGE_REPLACED);
        assertEquals("replaced com.example.game", heard[0]);
        send(Intent.ACTION_PACKAGE_REMOVED);
        // The intent carries no extras, and the listener hears replacing as false.
        assertEquals("removed com.example.game false", heard[0]);

        receiver.unregister(context);
        heard[0] = null;
        // Sent after unregister and after heard[0] was cleared, so any delivery would leave a
        // non-null value.
        send(Intent.ACTION_PACKAGE_ADDED);
        assertNull(heard[0]);
    }

    /**
     * The data URI has the package: scheme, which the listener hears as "com.example.game"; idling
     * the main looper delivers the broadcast before the caller asserts.
     */
    private void send(String action) {
        context.sendBroadcast(new Intent(action, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
