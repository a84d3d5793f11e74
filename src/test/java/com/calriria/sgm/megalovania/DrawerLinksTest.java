/*
 * Opens each drawer link and checks the intent it starts, first with no social apps installed and
 * then with both present, when the links switch to their app forms.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest {
    /**
     * Runs the menu item as a tap would; getNextStartedActivity removes the intent it returns, so
     * each call sees only this item's intent, or null if nothing started.
     */
    private static Intent open(HelloWorld13 main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Gives the package a launcher activity as well as package info, as a real installed app has.
     */
    private static void install(HelloWorld13 main, String packageName) {
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void eachLinkOpensItsPage() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);

        // Contact wraps a mail intent in a chooser; the mail itself travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = open(main, R.id.contact_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@example.com", mail.getDataString());

        assertEquals("https://www.facebook.com/groups/100200300", open(main, R.id.join_fb).getDataString());
        assertEquals("http://instagram.com/megalovania.songs", open(main, R.id.follow_ig).getDataString());
        assertEquals("https://example.com/privacy", open(main, R.id.privacy).getDataString());
        // Sharing sends text that ends with this app's store page.
        Intent share = open(main, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calriria.sgm.megalovania"));
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.sgm.megalovania", open(main, R.id.rate_app).getDataString());

        // Once both apps are installed, the same links open in those apps: the group through its
        // own scheme, and the profile through the app's package with a /_u path.
        install(main, "com.facebook.katana");
        install(main, "com.instagram.android");
        assertEquals("fb://group/100200300", open(main, R.id.join_fb).getDataString());
        Intent instagram = open(main, R.id.follow_ig);
        assertEquals("com.instagram.android", instagram.getComponent().getPackageName());
        assertEquals("http://instagram.com/_u/megalovania.songs", instagram.getDataString());
    }
}
