/*
 * Shows a header with a back button and a fixed contact text taken from the app's resources.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The merchant support's contact details: e-mail, phone and office address.
 */
public class ContactUsActivity extends AppCompatActivity {

    TextView textView, tvHeaderTitle;
    ImageView ivBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the about_us layout; its term view receives the contact details string.
        setContentView(R.layout.about_us);
        textView = (TextView) findViewById(R.id.term);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.contact_us));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Set once from resources; nothing is loaded from the network.
        textView.setText(getString(R.string.contact_details));
    }
}
