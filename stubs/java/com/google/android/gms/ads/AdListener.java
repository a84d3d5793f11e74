/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: only the members
 * the app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
