/*
 * Checks that app rows in the main screen's strip, in the paged more-apps grid and on the
 * wallpaper screens open the right store page. It also checks that a failed page and a
 * switched-off "more" flag open nothing, and that a refresh rebuilds the grid from the server's
 * current list.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Prefix of every store page that a tap is expected to open; the package name follows it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void unserve() throws Exception {
        Device.unserve();
    }

    /** The drawer's "more apps", with its first page shown. */
    private static HelloWorld5 grid() {
        HelloWorld13 main = Device.launch();
        // Waits for the apps list and for the strip's rows as well, since a tap needs a laid-out
        // row.
        Device.waitFor(() -> HelloWorld13.listMoreApps.size() == 17 && main.recyclerViewPager.getChildCount() > 0);
        Device.tap(main.recyclerViewPager, 1);
        assertEquals(STORE + "com.calriria.sgm.guitar_hero", shadowOf(main).getNextStartedActivity().getDataString());

        main.navigationView.getMenu().performIdentifierAction(R.id.more_apps, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        HelloWorld5 grid = Robolectric.buildActivity(HelloWorld5.class, intent).setup().get();
        Device.waitFor(() -> grid.mRecyclerView.getAdapter().getItemCount() == 16);
        return grid;
    }

    @Test
    public void stripAndPagedGridOpenTheStorePage() throws Exception {
        HelloWorld5 grid = grid();
        grid.mRecyclerView.scrollToPosition(15);
        // Scrolling to the loading row fetches the next page.
        Device.waitFor(() -> grid.mRecyclerView.getAdapter().getItemCount() == 17);
        // The list changes on the server before the pull.
        JSONObject apps = Device.sample("songs/com.json");
        JSONArray names = apps.getJSONArray("names"), reversed = new JSONArray();
        for (int i = names.length() - 1; i >= 0; i--) {
            reversed.put(names.get(i));
        }
        // Because the names are served in reverse, a correct refresh has to show the reversed
        // order instead of the old rows.
        Device.serve("songs/com.json", apps.put("names", reversed).toString());
        grid.onRefresh();
        Device.waitFor(() -> grid.mRecyclerView.getAdapter().getItemCount() == 16);

        // Row 12 of the reversed list is checked, which shows that the grid was rebuilt rather
        // than kept.
        Device.tap(grid.mRecyclerView, 12);
        assertEquals(STORE + "com.calriria.fun.dj_mixer", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedPageKeepsTheLoadingRowThatOpensNothingAndComesOnTheNextScroll() throws Exception {
        HelloWorld5 grid = grid();
        // Snapshots the request threads so that waitForAnswers waits only for the request started
        // after this point.
        Set<Thread> before = Device.requestThreads();
        // A body that is not JSON makes the next page fail.
        Device.serve("songs/com.json", "down");
        // Row 15 is the loading row, so the tap starts no activity while the page is being
        // requested.
        Device.tap(grid.mRecyclerView, 15);
        assertNull(shadowOf(grid).getNextStartedActivity());
        Device.waitForAnswers(before);

        // With the sample served again, scrolling away and back retries the page.
        Device.unserve();
        grid.mRecyclerView.scrollToPosition(0);
        Device.idle();
        grid.mRecyclerView.scrollToPosition(15);
        Device.waitFor(() -> grid.mRecyclerView.getAdapter().getItemCount() == 17);
    }

    @Test
    public void withoutMoreATapOpensNothing() throws Exception {
        // Switching "more" off in the song document leaves the strip's rows without a store link.
        Device.serve("songs/megalovania.json", Device.songs().put("more", false).toString());
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        Device.tap(main.recyclerViewPager, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wallpaperScreensStripsOpenTheStorePage() {
        HelloWorld13 main = Device.launch();
        // Also waits for the static flag, which the wallpaper screens' strips depend on.
        Device.waitFor(() -> HelloWorld13.listMoreApps.size() == 17 && HelloWorld13.more);
        main.navigationView.getMenu().performIdentifierAction(R.id.wallpapers, 0);
        HelloWorld19 categories = Robolectric.buildActivity(HelloWorld19.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Device.tap(categories.recyclerViewPager, 11);
        assertEquals(STORE + "com.calriria.fun.metronome", shadowOf(categories).getNextStartedActivity().getDataString());

        // The pictures screen is built directly, with a category id in its intent.
        HelloWorld15 pictures = Robolectric.buildActivity(HelloWorld15.class, new Intent().putExtra("id", "sans")).setup().get();
        Device.tap(pictures.recyclerViewPager, 2);
        assertEquals(STORE + "com.calriria.sgm.drum_pad", shadowOf(pictures).getNextStartedActivity().getDataString());
        assertTrue(HelloWorld13.more);
    }
}
