// Stand-in for Tencent's GDT ad SDK: the splash ad's callbacks, all on the main thread.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    /**
     * expireTimestamp is on the SystemClock.elapsedRealtime() clock.
     */
    void onADLoaded(long expireTimestamp);
}
