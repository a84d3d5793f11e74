/*
 * Stand-in for Unity Ads, an ad service that is not rebuilt here: only the members the app calls.
 * No ad ever loads, so none is ever ready; a banner is a plain View that its bar holds.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
