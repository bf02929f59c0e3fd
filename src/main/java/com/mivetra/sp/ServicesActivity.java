/*
 * The services menu (More menu's services row): hosts Service_Sales, whose images open the
 * service estimates, invoices and recurring invoices. The service twin of Product_SalesAvticity.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Fragment.Service_Sales;

/**
 * Holds only a header with a back arrow; the menu entries themselves come from the hosted
 * Service_Sales fragment.
 */
public class ServicesActivity extends AppCompatActivity {
    TextView tvHeaderTitle;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_activity);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.est_services));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When the activity is recreated, the fragment manager restores the existing
        // Service_Sales. Adding it only on a fresh start avoids putting a second copy into
        // services_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.services_container, new Service_Sales()).commit();
        }
    }
}
