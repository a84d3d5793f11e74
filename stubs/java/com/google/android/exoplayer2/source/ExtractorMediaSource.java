/*
 * Stand-in for ExoPlayer 2, which no registry serves here: only the members HelloWorld7 calls. The
 * playing is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** The stream at uri; the player reads it itself, so the factories are not used. */
public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
