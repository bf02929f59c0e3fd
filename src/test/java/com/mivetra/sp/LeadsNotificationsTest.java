/*
 * Opens the notification list for merchant 1 and checks that the rows come newest first. It then
 * checks in the store that viewing the list marked each of that merchant's notifications read,
 * while merchant 2's stays unread.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LeadsNotificationsTest extends AppTestCase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMerchantsNotificationsNewestFirstAndMarksThemRead() {
        Notification_List activity = Robolectric.buildActivity(Notification_List.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mServic);
        waitFor(() -> count(list) == 3);
        View newest = row(list, 0);
        assertEquals("New lead", text(newest, R.id.name));
        assertEquals("A new lead for Kitchen sink plumbing is open", text(newest, R.id.decr));
        assertEquals("12/16/2026", text(newest, R.id.date));
        assertEquals("Welcome", text(row(list, 2), R.id.name));
        // Every notification row of merchant 1 must now carry is_read "1".
        for (JSONObject n : store.rows("notifications", "1")) {
            assertEquals("1", n.optString("is_read"));
        }
        // Merchant 2's first row keeps "0", so marking is limited to the viewer's notifications.
        assertEquals("0", store.rows("notifications", "2").get(0).optString("is_read"));
    }
}
