/*
 * Drives the bottom bar's profile screen under Robolectric, using the server and store inherited
 * from AppTestCase. Most tests open MyProfile_tab, take its BasicInProfile fragment and edit the
 * form through its views. They then read merchant_id 1 back from the store to check what the save
 * sent. Spinner picks go through pick, which waits for each list to load first. A save ends by
 * starting MainActivity, so tests wait for that start before they return.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivetra.sp.Fragment.BasicInProfile;
import com.mivetra.sp.Interface.ApiConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/** MyProfile_tab and its BasicInProfile page, the profile screen of the bottom bar. */
public class MyProfileTabTest extends AppTestCase {

    /**
     * Reads the shown text of any TextView subclass, which covers both the EditTexts and the
     * labels asserted here. A missing id fails with a NullPointerException on getText.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh MyProfile_tab through its whole lifecycle and returns the first
     * BasicInProfile attached to it. Each call makes a new activity, so a second open in the same
     * test reloads the profile from the store.
     */
    private static BasicInProfile open() {
        MyProfile_tab activity = Robolectric.buildActivity(MyProfile_tab.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BasicInProfile) {
                return (BasicInProfile) f;
            }
        }
        // Failing as an assertion makes a missing fragment read as a test failure rather than as a
        // null or cast error.
        throw new AssertionError("no profile tab");
    }

    /** Picks the spinner's entry as a user does; the pick hides the label of the stored value. */
    private static void pick(View parent, int id, String entry, int label) {
        Spinner spinner = parent.findViewById(id);
        // The search waits until the adapter holds more than one entry, so it never runs over a
        // list of at most one item.
        waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i, false);
                // The stored-value label turning GONE is the visible sign that the screen handled
                // the selection, so the next pick starts from a settled form.
                waitFor(() -> parent.findViewById(label).getVisibility() == View.GONE);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    @Test
    public void opensFilledFromTheServerAndStoresAnEditThatShowsAgain() throws Exception {
        BasicInProfile profile = open();
        View p = profile.getView();
        // Waits on the last level of the location chain and on the category label, and only then
        // asserts the other fields.
        waitFor(() -> text(p, R.id.txtcountry3).equals("Kothrud") && text(p, R.id.cat_txt).equals("Home Services"));
        assertEquals("Ravi", text(p, R.id.etFirstName));
        assertEquals("Ravi Home Services", text(p, R.id.sname));
        assertEquals("Maharashtra", text(p, R.id.txtcountry1));
        assertEquals("Pune", text(p, R.id.txtcountry2));
        assertEquals("https://listing.example/ravi-home-services", text(p, R.id.wblink));

        ((EditText) p.findViewById(R.id.etFirstName)).setText("Ravindra");
        // State, city and location cascade. Each pick reloads the next spinner, so the test waits
        // for that spinner to hold two entries before picking from it.
        pick(p, R.id.spinner1, "Karnataka", R.id.txtcountry1);
        waitFor(() -> ((Spinner) p.findViewById(R.id.spinner2)).getCount() == 2);
        pick(p, R.id.spinner2, "Bengaluru", R.id.txtcountry2);
        waitFor(() -> ((Spinner) p.findViewById(R.id.spinner3)).getCount() == 2);
        pick(p, R.id.spinner3, "Indiranagar", R.id.txtcountry3);
        pick(p, R.id.spinner4, "Beauty and Salon", R.id.txtcountry4);
        // Feeds a gallery pick straight into onActivityResult with request code 1, so the save
        // also carries a profile picture.
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        p.findViewById(R.id.btnupdate).performClick();

        // The waits below poll this same object, so the test relies on the store updating the row
        // in place.
        JSONObject m = store.find("merchants", "merchant_id", "1");
        waitFor(() -> m.optString("first_name").equals("Ravindra"));
        // The ids are those of the picked state, city, location and category in the store's lists.
        assertEquals("2", m.getString("state_id"));
        assertEquals("3", m.getString("city_id"));
        assertEquals("4", m.getString("location_id"));
        assertEquals("2", m.getString("category_id"));
        assertNotNull(store.files.get(m.getString("profile_pic")));
        // Waits for the start, because getNextStartedActivity below consumes it.
        waitFor(() -> shadowOf(profile.getActivity()).peekNextStartedActivity() != null);
        waitFor(() -> " Update successfully done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // A second open reads the merchant back, which shows the edit was stored and is displayed
        // again, not only sent.
        BasicInProfile again = open();
        View q = again.getView();
        waitFor(() -> text(q, R.id.txtcountry2).equals("Bengaluru") && text(q, R.id.cat_txt).equals("Beauty and Salon"));
        assertEquals("Ravindra", text(q, R.id.etFirstName));
        assertEquals("Karnataka", text(q, R.id.txtcountry1));
        assertEquals("Indiranagar", text(q, R.id.txtcountry3));
        assertEquals("Beauty and Salon", text(q, R.id.txtcountry4));
        // Tapping the picture opens the gallery with the full URL of the stored file: the server's
        // photo folder followed by the uploaded name.
        q.findViewById(R.id.ivProfileImage).performClick();
        Intent gallery = shadowOf(again.getActivity()).getNextStartedActivity();
        assertEquals(server.fileUrl("merchant_profile_photos/") + m.getString("profile_pic"),
                gallery.getStringExtra("imagePosition"));
    }

    @Test
    public void refusesToSaveWithoutAState() throws Exception {
        JSONObject m = store.find("merchants", "merchant_id", "1");
        // Clearing the state, city and location ids makes the form open with no state chosen, and
        // the save has to refuse that.
        m.put("state_id", "").put("city_id", "").put("location_id", "");
        View p = open().getView();
        waitFor(() -> text(p, R.id.sname).equals("Ravi Home Services"));
        ((EditText) p.findViewById(R.id.etFirstName)).setText("Ravindra");
        p.findViewById(R.id.btnupdate).performClick();
        // After settle, the unchanged first name shows that the refused save never reached the
        // store.
        settle();
        assertEquals("please select state", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi", m.getString("first_name"));
    }

    @Test
    public void uploadsThePickedShopVideoWhenSaving() throws Exception {
        File video = File.createTempFile("shop", ".mp4");
        byte[] bytes = "not really a video".getBytes();
        Files.write(video.toPath(), bytes);
        BasicInProfile profile = open();
        View p = profile.getView();
        waitFor(() -> text(p, R.id.txtcountry3).equals("Kothrud"));
        // Sets the fragment's selectedPath directly instead of going through a file picker; the
        // save then sends that file as the shop video.
        profile.selectedPath = video.getPath();
        p.findViewById(R.id.btnupdate).performClick();
        JSONObject m = store.find("merchants", "merchant_id", "1");
        waitFor(() -> !m.optString("shop_video").isEmpty());
        // Byte-for-byte equality shows that the upload carried the file content unchanged.
        assertArrayEquals(bytes, store.files.get(m.getString("shop_video")));
        // the form's own reply opens the home screen: it lands here, not in the next test
        waitFor(() -> shadowOf(profile.getActivity()).peekNextStartedActivity() != null);
    }

    @Test
    public void uploadsAShopVideoThroughApiConfig() throws Exception {
        // The base URL is the part of the updateProfile string before its android/ segment, the
        // root the ApiConfig paths are resolved against.
        String url = RuntimeEnvironment.getApplication().getString(R.string.updateProfile);
        ApiConfig api = new Retrofit.Builder().baseUrl(url.substring(0, url.indexOf("android/"))).build().create(ApiConfig.class);
        byte[] bytes = "not really a video".getBytes();
        MultipartBody.Part file = MultipartBody.Part.createFormData("shop_video", "shop.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), bytes));
        // Calls the interface synchronously with execute on the test thread, sending merchant id 1
        // as a plain-text part beside the video part.
        assertTrue(api.uploadFile(file, RequestBody.create(MediaType.parse("text/plain"), "1")).execute().isSuccessful());
        JSONObject m = store.find("merchants", "merchant_id", "1");
        assertArrayEquals(bytes, store.files.get(m.getString("shop_video")));
    }

    @Test
    public void storesAPickedStartTimeWithTwoDigitMinutes() throws Exception {
        BasicInProfile profile = open();
        View p = profile.getView();
        waitFor(() -> text(p, R.id.txtcountry3).equals("Kothrud"));
        // Tapping the service field opens a TimePickerDialog; the test sets hour 9, minute 5 and
        // confirms it as the positive button would.
        p.findViewById(R.id.service).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        p.findViewById(R.id.btnupdate).performClick();
        JSONObject m = store.find("merchants", "merchant_id", "1");
        // Waits for the stored start time to change from its earlier value, so the assertions that
        // follow report the exact text that was saved.
        waitFor(() -> !m.optString("start_time").equals("09:00"));
        // Hour 9 and minute 5 store as 9:05: the minute is padded to two digits and the hour is
        // not.
        assertEquals("9:05", m.getString("start_time"));
        assertEquals("9:05", text(p, R.id.service));
        // The save's start of the home screen is waited for so it lands in this test.
        waitFor(() -> shadowOf(profile.getActivity()).peekNextStartedActivity() != null);
    }
}
