/*
 * Stand-in for Unity Ads, an ad service that is not rebuilt here: only the members the app calls.
 * No ad ever loads, so none is ever ready; a banner is a plain View that its bar holds.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        // A banner's height, as its bar holds it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void load() {
    }
}
