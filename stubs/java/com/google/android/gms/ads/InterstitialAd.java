/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: only the members
 * the app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
