/*
 * Stand-in for ExoPlayer 2, which no registry serves here: only the members HelloWorld7 calls. The
 * playing is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
