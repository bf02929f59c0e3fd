/*
 * Acts as a menu screen: each of four images opens its own screen when tapped, and this screen
 * stays on the back stack underneath.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Purchanses_activity extends AppCompatActivity {
    ImageView estimates, invoces, recurring, customer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchanse_sales);

        estimates = (ImageView) findViewById(R.id.estimates);
        invoces = (ImageView) findViewById(R.id.invoces);
        recurring = (ImageView) findViewById(R.id.recurring);
        customer = (ImageView) findViewById(R.id.customer);


        estimates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The estimates image opens BillActivity.
                Intent i = new Intent(Purchanses_activity.this, BillActivity.class);
                startActivity(i);
            }
        });
        invoces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The invoces image opens RecieptActivity.
                Intent i = new Intent(Purchanses_activity.this, RecieptActivity.class);
                startActivity(i);
            }
        });
        recurring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recurring image opens VendorActivity.
                Intent i = new Intent(Purchanses_activity.this, VendorActivity.class);
                startActivity(i);
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer image opens ProductServiceActivity. None of these intents carries
                // any extras.
                Intent i = new Intent(Purchanses_activity.this, ProductServiceActivity.class);
                startActivity(i);
            }
        });

    }
}
