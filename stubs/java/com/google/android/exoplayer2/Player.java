/*
 * Stand-in for ExoPlayer 2, which no registry serves here: only the members HelloWorld7 calls. The
 * playing is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
