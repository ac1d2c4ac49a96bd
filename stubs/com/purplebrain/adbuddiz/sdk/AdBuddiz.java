/*
 * Stand-in for the AdBuddiz ad SDK, which no package registry serves. It keeps only the calls that
 * DeviceListActivity makes and shows no ads.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class AdBuddiz {

    public static void setPublisherKey(String publisherKey) {
    }

    public static void cacheAds(Activity activity) {
    }

    public static class RewardedVideo {

        public static void fetch(Activity activity) {
        }
    }
}
