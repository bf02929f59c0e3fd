/*
 * Hosts the income-by-customer report as two swipeable pages, with IncomeService at position 0 and
 * IncomeProductFra at position 1. A radio group both mirrors and drives the pager: a swipe checks
 * the matching button, and checking a button moves the pager.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Fragment.IncomeProductFra;
import com.mivetra.sp.Fragment.IncomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Income by customer: a services page and a products page kept in step with a radio group. Each
 * page has its own dates and search.
 */
public class IncomeByCustomerActivity extends AppCompatActivity {

    private ViewPager pager;
    private PagerAdapter mPagerAdapter;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_by_customer);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioGroup);
        tvHeaderTitle.setText(getResources().getString(R.string.rep_income_by_customer));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IncomeService());
        fragments.add(new IncomeProductFra());
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so each keeps its dates
        // and results while the other is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which asks for the page already shown,
                // so the two listeners settle after one round.
                radioGroup.check(position == 1 ? R.id.rbPast : R.id.rbUpcoming);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any id other than rbPast goes to page 0, including -1 when the group is cleared.
                pager.setCurrentItem(i == R.id.rbPast ? 1 : 0);
            }
        });
    }
}
