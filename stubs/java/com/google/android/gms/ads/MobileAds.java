/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: only the members
 * the app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
