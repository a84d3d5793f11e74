/*
 * Stand-in for ExoPlayer 2, which no registry serves here: only the members HelloWorld7 calls. The
 * playing is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * prepare() sets the stream on a new MediaPlayer and is buffering until it is prepared, then
 * ready; setPlayWhenReady() starts or pauses a prepared stream. Each change of the state or of
 * playWhenReady reaches the listeners.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(prepared -> {
            if (prepared == mediaPlayer) {
                if (playWhenReady) {
                    prepared.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(completed -> setState(STATE_ENDED));
        player.setOnErrorListener((failed, what, extra) -> {
            stop();
            return true;
        });
        try {
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).uri);
        } catch (IOException e) {
            stop();
            return;
        }
        setState(STATE_BUFFERING);
        player.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        setState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    /** Stops for good: the listeners hear no more. */
    public void release() {
        listeners.clear();
        stop();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int playbackState) {
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
