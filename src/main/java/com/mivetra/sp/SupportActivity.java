/*
 * Shows the same support or about-us list as SupportAboutUsActivity, using the support layout,
 * which has no bottom navigation bar. The "isSupportScreen" extra read in init picks the header
 * title, the title and icon arrays passed to SupportAboutListAdapter, and what displayView does
 * for a row. Here the support phone row goes straight to CommonUtil.phoneCall, with no permission
 * handling in this class.
 */
package com.mivetra.sp;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetra.sp.Adapter.DividerItemDecoration;
import com.mivetra.sp.Adapter.SupportAboutListAdapter;
import com.mivetra.sp.Utils.CommonUtil;

public class SupportActivity extends AppCompatActivity implements View.OnClickListener{
    private ListView mListView;
    private ImageView ivBackButton;
    /**
     * Stays false when the extra is missing, which gives the about-us list.
     */
    private boolean isSupportScreen = false;

    private String[] mTitlesArray;
    private TypedArray mIconsArray;

    int[] ICONS = {R.drawable.my_booking_icon_selector, R.drawable.support_icon_selector,  R.drawable.about_us_icon_selector,  R.drawable.logout_icon_selector};
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView tvHeaderTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        init();
    }

    private void init() {
        // Read once; setData and displayView both branch on the stored value.
        isSupportScreen = getIntent().getBooleanExtra("isSupportScreen", false);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        if (isSupportScreen) {
            tvHeaderTitle.setText(getString(R.string.support));
        } else {
            tvHeaderTitle.setText(getString(R.string.about_us));
        }
        ivBackButton.setOnClickListener(this);
        // Must follow the flag assignment, since the choice of arrays depends on it.
        setData();
    }

    private void setData() {
        // The title and icon arrays pair up by index to form each row, so they must be the same
        // length and order.
        if (isSupportScreen) {
            mTitlesArray = getResources().getStringArray(R.array.support_screen_items);
            mIconsArray   = getResources().obtainTypedArray(R.array.support_screen_items_icons);
        } else {
            mTitlesArray = getResources().getStringArray(R.array.aboutus_screen_items);
            mIconsArray = getResources().obtainTypedArray(R.array.aboutus_screen_items_icons);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mAdapter = new SupportAboutListAdapter(SupportActivity.this,mTitlesArray,mIconsArray);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
    }





    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the icon TypedArray after the superclass teardown; the field is not cleared
        // afterwards.
        super.onDestroy();
        if (mIconsArray != null) {
            mIconsArray.recycle();
        }
    }


    // Runs the action for the list row at the given position
    public void displayView(int id) {
        // Only positions 0 and 1 trigger an action; positions 2 and 3 run empty branches, and
        // other positions fall through the switch untouched.
        switch (id){
            case 0:
                if(isSupportScreen){
                    CommonUtil.sendMail(SupportActivity.this);
                } else {
                    CommonUtil.redirectToPlayStore(SupportActivity.this);
                }
                break;
            case 1:
                if(isSupportScreen){
                    //makephone call
                    CommonUtil.phoneCall(SupportActivity.this, "5550100456");
                } else {
                    CommonUtil.redirectToFacebookPage(SupportActivity.this);
                }
                break;
            case 2:
                if(isSupportScreen){
                } else {

                }
                break;
            case 3:
                if(isSupportScreen){
                } else {

                }
                break;

        }
    }

}
