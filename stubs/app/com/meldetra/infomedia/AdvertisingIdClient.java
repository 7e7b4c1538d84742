// STAND-IN for the advertising-id service of Google Play services, which can't be had here (see README).
package com.meldetra.infomedia;

import android.content.Context;

import java.util.UUID;

/**
 * STAND-IN for the advertising-id service of Google Play services, which can't be had here. It
 * answers one random id, made on the first call and kept for later ones, and the device's
 * limit-ad-tracking setting: off, unless a test's own call to limitAdTracking(true) turns it on.
 */
public class AdvertisingIdClient {

    private static AdInfo adInfo;
    private static boolean limitAdTracking = false;

    static void limitAdTracking(boolean limit) {
        limitAdTracking = limit;
    }

    public static synchronized AdInfo getAdvertisingIdInfo(Context context) {
        if (adInfo == null) {
            adInfo = new AdInfo(UUID.randomUUID().toString());
        }
        return adInfo;
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
