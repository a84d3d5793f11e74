/*
 * Drives the favourites screen: playing saved songs, stepping through them with wraparound,
 * removing them with the heart, a ringing phone, a call before the player is bound, a destroyed
 * screen, and a database upgrade. Songs are saved through HelloWorld4, which opens the database
 * that the screen reads.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** The drawer's "favorite songs" with two songs saved. */
    private static ActivityController<HelloWorld2> favourites() {
        HelloWorld13 main = Device.launch();
        HelloWorld4 database = new HelloWorld4(main);
        database.addFavorite("Spider Dance", "/wp/p2.png", "song06");
        database.addFavorite("Core", "/wp/p2.png", "song14");
        // The screen is reached through the drawer item; 2 in toMore selects the favourites list,
        // whereas search results use 1.
        main.navigationView.getMenu().performIdentifierAction(R.id.favorite_songs, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("toMore", 0));
        // Returns the controller rather than the activity, so a test can later pause, stop and
        // destroy the screen.
        return Robolectric.buildActivity(HelloWorld2.class, intent).setup();
    }

    private static View row(HelloWorld2 screen, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be used.
        return screen.songsRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void savedSongsPlayAndTheHeartRemovesThem() {
        HelloWorld2 screen = favourites().get();
        assertEquals(2, screen.songsRecyclerView.getAdapter().getItemCount());
        row(screen, 0, R.id.item_recycler).performClick();
        assertEquals("Spider Dance", screen.tv_Title.getText().toString());
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/song06.mp3"), Device.stream);
        screen.btn_next.performClick();
        assertEquals("Core", screen.tv_Title.getText().toString());
        // With two songs, next from the last wraps to the first, and previous from the first wraps
        // to the last.
        screen.btn_next.performClick();
        assertEquals("Spider Dance", screen.tv_Title.getText().toString());
        screen.btn_pre.performClick();
        assertEquals("Core", screen.tv_Title.getText().toString());
        // Waits for a ready player so that the toggle acts on a playing song.
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);
        screen.playStopBtn.performClick();
        Device.idle();
        assertEquals(R.drawable.ic_play, Device.imageOf(screen.playStopBtn));

        // Removing the second row, the song now playing, leaves one song and keeps the screen
        // open.
        row(screen, 1, R.id.ic_favorite).performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        Device.idle();
        assertEquals(1, screen.songsRecyclerView.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
        screen.btn_next.performClick();
        assertEquals("Spider Dance", screen.tv_Title.getText().toString());
        // Removing the last favourite closes the screen and empties the table; moveToFirst is
        // false on an empty cursor.
        row(screen, 0, R.id.ic_favorite).performClick();
        assertEquals("No favorite songs", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertFalse(new HelloWorld4(screen).getFavorite().moveToFirst());
    }

    @Test
    public void noneSavedSaysSoAndCloses() {
        Device.bindPlayer();
        HelloWorld2 screen = Robolectric.buildActivity(HelloWorld2.class, new Intent().putExtra("toMore", 2)).setup().get();
        assertEquals("No favorite songs", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRingingPhoneStopsTheSong() {
        HelloWorld2 screen = favourites().get();
        row(screen, 1, R.id.item_recycler).performClick();
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(R.drawable.ic_pause, Device.imageOf(screen.playStopBtn));

        ShadowTelephonyManager phone = shadowOf(screen.getSystemService(TelephonyManager.class));
        // The call state is set before the broadcast, whose intent carries no state, so the state
        // has to be read from the phone; it is reset afterwards so that nothing later sees a call.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Device.idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // A call stops the player rather than pausing it, and the button turns back to play.
        assertEquals(Player.STATE_IDLE, HelloWorld7.player.getPlaybackState());
        assertEquals(R.drawable.ic_play, Device.imageOf(screen.playStopBtn));
    }

    @Test
    public void aCallBeforeThePlayerIsBoundLeavesTheListOpen() {
        Device.bindPlayer();
        new HelloWorld4(RuntimeEnvironment.getApplication()).addFavorite("Core", "/wp/p2.png", "song14");
        // As in a new process, where the favourites screen has never been bound.
        HelloWorld2.musicService = null;
        // Only create runs here, so the call arrives while musicService is still null.
        ActivityController<HelloWorld2> controller = Robolectric.buildActivity(HelloWorld2.class, new Intent().putExtra("toMore", 2)).create();
        ShadowTelephonyManager phone = shadowOf(controller.get().getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Device.idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        // The rest of the lifecycle runs afterwards; the early call must neither close the list
        // nor keep a later tap from playing.
        HelloWorld2 screen = controller.start().postCreate(null).resume().visible().get();
        assertFalse(screen.isFinishing());
        row(screen, 0, R.id.item_recycler).performClick();
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/song14.mp3"), Device.stream);
    }

    @Test
    public void aClosedScreenNoLongerHearsThePlayer() {
        ActivityController<HelloWorld2> controller = favourites();
        HelloWorld2 screen = controller.get();
        row(screen, 0, R.id.item_recycler).performClick();
        Device.waitFor(() -> HelloWorld7.player.getPlaybackState() == Player.STATE_READY);
        Device.idle();
        controller.pause().stop().destroy();

        // A pause after destroy must not reach the old screen, so its button keeps the pause icon.
        HelloWorld2.musicService.pause();
        Device.idle();
        assertEquals(R.drawable.ic_pause, Device.imageOf(screen.playStopBtn));
    }

    @Test
    public void anUpgradeStartsTheFavouritesAfresh() {
        HelloWorld4 database = new HelloWorld4(RuntimeEnvironment.getApplication());
        database.addFavorite("Core", "/wp/p2.png", "song14");
        // Upgrading from version 1 to 2 drops the saved songs, and a new add still reports
        // success.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertFalse(database.getFavorite().moveToFirst());
        assertTrue(database.addFavorite("Core", "/wp/p2.png", "song14"));
    }
}
