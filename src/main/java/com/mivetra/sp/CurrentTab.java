/*
 * Shows the booking details header with a back button and hosts one Services_review fragment in
 * its container.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Fragment.Services_review;

/**
 * One booking (extra booking_id, kept in booking_id for Services_review): its service lines and
 * totals.
 */
public class CurrentTab extends AppCompatActivity {

    public String booking_id;
    private TextView tvHeaderTitle;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_tab);
        // Null when the intent carries no booking_id extra.
        booking_id = getIntent().getStringExtra("booking_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.ap_booking_details));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // one already added, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Services_review()).commit();
        }
    }
}
