// Stand-in for the device's advertising-id (OAID) service: the device's id is made once per process, and each request answers it on the main thread.
package oaid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OaidService {

    private static String oaid;

    public interface Listener {
        void onOaid(String oaid);
    }

    public static synchronized String getOaid() {
        if (oaid == null) {
            // A random UUID, so the id changes with each new process, unlike a real OAID, which
            // the device keeps across app restarts until the user resets it.
            oaid = UUID.randomUUID().toString();
        }
        return oaid;
    }

    public static void requestOaid(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOaid(getOaid());
            }
        });
    }
}
