/*
 * Signs in, follows the started intent into MainActivity by passing that intent itself, and waits
 * until every home screen field has loaded. It then gives the decor view a fixed 1080 by 2280
 * size, prints the visible texts depth first, draws the window into a bitmap and saves it as a
 * PNG. NATIVE graphics mode makes the canvas produce real pixels.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.mivetra.sp.stubs.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the README runs it (not part of the test run): the backend stand-in, the
 * launcher under Robolectric, sign-in as a seeded merchant, the home screen's texts printed and a
 * picture of it written to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.mobile.setText("9000000001");
        signIn.password.setText("secret1");
        signIn.signIn.performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent home = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Building from the sign-in intent, unlike ShellTest's home(), passes along whatever
        // extras sign-in set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView leads = activity.findViewById(R.id.mServic);
        BarChart cashFlow = activity.findViewById(R.id.chart);
        BarChart profitLoss = activity.findViewById(R.id.chart1);
        PieChart netIncome = activity.findViewById(R.id.pchart);
        // Printing before all eight parts have loaded would show empty texts and blank charts.
        waitFor(() -> !((TextView) activity.findViewById(R.id.credits2)).getText().toString().isEmpty()
                && !((TextView) activity.findViewById(R.id.txt_cate)).getText().toString().isEmpty()
                && !((TextView) activity.findViewById(R.id.lead_count)).getText().toString().isEmpty()
                && !((TextView) activity.findViewById(R.id.count)).getText().toString().isEmpty()
                && count(leads) > 0 && cashFlow.getData() != null && profitLoss.getData() != null
                && netIncome.getData() != null);
        // Giving the root this exact size makes the layout match the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        System.out.println("Home screen of merchant 1:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/home.png");
        // The stream is closed even if compressing fails. PNG is lossless, so the quality argument
        // of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * An invisible or gone view is skipped along with all its children. Any non-empty TextView,
     * including subclasses such as buttons and edit fields, is printed with a two-space indent, in
     * depth-first order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
