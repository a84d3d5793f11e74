/*
 * Covers the wallpaper screens: HelloWorld19, opened from the drawer of HelloWorld13, and a
 * category's HelloWorld15, with its paging, refresh, a failed page and the dialog for an empty id.
 * firstCategory is the shared path to a category's first page, and ViewerTest uses it too.
 * Robolectric only records a started intent, so each next screen is built from that intent by
 * hand. The @After hook calls Device.unserve because tests change the served category.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    @After
    public void unserve() throws Exception {
        Device.unserve();
    }

    /** The drawer's "wallpapers", then a tap on the first category. */
    static HelloWorld15 firstCategory() {
        HelloWorld13 main = Device.launch();
        main.navigationView.getMenu().performIdentifierAction(R.id.wallpapers, 0);
        HelloWorld19 categories = Robolectric.buildActivity(HelloWorld19.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The tap and the row lookup below need the categories adapter, so it is awaited first.
        Device.waitFor(() -> categories.mRecyclerView.getAdapter() != null);
        Device.tap(categories.mRecyclerView, 0);
        TextView name = categories.mRecyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_wallpaper_textview);
        assertEquals("Undertale", name.getText().toString());
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The first category shows as Undertale and hands the id undertale to HelloWorld15.
        assertEquals("undertale", intent.getStringExtra("id"));
        HelloWorld15 pictures = Robolectric.buildActivity(HelloWorld15.class, intent).setup().get();
        // 16 rows: a first page of 15 pictures and a loading row.
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 16);
        return pictures;
    }

    @Test
    public void categoryPicturesPageAndRefresh() throws Exception {
        // Taken before any screen is built, so the last wait covers every screen this test opens.
        Set<Thread> before = Device.requestThreads();
        HelloWorld15 pictures = firstCategory();
        pictures.mRecyclerView.scrollToPosition(15);
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 20);
        // The category changes on the server before the pull.
        Device.serve("wallpapers/megalovania/undertale", "{\"undertale\": [\"/wp/p2.png\"]}");
        pictures.onRefresh();
        // The one-picture category now fills a single row; a page shorter than 15 gets no loading
        // row.
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 1);

        Device.tap(pictures.mRecyclerView, 0);
        Intent viewer = shadowOf(pictures).getNextStartedActivity();
        assertEquals("wallpapers", viewer.getStringExtra("from"));
        assertEquals(0, viewer.getIntExtra("pic", -1));
        // pic 0 resolves to the refreshed list's only picture.
        assertEquals("/wp/p2.png", Robolectric.buildActivity(HelloWorld17.class, viewer).setup().get().idPicture);
        // Each screen's request queues stop once answered.
        Device.waitForAnswers(before);
    }

    @Test
    public void aFailedPageKeepsTheLoadingRowThatOpensNothingAndComesOnTheNextScroll() throws Exception {
        JSONArray forty = new JSONArray();
        for (int i = 0; i < 40; i++) {
            // Path i is p(i % 4 + 1), so i = 5 gives p2; 40 pictures make more than two pages of
            // 15.
            forty.put("/wp/p" + (i % 4 + 1) + ".png");
        }
        String category = new JSONObject().put("undertale", forty).toString();
        Device.serve("wallpapers/megalovania/undertale", category);
        HelloWorld15 pictures = firstCategory();
        Set<Thread> before = Device.requestThreads();
        Device.serve("wallpapers/megalovania/undertale", "down");
        // Row 15 is the loading row: tapping it starts no activity, and the page-2 request it
        // brings gets the down answer.
        Device.tap(pictures.mRecyclerView, 15);
        assertNull(shadowOf(pictures).getNextStartedActivity());
        Device.waitForAnswers(before);

        Device.serve("wallpapers/megalovania/undertale", category);
        // With the category served again, scrolling away and back asks for page 2 anew.
        pictures.mRecyclerView.scrollToPosition(0);
        Device.idle();
        pictures.mRecyclerView.scrollToPosition(15);
        // Pictures 15 to 29 and a loading row, as page 2.
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 31);
    }

    @Test
    public void anEmptyIdShowsTheSuspendedDialog() throws Exception {
        Device.serve("wallpapers/megalovania/index.json", "{}");
        HelloWorld13 main = Device.launch();
        main.navigationView.getMenu().performIdentifierAction(R.id.wallpapers, 0);
        Robolectric.buildActivity(HelloWorld19.class, shadowOf(main).getNextStartedActivity()).setup();
        // HelloWorld15 is given an empty id directly, after HelloWorld19 has been set up from the
        // drawer.
        HelloWorld15 pictures = Robolectric.buildActivity(HelloWorld15.class, new Intent().putExtra("id", "")).setup().get();
        Device.waitFor(() -> pictures.dialogSuspended != null);
        assertTrue(pictures.dialogSuspended.isShowing());
        assertEquals(0, pictures.mRecyclerView.getAdapter().getItemCount());
    }
}
