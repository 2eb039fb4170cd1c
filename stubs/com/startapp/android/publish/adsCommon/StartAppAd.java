package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK (not served by any registry). The ad service is not rebuilt:
 * this does nothing.
 */
public class StartAppAd {

    public static void disableSplash() {
    }
}
