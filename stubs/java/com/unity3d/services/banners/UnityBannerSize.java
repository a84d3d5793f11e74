/*
 * Stand-in for Unity Ads, an ad service that is not rebuilt here: only the members the app calls.
 * No ad ever loads, so none is ever ready; a banner is a plain View that its bar holds.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
