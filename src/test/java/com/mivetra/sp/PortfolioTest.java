/*
 * Drives PortpolioActivity under Robolectric against the inherited server and store. For merchant
 * 1 it checks the grid against the store's portfolio rows while images are added, one is set as
 * the banner and one is deleted. For merchant 2 it checks the no-data label.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PortpolioActivity, the portfolio screen that carries the bottom bar. */
public class PortfolioTest extends AppTestCase {

    /**
     * Builds the result intent an image picker returns; every add in these tests uses the same
     * URI.
     */
    private static Intent picked() {
        return new Intent().setData(Uri.parse("content://media/external/images/media/5"));
    }

    @Test
    public void listsAddsUpToFiveSetsABannerAndDeletes() throws Exception {
        PortpolioActivity activity = Robolectric.buildActivity(PortpolioActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Merchant 1 starts with four images, so a single add reaches the limit of five.
        waitFor(() -> count(grid) == 4);

        activity.onActivityResult(1, Activity.RESULT_OK, picked());
        waitFor(() -> count(grid) == 5);
        assertEquals(5, store.rows("portfolio", "1").size());
        // A sixth add is refused at once with a toast, checked before settle; after settle the
        // store still holds five rows.
        activity.onActivityResult(1, Activity.RESULT_OK, picked());
        assertEquals("Add only 5 file", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(5, store.rows("portfolio", "1").size());

        // The check box on the second row makes its image the shop banner, which the store records
        // as portfolio-2.png.
        row(grid, 1).findViewById(R.id.chk).performClick();
        JSONObject m = store.find("merchants", "merchant_id", "1");
        waitFor(() -> m.optString("shop_image").equals("portfolio-2.png"));
        waitFor(() -> " Banner set successfully done".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping a row asks for confirmation, and the positive button deletes that image. Row 0
        // is the store's id 1, which is then gone.
        row(grid, 0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(grid) == 4);
        assertEquals(4, store.rows("portfolio", "1").size());
        assertEquals(null, store.find("portfolio", "id", "1"));
    }

    @Test
    public void showsNoDataFoundWithoutPortfolioImages() throws Exception {
        // Merchant 2 has no portfolio rows, so the screen shows its no-data label over an empty
        // grid.
        signIn("2");
        PortpolioActivity activity = Robolectric.buildActivity(PortpolioActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.txt_cmd).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, count(activity.findViewById(R.id.recyclerview)));
    }
}
