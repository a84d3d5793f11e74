/*
 * Checks the paging of the songs list on HelloWorld13: the first page, the next page when the
 * loading row is scrolled to, a refresh, and a page whose request fails. Counts come from
 * songsAdapter and names come from the static HelloWorld18.listSongs.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    @After
    public void unserve() throws Exception {
        Device.unserve();
    }

    @Test
    public void pagesOfFifteenWithLoadingRowAndRefresh() {
        HelloWorld13 main = Device.launch();
        // 16 rows: 15 songs, and a loading row at position 15 whose view type is 0.
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        assertEquals("Megalovania", HelloWorld18.listSongs.get(0).getName());
        assertEquals(0, main.songsAdapter.getItemViewType(15));

        main.recyclerView1.scrollToPosition(15);
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 20);
        assertEquals("Ruins", HelloWorld18.listSongs.get(19).getName());
        assertEquals(1, main.songsAdapter.getItemViewType(19));

        main.onRefresh();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        assertEquals("Megalovania", HelloWorld18.listSongs.get(0).getName());
    }

    @Test
    public void aFailedPageComesOnTheNextScroll() throws Exception {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        // Threads are taken before the down answer is served, so waitForAnswers waits on the
        // request that the scroll starts.
        Set<Thread> before = Device.requestThreads();
        Device.serve("songs/megalovania.json", "down");
        main.recyclerView1.scrollToPosition(15);
        Device.waitForAnswers(before);

        Device.unserve();
        // The failed page is asked for again by a fresh scroll: back to the top, idle, then down
        // to row 15.
        main.recyclerView1.scrollToPosition(0);
        Device.idle();
        main.recyclerView1.scrollToPosition(15);
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 20);
        assertEquals("Ruins", HelloWorld18.listSongs.get(19).getName());
    }
}
