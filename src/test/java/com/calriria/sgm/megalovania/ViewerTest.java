/*
 * Drives HelloWorld17 on the first picture of the first wallpaper category: stepping back and
 * forth, setting the wallpaper, and saving, which first asks for storage write access. The viewer
 * is built from the intent that the picture tap started, so it gets the same extras.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Handed back to onRequestPermissionsResult as the requested permissions.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void wrapsSetsTheWallpaperAndSavesAfterThePermission() {
        HelloWorld15 pictures = WallpapersTest.firstCategory();
        Device.tap(pictures.mRecyclerView, 0);
        HelloWorld17 viewer = Robolectric.buildActivity(HelloWorld17.class, shadowOf(pictures).getNextStartedActivity()).setup().get();
        // Previous from the first picture wraps to the last, p3; one next wraps back to the first,
        // and a second next lands on p2.
        viewer.previous.performClick();
        assertEquals("/wp/p3.png", viewer.idPicture);
        viewer.next.performClick();
        viewer.next.performClick();
        assertEquals("/wp/p2.png", viewer.idPicture);

        viewer.setWallpaper.performClick();
        WallpaperManager wallpaper = WallpaperManager.getInstance(viewer);
        // The wallpaper is set later than the click, so the test waits for a system bitmap before
        // reading the toast.
        Device.waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        Device.waitFor(() -> viewer.showPic.getDrawable() instanceof BitmapDrawable);
        viewer.save.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        // Both answers use request code 100; the denial does not stop the later grant from saving.
        viewer.onRequestPermissionsResult(100, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
        viewer.onRequestPermissionsResult(100, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());
        assertNotNull(viewer.showPic.getDrawable());
    }
}
