/*
 * Stand-in for Meta Audience Network, an ad service that is not rebuilt here: only the members the
 * app calls. No ad ever loads; a banner is a plain View that its bar holds.
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
