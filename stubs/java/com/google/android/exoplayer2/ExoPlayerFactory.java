/*
 * Stand-in for ExoPlayer 2, which no registry serves here: only the members HelloWorld7 calls. The
 * playing is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
