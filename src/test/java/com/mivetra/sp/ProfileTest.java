/*
 * Covers several profile screens under Robolectric with the inherited server and store. Fragments
 * are added to a plain AppCompatActivity through host, as their tab host would add them.
 * Activities are built from the intents their callers would send. Results are read from the
 * store's rows and files, or from what the screens display after a reload.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Fragment.Esi_Ptinfo;
import com.mivetra.sp.Fragment.Social_alubums;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

public class ProfileTest extends AppTestCase {

    /** A 1x1 PNG, as an uploaded file. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The fragment in a bare host, added as its tab host adds it (no arguments). */
    private static View host(Fragment fragment) {
        // commitNow attaches the fragment synchronously, so getView returns its inflated layout
        // straight away instead of null.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void savesEsiAndPtDetailsAndShowsThemAgain() throws Exception {
        View form = host(new Esi_Ptinfo());
        // The service-name field opens a date picker. DatePicker months count from zero, so month
        // index 2 shows as 03.
        form.findViewById(R.id.etServiceName).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // The field shows a two-digit month, day and year separated by slashes.
        assertEquals("03/05/26", text(form, R.id.etServiceName));
        ((EditText) form.findViewById(R.id.idnumber)).setText("ESI-778");
        ((EditText) form.findViewById(R.id.rnumber)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.pf)).setText("Proprietor");
        ((EditText) form.findViewById(R.id.designation)).setText("Mohan Kumar");
        ((EditText) form.findViewById(R.id.fname)).setText("04/01/26");
        ((EditText) form.findViewById(R.id.pt)).setText("PT-12");
        ((EditText) form.findViewById(R.id.sination_name)).setText("Ravi Kumar");
        form.findViewById(R.id.btnSave).performClick();
        JSONObject merchant = store.find("merchants", "merchant_id", "1");
        // Only pt_info is waited for; the esi_info reads that follow assume a single save writes
        // both arrays.
        waitFor(() -> merchant.optJSONArray("pt_info").length() == 1);
        // View ids do not match stored keys: for example pf is saved as esi_signature_desig.
        JSONObject esi = merchant.getJSONArray("esi_info").getJSONObject(0);
        assertEquals("03/05/26", esi.getString("esi_reg_date"));
        assertEquals("Proprietor", esi.getString("esi_signature_desig"));
        assertEquals("PT-12", merchant.getJSONArray("pt_info").getJSONObject(0).getString("pt_no"));
        waitFor(() -> " Update successfully done".equals(ShadowToast.getTextOfLatestToast()));

        // A new fragment instance reloads from the store, which shows that each field round-trips.
        View again = host(new Esi_Ptinfo());
        waitFor(() -> text(again, R.id.idnumber).equals("ESI-778"));
        assertEquals("03/05/26", text(again, R.id.etServiceName));
        assertEquals("Proprietor", text(again, R.id.pf));
        assertEquals("Mohan Kumar", text(again, R.id.designation));
        assertEquals("04/01/26", text(again, R.id.fname));
        assertEquals("Ravi Kumar", text(again, R.id.sination_name));
    }

    @Test
    public void opensAnImageFullScreen() {
        // Stores the PNG bytes as a file and passes its server URL to Gallery in the imagePosition
        // extra.
        String url = server.fileUrl(store.saveFile(PNG, "png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class).putExtra("imagePosition", url);
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        ImageView image = gallery.findViewById(R.id.image);
        // Each poll advances the main looper by 300 ms of virtual time, so delayed image-loading
        // work can run before the drawable is checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void listsReferencesAndSharesTheLinkThatAsksForOne() {
        String link = "https://listing.example/add-reference/Ravi-Home-Services";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), View_references.class).putExtra("ref_link", link);
        View_references activity = Robolectric.buildActivity(View_references.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // This merchant has two references; the second one is checked field by field.
        waitFor(() -> count(list) == 2);
        View second = row(list, 1);
        assertEquals("Vikram Sen", text(second, R.id.customer_name));
        assertEquals("Neighbour", text(second, R.id.relationship));
        assertEquals("9844444444", text(second, R.id.mobileno));
        assertEquals("Did great work in our building.", text(second, R.id.message));
        // ref_link is looked up from the content root because it sits in the activity's own
        // layout, not in a row.
        assertEquals(link, text(activity.findViewById(android.R.id.content), R.id.ref_link));

        activity.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the link travels as EXTRA_TEXT of the intent wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void comparesTheMerchantWithItsCategory() throws Exception {
        // Moves merchant 2 into category 1, so the comparison has another merchant in that
        // category to average with.
        store.find("merchants", "merchant_id", "2").put("category_id", "1");
        CompareActivity activity = Robolectric.buildActivity(CompareActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The comparison shows four rows; row 0 is portfolio images and row 3 is reviews, each
        // with the category average beside this merchant's own count.
        waitFor(() -> count(list) == 4);
        View portfolio = row(list, 0);
        assertEquals("Portfolio images", text(portfolio, R.id.mname));
        assertEquals("2.0", text(portfolio, R.id.avgphoto));
        assertEquals("4", text(portfolio, R.id.your));
        View reviews = row(list, 3);
        assertEquals("1.5", text(reviews, R.id.avgphoto));
        assertEquals("2", text(reviews, R.id.your));
    }

    @Test
    public void showsOneTabPerAlbumAndAddsAPhotoToTheSelectedOne() {
        Alumbs_tabs activity = Robolectric.buildActivity(Alumbs_tabs.class).setup().get();
        // tabLayout is a static field, read straight off the class. The wait also needs the first
        // album's fragment to be in the container.
        waitFor(() -> Alumbs_tabs.tabLayout.getTabCount() == 2
                && activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        assertEquals("Electrical", String.valueOf(Alumbs_tabs.tabLayout.getTabAt(1).getText()));
        Social_alubums album = (Social_alubums) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView grid = album.getView().findViewById(R.id.recyclerview);
        waitFor(() -> count(grid) == 2);

        // Selecting the second tab reloads the same fragment's grid for that album, which stays
        // empty until a photo is added.
        Alumbs_tabs.tabLayout.getTabAt(1).select();
        waitFor(() -> count(grid) == 0);
        // The picked image goes to the selected tab's album, so album 2 gains one row while album
        // 1 keeps its two.
        album.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> store.where("album_photos", "album_id", "2").size() == 1);
        waitFor(() -> count(grid) == 1);
        assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.where("album_photos", "album_id", "1").size());
        String photo = store.where("album_photos", "album_id", "2").get(0).optString("photo");
        assertNotNull(store.files.get(photo));
        // The stored file must have bytes; a zero-length upload would still produce an entry.
        assertTrue(store.files.get(photo).length > 0);
    }
}
