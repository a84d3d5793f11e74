/*
 * Runs one ExoPlayer inside a bound service. onCreate builds the player and registers a state
 * listener; clients bind, get the service through MusicBinder, and then call play with a URL and
 * stop, pause or resume as needed. The listener turns buffering and ready states into local
 * broadcasts carrying a PlaybackState constant, so screens can follow playback without polling.
 * Every control method uses the static player, so they only work between onCreate and onDestroy.
 */
package com.calriria.sgm.megalovania;

import android.app.Service;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Bound service whose player sits in a static field, so other code can reach it without binding.
 * Each onCreate builds a new player and replaces the previous one, which onDestroy has released.
 */
public class HelloWorld7 extends Service {
    public static SimpleExoPlayer player;
    private final Binder mBinder = new MusicBinder();
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
        broadcaster = LocalBroadcastManager.getInstance(this);
        // Ready with play-when-ready set reports STATE_PLAYING, and ready without it reports
        // STATE_PAUSED, so toggling play-when-ready on a loaded stream sends a new status.
        // Receivers must register for the exact action string used below.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    // Idle and ended states send nothing.
                    // LocalBroadcastManager delivers these only to receivers inside this process.
                    Intent intent = new Intent("com.example.exoplayer.PLAYER_STATUS");
                    intent.putExtra("state", PlaybackState.STATE_BUFFERING);
                    broadcaster.sendBroadcast(intent);
                } else if (playbackState == ExoPlayer.STATE_READY) {
                    Intent intent = new Intent("com.example.exoplayer.PLAYER_STATUS");
                    if (playWhenReady) {
                        intent.putExtra("state", PlaybackState.STATE_PLAYING);
                    } else {
                        intent.putExtra("state", PlaybackState.STATE_PAUSED);
                    }
                    broadcaster.sendBroadcast(intent);
                }
            }
        });
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder, and through it this one service instance.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class MusicBinder extends Binder {
        public HelloWorld7 getService() {
            return HelloWorld7.this;
        }
    }

    /**
     * Each call builds a new source for the URL and prepares the player with it, replacing
     * whatever was loaded before. Setting play-when-ready makes playback start as soon as
     * buffering ends, which the listener reports as buffering and then playing.
     */
    public void play(String url) {

        // The second argument is the user agent that the data source sends with its requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "ExoPlayerDemo");

        // This is the MediaSource representing the media to be played.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Handler mainHandler = new Handler();
        // The handler and the null listener are the source's optional event hooks, so no source
        // events are observed here.
        MediaSource audioSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, mainHandler, null);
        player.prepare(audioSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Clearing play-when-ready first makes a ready player broadcast STATE_PAUSED. stop then moves
     * it to idle, which sends nothing, so paused is the last status receivers see.
     */
    public void stop() {
        player.setPlayWhenReady(false);
        player.stop();
    }

    /**
     * Keeps the loaded stream so resume continues from the same position; a ready player
     * broadcasts STATE_PAUSED.
     */
    public void pause() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Sets play-when-ready again, and a ready player then broadcasts STATE_PLAYING.
     */
    public void resume() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Playing means the stream is ready, or getting ready, with play-when-ready set.
     */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && (state == ExoPlayer.STATE_READY || state == ExoPlayer.STATE_BUFFERING);
    }

}
