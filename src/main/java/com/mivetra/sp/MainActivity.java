/*
 * Checks for a stored merchant_id before showing anything, then hosts the dashboard fragment in
 * home_container and wires the five bottom-bar slots. The home slot swaps a dashboard fragment
 * back into home_container. The bookings, leads and profile slots start their own activities. More
 * lays a menu fragment over the whole content area without a back stack entry, so onBackPressed
 * has to remove that overlay itself before Back may close the activity.
 */
package com.mivetra.sp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.CurrentHomeLead;
import com.mivetra.sp.Fragment.Morefragment;

import java.util.Locale;

/**
 * The home: the dashboard (CurrentHomeLead) above the bottom bar. Without a signed-in merchant it
 * returns to the app's start screen. It shows its texts in the language last chosen in the More
 * menu, which sets the default locale before it starts this screen again.
 */
public class MainActivity extends AppCompatActivity {

    TextView tvHome, tvDashboard1, txt_appointment, txt_mylead, more;

    /**
     * Wraps the base context in a copy of its configuration whose locale is the JVM default, so
     * resource strings resolve in that locale rather than the system one; this has to happen here,
     * before any view is inflated.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored merchant_id, the app's launch intent starts with NEW_TASK and CLEAR_TASK,
        // which empties the task so Back can't lead here again; returning before setContentView
        // skips every view lookup for this closing activity.
        if (AppPreference.getInstance(this).getData("merchant_id").isEmpty()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the dashboard fragment itself, so it is
        // placed only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, CurrentHomeLead.getInstance()).commit();
        }
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) findViewById(R.id.tvDashboard);
        txt_appointment = (TextView) findViewById(R.id.mybooking);
        txt_mylead = (TextView) findViewById(R.id.mylead);
        more = (TextView) findViewById(R.id.more);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.home_container, CurrentHomeLead.getInstance()).commit();
            }
        });
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Appointment_tab.class));
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Lead_tab.class));
            }
        });
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyProfile_tab.class));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Added, not replaced, and with no back stack entry, so the dashboard stays
                // underneath and each tap adds one more menu instance on top.
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Morefragment()).commit();
            }
        });
    }

    /** Back closes the More menu first, then leaves the app. */
    @Override
    public void onBackPressed() {
        // Only a Morefragment found in the content container is removed; any other fragment there,
        // or none, falls through to the default Back handling.
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof Morefragment) {
            getSupportFragmentManager().beginTransaction().remove(top).commit();
        } else {
            super.onBackPressed();
        }
    }
}
