/*
 * Covers playback from the main screen. A row tap plays its song, the play button follows the
 * player, and next and previous wrap around the loaded list. Losing the network stops playing, a
 * destroyed screen no longer hears the player, and the service releases its player when destroyed.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Test
    public void tapPlaysAndTheButtonsFollowThePlayer() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        main.recyclerView1.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Megalovania Piano", main.tv_Title.getText().toString());
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/song02.mp3"), Device.stream);
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(R.drawable.ic_pause, Device.imageOf(main.playStopBtn));
        assertTrue(HelloWorld13.musicService.isPlaying());

        // Each press toggles between pause and play; the idle lets the icon catch up.
        main.playStopBtn.performClick();
        Device.idle();
        assertEquals(R.drawable.ic_play, Device.imageOf(main.playStopBtn));
        assertFalse(HelloWorld13.musicService.isPlaying());
        main.playStopBtn.performClick();
        Device.idle();
        assertEquals(R.drawable.ic_pause, Device.imageOf(main.playStopBtn));
        assertTrue(HelloWorld13.musicService.isPlaying());

        main.btn_next.performClick();
        assertEquals("Megalovania Orchestra", main.tv_Title.getText().toString());
        // Scrolling to the loading row loads more songs, so the buttons walk a longer list.
        main.recyclerView1.scrollToPosition(15);
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 20);
        // From the third song, two presses reach the first, and the third press wraps to the last
        // loaded song.
        main.btn_pre.performClick();
        main.btn_pre.performClick();
        main.btn_pre.performClick();
        assertEquals("Ruins", main.tv_Title.getText().toString());
        // Next from the last song wraps to the first, and the player is given that song's stream.
        main.btn_next.performClick();
        assertEquals("Megalovania", main.tv_Title.getText().toString());
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/song01.mp3"), Device.stream);
    }

    @Test
    public void losingTheNetworkStopsPlayingBehindASnackbar() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        main.recyclerView1.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);

        // A lost connection stops the player and hides both the main content and the drawer.
        Device.network(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals(Player.STATE_IDLE, HelloWorld7.player.getPlaybackState());
        assertEquals(View.INVISIBLE, main.main.getVisibility());
        assertEquals(View.INVISIBLE, main.drawerLayout.getVisibility());
        Device.network(NetworkInfo.DetailedState.CONNECTED);
        assertEquals(View.VISIBLE, main.main.getVisibility());
    }

    @Test
    public void aClosedMainScreenNoLongerHearsThePlayer() {
        // The test keeps the controller so that it can destroy the screen later.
        ActivityController<HelloWorld13> controller = Robolectric.buildActivity(HelloWorld13.class);
        HelloWorld13 main = Device.launch(controller);
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        main.recyclerView1.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);
        // Lets pending updates land before the destroy.
        Device.idle();
        controller.pause().stop().destroy();

        // A pause after destroy must not touch the destroyed screen, so its icon stays at pause.
        HelloWorld13.musicService.pause();
        Device.idle();
        assertEquals(R.drawable.ic_pause, Device.imageOf(main.playStopBtn));
    }

    @Test
    public void theServiceReleasesItsPlayerWhenDestroyed() {
        Device.bindPlayer();
        ServiceController<HelloWorld7> service = Robolectric.buildService(HelloWorld7.class).create();
        // The static player is read before the destroy, so the final check looks at the same
        // object that played.
        SimpleExoPlayer player = HelloWorld7.player;
        service.get().play("https://en.muzmo.org/get/song01.mp3");
        Device.waitFor(() -> player.getPlaybackState() == Player.STATE_READY);

        // Destroying the service releases the player, which leaves it idle.
        service.destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
