/*
 * Checks the service estimate details screen for seeded estimate 1, started directly with the
 * estimate_id extra. It waits for the asynchronous load, meaning a total of 590 and one line,
 * before it reads the header fields, totals, customer block and first line.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The service estimate's details, opened as the list's view action opens it (extra estimate_id). */
public class EstimatesServiceDetailsTest extends EstimatesTestCase {

    @Test
    public void viewsAServiceEstimate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Estimate_Service_Details.class).putExtra("estimate_id", "1");
        Estimate_Service_Details details = Robolectric.buildActivity(Estimate_Service_Details.class, intent).setup().get();
        View screen = details.findViewById(android.R.id.content);
        // Total 590 is subtotal 500 plus tax 90, with a discount of 0. txt_email holds the
        // estimate id and cate_name holds the expiry date.
        waitFor(() -> "590".equals(text(screen, R.id.tinr)) && count(details.findViewById(R.id.recyclerview)) == 1);
        assertEquals("1", text(screen, R.id.txt_email));
        assertEquals("01/10/2026", text(screen, R.id.tvDate));
        assertEquals("01/31/2026", text(screen, R.id.cate_name));
        assertEquals("500", text(screen, R.id.Subtotal));
        assertEquals("90", text(screen, R.id.ttax));
        assertEquals("0", text(screen, R.id.cdiscount));
        assertTrue(text(screen, R.id.info).startsWith("Asha Patil\n4 Lake View"));
        assertEquals("Ravi Kumar", text(screen, R.id.m1));
        View line = row(details.findViewById(R.id.recyclerview), 0);
        assertEquals("Deep cleaning", text(line, R.id.name));
    }
}
