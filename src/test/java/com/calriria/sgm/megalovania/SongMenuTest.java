/*
 * Opens the menu of song row 2 on HelloWorld13 and uses each of its actions: adding to favorites
 * twice, showing the picture, reporting and playing. The menu helper clicks that row's ic_more
 * view and returns the newest dialog, so every action gets a freshly opened menu.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    private static Dialog menu(HelloWorld13 main, int position) {
        // findViewHolderForAdapterPosition gives a holder only for a laid-out row, so the test
        // waits for the first page before calling this.
        main.recyclerView1.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ic_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void favouritePictureReportAndPlay() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);

        menu(main, 2).findViewById(R.id.add_favorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        menu(main, 2).findViewById(R.id.add_favorite).performClick();
        assertEquals("Already in favorites", ShadowToast.getTextOfLatestToast());

        menu(main, 2).findViewById(R.id.show).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(HelloWorld17.class.getName(), picture.getComponent().getClassName());
        // The viewer learns it was opened from songs and gets the row position, 2, as pic.
        assertEquals("songs", picture.getStringExtra("from"));
        assertEquals(2, picture.getIntExtra("pic", -1));

        menu(main, 2).findViewById(R.id.report).performClick();
        assertEquals("Use Mail Or Instagram to report", ShadowToast.getTextOfLatestToast());

        menu(main, 2).findViewById(R.id.play).performClick();
        // Play puts the song's title in tv_Title and the song's address in Device.stream.
        assertEquals("Megalovania Orchestra", main.tv_Title.getText().toString());
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/song03.mp3"), Device.stream);
    }
}
