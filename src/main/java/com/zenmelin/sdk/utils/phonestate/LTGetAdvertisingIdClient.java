package com.zenmelin.sdk.utils.phonestate;

import android.content.Context;

import stubs.adid.AdvertisingIdProvider;

/** Reads the advertising id from the device's advertising-id provider; call it off the main thread. */
public class LTGetAdvertisingIdClient {

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo(AdvertisingIdProvider.getId(context));
    }
}
