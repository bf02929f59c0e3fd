/*
 * Builds the profile screen: a header with a back button, the shared bottom bar and a tab strip
 * bound to a pager of three profile fragments. The fragment list order fixes which tab shows which
 * page, and the tab texts are set by that same index after the strip is bound to the pager.
 * Bottom-bar taps start the other sections as new activities, and More opens the menu as a
 * replacing fragment on the back stack.
 */
package com.mivetra.sp;

import android.content.Intent;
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
import com.mivetra.sp.Fragment.BasicInProfile;
import com.mivetra.sp.Fragment.Esi_Ptinfo;
import com.mivetra.sp.Fragment.Identity;
import com.mivetra.sp.Fragment.Morefragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar's profile slot: the business profile, the ESI/PT details and the identity page
 * as three tabs.
 */
public class MyProfile_tab extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    private TextView tvHeaderTitle, more, txt_appointment, tvHome, tvDashboard1, txt_mylead;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_tab);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.viewpager);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) findViewById(R.id.tvDashboard);
        txt_appointment = (TextView) findViewById(R.id.mybooking);
        txt_mylead = (TextView) findViewById(R.id.mylead);
        // tvDashboard1 is looked up but given no listener, so tapping the profile slot on this
        // screen does nothing.
        more = (TextView) findViewById(R.id.more);

        tvHeaderTitle.setText(getString(R.string.pr_my_profile));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain intent with no flags, so whatever MainActivity's launch mode does
                // decides whether a new home screen is stacked on this one.
                startActivity(new Intent(MyProfile_tab.this, MainActivity.class));
            }
        });
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile_tab.this, Appointment_tab.class));
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile_tab.this, Lead_tab.class));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the home screen, the menu replaces the content and goes on the back
                // stack, so the default Back handling pops it without extra code.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new BasicInProfile());
        fragments.add(new Esi_Ptinfo());
        fragments.add(new Identity());
        // A limit of 3 is enough for three pages, so each page's fragment is kept once created and
        // switching tabs doesn't rebuild it.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        // Binding builds the tabs from the adapter; the texts below are set afterwards, so they
        // override whatever titles the adapter gives.
        tabLayout.setupWithViewPager(pager);
        // Indexes 0 to 2 follow the order of the fragments list above; reordering that list
        // without these lines puts the wrong label on each page.
        tabLayout.getTabAt(0).setText(getString(R.string.pr_basic_info));
        tabLayout.getTabAt(1).setText(getString(R.string.pr_esi_pt));
        tabLayout.getTabAt(2).setText(getString(R.string.pr_identity));
    }
}
