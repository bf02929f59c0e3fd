/*
 * Shows the leads screen as two swipeable pages, CurreentLead at position 0 and MyLead at position
 * 1, kept in step with a radio group, above a bottom bar. Four bar items each start an activity.
 * The more item places Morefragment into the window's content container and adds that change to
 * the back stack.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Fragment.CurreentLead;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Fragment.MyLead;

import java.util.ArrayList;
import java.util.List;

/**
 * The leads screen of the bottom bar: current leads (page 0) and the merchant's own leads
 * (page 1).
 */
public class Lead_tab extends AppCompatActivity {

    private RadioGroup radioGroup;
    private ViewPager pager;
    private TextView tvHeaderTitle, tvHome, tvDashboard, mybooking, mylead, more;
    private ImageView ivBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_tab);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        pager = (ViewPager) findViewById(R.id.viewpager);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard = (TextView) findViewById(R.id.tvDashboard);
        mybooking = (TextView) findViewById(R.id.mybooking);
        mylead = (TextView) findViewById(R.id.mylead);
        more = (TextView) findViewById(R.id.more);
        tvHeaderTitle.setText(getResources().getString(R.string.lead_leads));
        ivBackButton.setVisibility(View.VISIBLE);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new CurreentLead());
        fragments.add(new MyLead());
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 checks rbMyLead, and any other page checks rbCurrentLead.
                radioGroup.check(position == 1 ? R.id.rbMyLead : R.id.rbCurrentLead);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // After a swipe, the check lands here asking for the page already shown, so the
                // two listeners settle after one round.
                pager.setCurrentItem(checkedId == R.id.rbMyLead ? 1 : 0);
            }
        });

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set here, so how the new screen stacks depends on the
                // target's launch mode.
                startActivity(new Intent(Lead_tab.this, MainActivity.class));
            }
        });
        mybooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Lead_tab.this, Appointment_tab.class));
            }
        });
        mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts another Lead_tab from this one, so with a standard launch mode each tap
                // adds one more leads screen to the back stack.
                startActivity(new Intent(Lead_tab.this, Lead_tab.class));
            }
        });
        tvDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Lead_tab.this, MyProfile_tab.class));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack with no name, so Back removes Morefragment and shows the
                // tabs again instead of closing the activity.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });
    }
}
