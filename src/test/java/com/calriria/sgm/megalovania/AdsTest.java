/*
 * Checks that the ad flags in the served song document choose which banner network fills the top
 * and bottom bars, and that a banner does not stop song rows from playing.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Removes the served document so that later tests read the sample documents again.
     */
    @After
    public void unserve() throws Exception {
        Device.unserve();
    }

    @Test
    public void admobFillsOnlyTheBottomBar() throws Exception {
        Device.serve("songs/megalovania.json", Device.songs().put("admb", true).put("fb", false).put("unity", false).toString());
        HelloWorld13 main = Device.launch();
        // With only AdMob switched on, the top bar stays empty.
        assertEquals(0, main.top.getChildCount());
        assertTrue(main.bottom.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        // Tapping the first row once the banner is in place shows that the bar does not block the
        // list.
        main.recyclerView1.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Megalovania", main.tv_Title.getText().toString());
    }

    @Test
    public void audienceNetworkOnTopAndUnityBelowOnEachScreen() throws Exception {
        Device.serve("songs/megalovania.json", Device.songs().put("admb", false).put("fb", true).put("unity", true).toString());
        HelloWorld13 main = Device.launch();
        assertTrue(main.top.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(main.bottom.getChildAt(0) instanceof com.unity3d.services.banners.BannerView);

        // Built after the launch, the more-apps screen must show the same placement.
        HelloWorld5 apps = Robolectric.buildActivity(HelloWorld5.class).setup().get();
        assertTrue(apps.top.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(apps.bottom.getChildAt(0) instanceof com.unity3d.services.banners.BannerView);
    }
}
