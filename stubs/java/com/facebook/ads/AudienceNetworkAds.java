/*
 * Stand-in for Meta Audience Network, an ad service that is not rebuilt here: only the members the
 * app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
