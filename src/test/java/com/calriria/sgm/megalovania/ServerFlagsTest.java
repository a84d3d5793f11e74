/*
 * Checks how two fields of the served songs document change the launched HelloWorld13: show set to
 * false, and version set to 3. Each test serves Device.songs() with one field changed and
 * launches. It then waits for a dialog and a non-empty HelloWorld13.listMoreApps, checks that the
 * songs list stays empty, and drives the dialog.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerFlagsTest {
    @After
    public void unserve() throws Exception {
        Device.unserve();
    }

    @Test
    public void showFalseBlocksWithTheAppsGrid() throws Exception {
        Device.serve("songs/megalovania.json", Device.songs().put("show", false).toString());
        HelloWorld13 main = Device.launch();
        // Both conditions are awaited because the later tap needs the dialog's grid to have rows.
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && !HelloWorld13.listMoreApps.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With show false the dialog cannot be cancelled, so it stays over the empty songs list.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, main.songsAdapter.getItemCount());

        Device.tap(dialog.findViewById(R.id.recyclerView), 0);
        assertEquals(HelloWorld5.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void higherVersionAsksForTheUpgrade() throws Exception {
        Device.serve("songs/megalovania.json", Device.songs().put("version", 3).toString());
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && !HelloWorld13.listMoreApps.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, main.songsAdapter.getItemCount());

        // The grid is taken before the upgrade click, which dismisses the dialog; the grid is
        // still tapped afterwards.
        RecyclerView grid = dialog.findViewById(R.id.recyclerView);
        dialog.findViewById(R.id.to_upgrade).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The upgrade button opens the Play Store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.sgm.megalovania", store.getDataString());
        assertFalse(dialog.isShowing());

        Device.tap(grid, 1);
        assertEquals(HelloWorld5.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
