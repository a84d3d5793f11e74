package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Device.waitFor(() -> categories.mRecyclerView.getAdapter() != null);
        Device.tap(categories.mRecyclerView, 0);
        TextView name = categories.mRecyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_wallpaper_textview);
        assertEquals("Undertale", name.getText().toString());
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals("undertale", intent.getStringExtra("id"));
        HelloWorld15 pictures = Robolectric.buildActivity(HelloWorld15.class, intent).setup().get();
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 16);
        return pictures;
    }

    @Test
    public void categoryPicturesPageAndRefresh() {
        HelloWorld15 pictures = firstCategory();
        pictures.mRecyclerView.scrollToPosition(15);
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 20);
        pictures.onRefresh();
        Device.waitFor(() -> pictures.mRecyclerView.getAdapter().getItemCount() == 16);

        Device.tap(pictures.mRecyclerView, 3);
        Intent viewer = shadowOf(pictures).getNextStartedActivity();
        assertEquals("wallpapers", viewer.getStringExtra("from"));
        assertEquals(3, viewer.getIntExtra("pic", -1));
    }

    @Test
    public void anEmptyIdShowsTheSuspendedDialog() throws Exception {
        Device.serve("wallpapers/megalovania/index.json", "{}");
        HelloWorld13 main = Device.launch();
        main.navigationView.getMenu().performIdentifierAction(R.id.wallpapers, 0);
        Robolectric.buildActivity(HelloWorld19.class, shadowOf(main).getNextStartedActivity()).setup();
        HelloWorld15 pictures = Robolectric.buildActivity(HelloWorld15.class, new Intent().putExtra("id", "")).setup().get();
        Device.waitFor(() -> pictures.dialogSuspended != null);
        assertTrue(pictures.dialogSuspended.isShowing());
        assertEquals(0, pictures.mRecyclerView.getAdapter().getItemCount());
    }
}
