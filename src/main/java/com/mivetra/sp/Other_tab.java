/*
 * Shows a header with a back button and a tab strip bound to a pager of two fragments, reviews
 * first and quotations second. The list order fixes which tab index holds which page, and the tab
 * texts are set by that index after binding, so they override any adapter titles. The header
 * reuses the reviews string.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Fragment.QuotationFragment;
import com.mivetra.sp.Fragment.ReviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's customer reviews and quotation requests, as two tabs.
 */
public class Other_tab extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    private TextView tvHeaderTitle;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_tab);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.viewpager);
        tvHeaderTitle.setText(getString(R.string.ap_reviews));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ReviewFragment());
        fragments.add(new QuotationFragment());
        // With two pages, a limit of 2 keeps both fragments alive once created.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setText(getString(R.string.ap_reviews));
        // Index 1 must stay the quotation page, matching the order in which the fragments were
        // added.
        tabLayout.getTabAt(1).setText(getString(R.string.ap_quotations));
    }
}
