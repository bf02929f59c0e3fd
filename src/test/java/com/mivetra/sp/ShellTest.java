/*
 * Drives the app's shell under Robolectric: sign-in, the home dashboard and its charts, the bottom
 * bar, the More menu rows, language switching, the support call permission, logout, the support
 * and about lists, and the notification bell. Most tests click a view and then check the next
 * intent the activity started, which they read from its shadow. The More menu is a fragment that
 * appears in android.R.id.content only after the main looper is idled. The tests rely on the
 * merchant data and sign-in credentials that the base class's store provides.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.stubs.SignInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class ShellTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so the layout is ready to
     * click.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore yields the next
     * one, and a click that started nothing leaves null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idling the main looper lets the fragment transaction commit before the lookup. The cast
     * fails if a different fragment is on top.
     */
    private Morefragment more(MainActivity activity) {
        activity.findViewById(R.id.more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return (Morefragment) top;
    }

    @Test
    public void signsInAndShowsTheDashboardFromStoredData() throws Exception {
        // Sets the merchant's credit to 75, which the dashboard must then show in credits2.
        store.find("merchants", "merchant_id", "1").put("credit", "75");
        // Locale.US with the app's date pattern puts the invoice in the current month, which is
        // the last month label on the charts.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new java.util.Date());
        // Clearing the table leaves this one 500 invoice as the only source for the profit and
        // loss value checked below.
        store.table("invoices").clear();
        store.table("invoices").add(new JSONObject().put("invoice_id", "1").put("merchant_id", "1")
                .put("invoice_of", "invoices_service").put("cr_date", today).put("status", "Unsent")
                .put("subtotal", "500").put("total_tax", "0").put("total", "500").put("amount_due", "500"));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.mobile.setText("9000000001");
        signIn.password.setText("secret1");
        signIn.signIn.performClick();
        // Sign-in finishes asynchronously. The wait uses peek so that next() below still finds the
        // intent.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(signIn).getComponent().getClassName());
        assertEquals("1", AppPreference.getInstance(signIn).getData("merchant_id"));
        // the merchant line of the document screens
        assertEquals("Kothrud,Pune", AppPreference.getInstance(signIn).getData("location") + ","
                + AppPreference.getInstance(signIn).getData("city"));

        // Built without the sign-in intent, so the screen depends on the preferences that sign-in
        // saved.
        MainActivity activity = home();
        RecyclerView leads = activity.findViewById(R.id.mServic);
        BarChart cashFlow = activity.findViewById(R.id.chart);
        BarChart profitLoss = activity.findViewById(R.id.chart1);
        // The wait covers every part that loads separately: credit, the lead list, both charts,
        // the category and the lead count.
        waitFor(() -> text(activity, R.id.credits2).equals("75") && count(leads) > 0
                && cashFlow.getData() != null && profitLoss.getData() != null
                && !text(activity, R.id.txt_cate).isEmpty() && !text(activity, R.id.lead_count).isEmpty());
        assertEquals("Home Services", text(activity, R.id.txt_cate));
        assertEquals(String.valueOf(count(leads)), text(activity, R.id.lead_count));
        assertEquals("each chart keeps one label a month",
                cashFlow.getData().getXValCount(), profitLoss.getData().getXValCount());
        // The last x index is this month. Data set 1 of the profit and loss chart there must equal
        // the invoice total of 500, within 0.01.
        int thisMonth = profitLoss.getData().getXValCount() - 1;
        assertEquals(500f, profitLoss.getData().getDataSetByIndex(1).getEntryForIndex(thisMonth).getVal(), 0.01f);
    }

    @Test
    public void wrongPasswordKeepsTheUserOnSignIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.mobile.setText("9000000001");
        signIn.password.setText("wrong");
        signIn.signIn.performClick();
        // A failed sign-in shows only this toast, and after it no activity may have been started.
        waitFor(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(signIn).peekNextStartedActivity());
    }

    @Test
    public void aTappedPieSliceShowsItsValue() {
        MainActivity activity = home();
        PieChart pie = activity.findViewById(R.id.pchart);
        waitFor(() -> pie.getData() != null);
        // Without a measure and layout the chart has zero size and no slice could be hit.
        pie.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 400, 400);
        float income = pie.getData().getDataSet().getEntryForIndex(0).getVal();
        // The down and up events share one timestamp, so together they form a tap rather than a
        // long press.
        long now = SystemClock.uptimeMillis();
        // just right of 12 o'clock: the first slice, income
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 210, 30, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 210, 30, 0));
        // The tap should open a dialog that shows the first slice's value, formatted with
        // Float.toString.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Float.toString(income), ((TextView) dialog.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void theBottomBarOpensEachSlot() {
        MainActivity activity = home();
        activity.findViewById(R.id.mybooking).performClick();
        assertEquals(Appointment_tab.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.mylead).performClick();
        assertEquals(Lead_tab.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.tvDashboard).performClick();
        assertEquals(MyProfile_tab.class.getName(), next(activity).getComponent().getClassName());
        // The More fragment's own mylead row must open Lead_tab too. Back then removes the
        // fragment, leaving content empty.
        Morefragment more = more(activity);
        assertNotNull(more);
        more.getView().findViewById(R.id.mylead).performClick();
        assertEquals(Lead_tab.class.getName(), next(activity).getComponent().getClassName());
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
    }

    @Test
    public void eachMoreRowOpensItsScreen() {
        MainActivity activity = home();
        View menu = more(activity).getView();
        // Each pair is a More row id and the activity it must open. lr4 and lr5 both open
        // SupportAboutUsActivity and differ only in the isSupportScreen extra.
        Object[][] rows = {
                {R.id.lrproduct, Product_SalesAvticity.class}, {R.id.lrrestimate, CreateEstimatesActivity.class},
                {R.id.lrrinvoice, CreateInvoce.class}, {R.id.lrportfo, PortpolioActivity.class},
                {R.id.lrservice, ServicesActivity.class}, {R.id.lrfacliity, FacilityActivity.class},
                {R.id.lrcust, CustomerActivity.class}, {R.id.lrreview, Other_tab.class},
                {R.id.lrrebusiness, Purchanses_activity.class}, {R.id.lrtax, TaxActivity.class},
                {R.id.report, All_Reports.class}, {R.id.lr1, Upgrade_Plan.class}, {R.id.lr2, FovarateActivity.class},
                {R.id.lr3, ChangePassword.class}, {R.id.lr4, SupportAboutUsActivity.class},
                {R.id.lr5, SupportAboutUsActivity.class}, {R.id.lr6, InviteFriendActivity.class}};
        // Each click consumes one intent, so a row that starts nothing makes next() return null
        // and the getComponent call fails.
        for (Object[] row : rows) {
            menu.findViewById((Integer) row[0]).performClick();
            Intent intent = next(activity);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[0].equals(R.id.lr4) || row[0].equals(R.id.lr5)) {
                // getBooleanExtra defaults to false, so for lr5 an absent extra passes just as an
                // explicit false does.
                assertEquals(row[0].equals(R.id.lr4), intent.getBooleanExtra("isSupportScreen", false));
            }
        }
    }

    /**
     * ivEditButton opens the language dialog, and option is the id of one choice in it. The choice
     * restarts MainActivity, and the test builds that intent anew so it sees the new locale.
     */
    private MainActivity chooseLanguage(MainActivity activity, int option) {
        more(activity).getView().findViewById(R.id.ivEditButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Intent intent = next(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void switchesToHindiAndMarathiAndBack() {
        // The finally block restores Locale.US even when an assertion fails, so later tests read
        // English text.
        try {
            // Per the assertions, todate2 picks Hindi, todate3 Marathi and tvDate1 English.
            MainActivity hindi = chooseLanguage(home(), R.id.todate2);
            assertEquals("होम", text(hindi, R.id.tvHome));
            assertEquals("अधिक", ((TextView) more(hindi).getView().findViewById(R.id.tvHeaderTitle)).getText().toString());
            MainActivity marathi = chooseLanguage(hindi, R.id.todate3);
            assertEquals("सर्व पहा", ((TextView) more(marathi).getView().findViewById(R.id.txt_seeall)).getText().toString());
            MainActivity english = chooseLanguage(marathi, R.id.tvDate1);
            assertEquals("Home", text(english, R.id.tvHome));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void callsSupportOnceThePermissionIsGranted() {
        MainActivity activity = home();
        Morefragment more = more(activity);
        more.getView().findViewById(R.id.txt_suport_call).performClick();
        // Robolectric records a permission request as a started activity with this action, so it
        // is the first intent after the click.
        assertEquals("the permission is asked first", "android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        // The recorded request code is passed back so the activity's result handler sees the
        // request it made.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The grant comes before the result, so a permission check made while handling the result
        // also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18005550199", call.getDataString());
    }

    @Test
    public void logsOutToTheStartScreen() {
        MainActivity activity = home();
        more(activity).getView().findViewById(R.id.lr7).performClick();
        // Logout asks for confirmation, and the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(), next(activity).getComponent().getClassName());
        // Logout leaves merchant_id empty.
        assertEquals("", AppPreference.getInstance(activity).getData("merchant_id"));
        // A fresh home screen with no merchant must finish itself at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("home without a merchant returns to sign-in", again.isFinishing());
    }

    @Test
    public void supportAndAboutRowsReachTheirTargets() {
        // With isSupportScreen true the list offers mail, phone and contact-form rows, in that
        // order.
        Intent support = new Intent(RuntimeEnvironment.getApplication(), SupportAboutUsActivity.class).putExtra("isSupportScreen", true);
        SupportAboutUsActivity s = Robolectric.buildActivity(SupportAboutUsActivity.class, support).setup().get();
        RecyclerView list = s.findViewById(R.id.RecyclerView);
        row(list, 0).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser wraps its
        // target.
        Intent mail = next(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // Granting CALL_PHONE first lets the call row start the call directly instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(list, 1).performClick();
        assertEquals("tel:5550100123", next(s).getDataString());
        row(list, 2).performClick();
        assertEquals(ContactUsActivity.class.getName(), next(s).getComponent().getClassName());

        // Without the extra the list is the about screen: a store link, a facebook link, then four
        // pages in the order of the pages array.
        SupportAboutUsActivity a = Robolectric.buildActivity(SupportAboutUsActivity.class).setup().get();
        RecyclerView about = a.findViewById(R.id.RecyclerView);
        assertEquals(6, count(about));
        row(about, 0).performClick();
        assertEquals("market", next(a).getData().getScheme());
        row(about, 1).performClick();
        assertTrue(next(a).getDataString().contains("facebook"));
        Class<?>[] pages = {About_UsActivity.class, How_It_Work.class, FAQ.class, PrivacyPolicy.class};
        for (int i = 0; i < pages.length; i++) {
            row(about, i + 2).performClick();
            assertEquals(pages[i].getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void backClosesTheMoreMenuBeforeTheScreen() {
        // The More menu opened over this screen must close on the first back press and leave the
        // screen open.
        SupportAboutUsActivity a = Robolectric.buildActivity(SupportAboutUsActivity.class).setup().get();
        a.findViewById(R.id.more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
        assertTrue("Back stays on the screen", !a.isFinishing());
    }

    @Test
    public void theBellOpensTheNotifications() {
        MainActivity activity = home();
        activity.findViewById(R.id.alert).performClick();
        assertEquals(Notification_List.class.getName(), next(activity).getComponent().getClassName());
    }
}
