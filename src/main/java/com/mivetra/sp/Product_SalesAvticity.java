/*
 * Menu screen that opens the product sales sections. Each image starts its own activity through a
 * plain Intent, and the invoices image leads to Product_Invoice. It keeps no state beyond its view
 * references, and since nothing calls finish, back navigation returns here.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Product_SalesAvticity extends AppCompatActivity {
    ImageView estimates,invoces,recurring,customer,product;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productsales);
        estimates=findViewById(R.id.estimates);
        invoces=findViewById(R.id.invoces);
        recurring=findViewById(R.id.recurring);
        customer=findViewById(R.id.customer);
        product=findViewById(R.id.product);
        // Each listener starts a new activity on top of this one, leaving this screen on the back
        // stack.
        estimates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_SalesAvticity.this,ProductEstimates.class);
                startActivity(intent);
            }
        });
        // Opens the invoice list, which loads its own data in its onCreate, so the Intent carries
        // no extras.
        invoces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Product_SalesAvticity.this,Product_Invoice.class);
                startActivity(intent);
            }
        });
        recurring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_SalesAvticity.this,ProductRecuuringActivity.class);
                startActivity(intent);
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_SalesAvticity.this,CustomerActivity.class);
                startActivity(intent);
            }
        });
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_SalesAvticity.this,ProductServiceActivity.class);
                startActivity(intent);
            }
        });
    }
}
