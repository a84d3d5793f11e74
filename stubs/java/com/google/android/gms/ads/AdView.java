/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: only the members
 * the app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // A banner's height, as its bar holds it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
