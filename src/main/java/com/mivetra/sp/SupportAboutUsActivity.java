/*
 * Shows either a support list or an about-us list, chosen by the "isSupportScreen" intent extra
 * that init reads once. That flag sets the header title, which title and icon arrays setData hands
 * to SupportAboutListAdapter, and which action displayView runs for a row position. The bottom
 * text views start other activities, or put Morefragment over the content. Calling from the
 * support list needs CALL_PHONE: isPermissionGranted asks for it with request code 1, and
 * onRequestPermissionsResult then finishes the call through call_action. The icon TypedArray
 * obtained in setData is held until onDestroy recycles it.
 */
package com.mivetra.sp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetra.sp.Adapter.DividerItemDecoration;
import com.mivetra.sp.Adapter.SupportAboutListAdapter;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Utils.CommonUtil;

public class SupportAboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView mListView;
    private ImageView ivBackButton;
    /**
     * Defaults to false, so an intent without the extra opens the about-us variant.
     */
    private boolean isSupportScreen = false;

    private String[] mTitlesArray;
    /**
     * A TypedArray from obtainTypedArray must be recycled after use; onDestroy does this.
     */
    private TypedArray mIconsArray;


    int[] ICONS = {R.drawable.my_booking_icon_selector, R.drawable.support_icon_selector,  R.drawable.about_us_icon_selector,  R.drawable.logout_icon_selector};
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView tvHome, tvDashboard1, more,txt_appointment,txt_mylead;
    private TextView tvHeaderTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // init looks up views with findViewById, so it must run after setContentView has inflated
        // the layout.
        init();
    }

    private void init() {
        // Read once here; every later branch in setData and displayView uses this stored value.
        isSupportScreen = getIntent().getBooleanExtra("isSupportScreen", false);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        if (isSupportScreen) {
            tvHeaderTitle.setText(getString(R.string.support));
        } else {
            tvHeaderTitle.setText(getString(R.string.about_us));
        }
        // The activity's own onClick reacts only to this back button; the other views get separate
        // listeners below.
        ivBackButton.setOnClickListener(this);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) findViewById(R.id.tvDashboard);

        txt_appointment=(TextView)findViewById(R.id.mybooking);
        txt_mylead=(TextView)findViewById(R.id.mylead);
        more=(TextView)findViewById(R.id.more);

        // Each navigation listener starts a new activity without finishing this one, so Back
        // returns here.
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportAboutUsActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment replaces any fragment over android.R.id.content and is put on the
                // back stack, so Back removes the fragment before finishing this activity.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportAboutUsActivity.this, Appointment_tab.class);
                startActivity(intent);
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportAboutUsActivity.this, Lead_tab.class);
                startActivity(intent);
            }
        });
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportAboutUsActivity.this, MyProfile_tab.class);
                startActivity(intent);
            }
        });

        // setData runs last because it depends on isSupportScreen, which was set at the top of
        // init.
        setData();
    }

    private void setData() {
        // Title i and icon i together form row i, so each title array must have a matching icon
        // array of the same order, and displayView's positions follow that order.
        if (isSupportScreen) {
            mTitlesArray = getResources().getStringArray(R.array.support_screen_items);
            mIconsArray   = getResources().obtainTypedArray(R.array.support_screen_items_icons);
        } else {
            mTitlesArray = getResources().getStringArray(R.array.aboutus_screen_items);
            mIconsArray = getResources().obtainTypedArray(R.array.aboutus_screen_items_icons);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mAdapter = new SupportAboutListAdapter(SupportAboutUsActivity.this,mTitlesArray,mIconsArray);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that changes to its items don't change its own size, so it can
        // skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
    }




    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before setData assigned the array; nulling it
        // afterwards keeps a second pass from recycling it twice.
        if (mIconsArray != null) {
            mIconsArray.recycle();
            mIconsArray = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            finish();
        }
    }




    /**
     * Returns true only when CALL_PHONE is already held, or on API levels below 23, where it is
     * granted at install. A false result means an asynchronous request is now in progress, and its
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                // Request code 1 must match case 1 in onRequestPermissionsResult, or the answer is
                // ignored.
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // An empty grantResults array, for example when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SupportAboutUsActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                    // Finishes the call the user asked for in displayView, which stopped when the
                    // permission was still missing.
                    call_action();
                } else {
                    //code for deny
                    Toast.makeText(SupportAboutUsActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();

                }
                break;
            }
        }
    }

    public void call_action() {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // is needed.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:5550100123"));
//check permission
        if (ActivityCompat.checkSelfPermission(SupportAboutUsActivity.this,
                Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Reached only when the permission is held; starting ACTION_CALL without it would throw a
        // SecurityException.
        startActivity(callIntent);
    }

    // Runs the action for the list row at the given position
    public void displayView(int id) {
        // Positions 0 to 5 are handled, each split on isSupportScreen; on the support list,
        // positions 3 to 5 do nothing, as does any other position. For example, support list
        // position 1 calls at once if permission is held, and otherwise waits for the permission
        // result.
        switch (id) {
            case 0:
                if (isSupportScreen) {
                CommonUtil.sendMail(SupportAboutUsActivity.this);
                } else {
                    CommonUtil.redirectToPlayStore(SupportAboutUsActivity.this);
                }
                break;
            case 1:
                if (isSupportScreen) {
                    //makephone call
                    if (isPermissionGranted()) {
                        call_action();
                    }
                } else {
                    CommonUtil.redirectToFacebookPage(SupportAboutUsActivity.this);
                }
                break;
            case 2:
                if (isSupportScreen) {
                    startActivity(new Intent(SupportAboutUsActivity.this, ContactUsActivity.class));
                } else {
                    startActivity(new Intent(SupportAboutUsActivity.this, About_UsActivity.class));
                }
                break;
            case 3:
                if (isSupportScreen) {
                } else {
                    //on how it works
                    startActivity(new Intent(SupportAboutUsActivity.this, How_It_Work.class));
                }
                break;
            case 4:
                if (isSupportScreen) {
                } else {
                    //on faq
                    startActivity(new Intent(SupportAboutUsActivity.this, FAQ.class));
                }
                break;
            case 5:
                if (isSupportScreen) {
                } else {
                    //on privacy policy
                    startActivity(new Intent(SupportAboutUsActivity.this, PrivacyPolicy.class));
                }
                break;
            
            
        }
    }



}
