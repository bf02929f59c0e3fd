/*
 * Menu screen with the shared header and back arrow, whose eight text rows each start one report
 * activity. The menu stays on the back stack beneath the report it opens, so leaving a report
 * returns here. The header's back arrow finishes this screen.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The reports menu, opened from the More menu: one row for each report screen.
 */
public class All_Reports extends AppCompatActivity {

    ImageView ivBackButton;
    TextView tvHeaderTitle, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_reports);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getResources().getString(R.string.rep_reports));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu and returns to whatever screen opened it.
                finish();
            }
        });

        // tv1 to tv8 follow the layout ids in the order of the listeners below, so tv1 opens
        // ProfiteLossActivity and tv8 opens SalesTaxActivity.
        tv1 = (TextView) findViewById(R.id.rep_pl);
        tv2 = (TextView) findViewById(R.id.rep_pl_graph);
        tv3 = (TextView) findViewById(R.id.rep_aged_payables);
        tv4 = (TextView) findViewById(R.id.rep_aged_receivables);
        tv5 = (TextView) findViewById(R.id.rep_balance);
        tv6 = (TextView) findViewById(R.id.rep_cashflow);
        tv7 = (TextView) findViewById(R.id.rep_income);
        tv8 = (TextView) findViewById(R.id.rep_sales_tax);

        // startActivity without finish keeps this menu underneath, so the user can open a report,
        // close it and choose another.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, ProfiteLossActivity.class));
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, ProfiteLossGraph.class));
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, AgepaybleActivity.class));
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, AgeRecieableActivity.class));
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, Balance_Sheet.class));
            }
        });
        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, CashflowActivity.class));
            }
        });
        tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, IncomeByCustomerActivity.class));
            }
        });
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(All_Reports.this, SalesTaxActivity.class));
            }
        });
    }
}
