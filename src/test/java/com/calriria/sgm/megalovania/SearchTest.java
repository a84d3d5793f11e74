/*
 * Searches through the dialog opened from the options menu or from the drawer. A match opens the
 * results list, empty or blank text keeps the dialog open, and no match closes it with a toast.
 */
package com.calriria.sgm.megalovania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Types the text, presses search and returns the dialog, so a test can ask whether it is still
     * showing.
     */
    private static Dialog search(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.btn_search).performClick();
        return dialog;
    }

    @Test
    public void matchesOpenTheResults() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        // Here the dialog comes from the options menu; the second test opens it from the drawer.
        shadowOf(main).clickMenuItem(R.id.search);
        search(ShadowDialog.getLatestDialog(), "Spider");

        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(HelloWorld2.class.getName(), results.getComponent().getClassName());
        // 1 in toMore selects the results list, whereas favourites use 2.
        assertEquals(1, results.getIntExtra("toMore", 0));
        HelloWorld2 list = Robolectric.buildActivity(HelloWorld2.class, results).setup().get();
        assertEquals(1, list.songsRecyclerView.getAdapter().getItemCount());
        // The matches are read from the list screen's static field.
        assertEquals("Spider Dance", HelloWorld2.listFavorite.get(0).getName());
    }

    @Test
    public void emptyOrSpaceKeepsTheDialogAndNoMatchSaysSo() {
        HelloWorld13 main = Device.launch();
        Device.waitFor(() -> main.songsAdapter.getItemCount() == 16);
        main.navigationView.getMenu().performIdentifierAction(R.id.search, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(search(dialog, "").isShowing());
        // A lone space counts as blank as well.
        assertTrue(search(dialog, " ").isShowing());

        assertFalse(search(dialog, "polka").isShowing());
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
