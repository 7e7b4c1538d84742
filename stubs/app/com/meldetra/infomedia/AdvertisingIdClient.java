// STAND-IN for the advertising-id service of Google Play services, which can't be had here (see README).
package com.meldetra.infomedia;

import android.content.Context;

import java.util.UUID;

/**
 * STAND-IN for the advertising-id service of Google Play services, which can't be had here. It
 * answers one random id, made on the first call and kept for later ones, and never an opt-out.
 */
public class AdvertisingIdClient {

    private static AdInfo adInfo;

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
            return false;
        }
    }
}
