package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.internal.FacebookInitProvider;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.stub.server.BackendServer;
import com.mivetra.stub.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The backend stand-in started once, its store reset for each test, and a signed-in merchant. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;
    protected Store store;

    @Before
    public void startServer() throws Exception {
        // The platform creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mivetra.sp.FacebookInitProvider");
        server = BackendServer.startOnce();
        store = server.store;
        store.reset();
        signIn("1");
    }

    /** Saves the merchant's keys as the sign-in stand-in does. */
    protected void signIn(String merchantId) throws Exception {
        JSONObject m = store.find("merchants", "merchant_id", merchantId);
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.saveData("merchant_id", merchantId);
        preference.saveData("user_name", m.getString("first_name") + " " + m.getString("last_name"));
        preference.saveData("email", m.getString("email"));
        preference.saveData("mobile", m.getString("mobile"));
        preference.saveData("category_id", m.getString("category_id"));
        preference.saveData("break_slot", m.getString("slotes_break"));
    }

    /** Runs the main looper until the condition holds (Volley replies arrive there), for 30 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        assertTrue("condition not met in time", await(condition));
    }

    /** Waits as waitFor does until a value that a reply fills equals expected, then asserts it. */
    protected static void waitForEquals(Object expected, Supplier<?> actual) {
        await(() -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    /** Whether the condition holds within 30 s; until then, one that throws (a view not filled yet) counts as false. */
    private static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (holds(condition)) {
                    return true;
                }
            } catch (RuntimeException notYet) {
                // checked again below
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return holds(condition);
    }

    /** Reads the condition while no request is half done on the server. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            synchronized (BackendServer.startOnce().store) {
                return condition.getAsBoolean();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets pending replies land, for a short while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at position, laid out so that its views can be read and clicked. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }
}
