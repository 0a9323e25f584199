/*
 * Checks the message that TestActivity's first list row shows, both with no purchases and after
 * Screens.ownPro.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Builds and sets up a fresh TestActivity, clicks row 0 with a view made by its own adapter,
     * and returns the message of the latest alert dialog that the click opens.
     */
    private static String proRow() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = activity.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void theProRowSaysPROIsNotOwnedWithNoStore() {
        assertEquals("Google says you DO NOT own PRO version", proRow());
    }

    @Test
    public void theProRowListsTheOwnedProducts() {
        Screens.ownPro();
        // The names of the owned products come first, joined to the verdict with a comma.
        assertEquals("pro, Google says you own PRO version", proRow());
    }
}
