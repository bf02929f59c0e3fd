/*
 * Shows an aged-receivables screen with two fragment pages, ProductOverdue and ServiceOverdue,
 * inside a ViewPager kept in step with a two-button RadioGroup. A date picked in a dialog is
 * written as text into the static etServiceName field, and the search button calls showdata on
 * both fragments. The fragments are created as fields and handed to the adapter, so the search
 * reaches the same instances the pager displays. initViews, run from onCreate, wires every
 * listener, and onDestroy releases the static view reference.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Fragment.ProductOverdue;
import com.mivetra.sp.Fragment.ServiceOverdue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AgeRecieableActivity  extends AppCompatActivity implements View.OnClickListener
{

    private ViewPager pager;
    private PagerAdapter mPagerAdapter;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    private RadioGroup radioGroup;
    /**
     * These static fields outlive the activity and are shared with any other class that reads
     * them. etServiceName holds a view, so it is cleared in onDestroy to let this activity be freed.
     */
    public static  String lead_id;
    public static  String etdate;
    public static EditText etServiceName;
    private TextView respones_txt;
    Button btnsearch;
    /**
     * Holds the last picked date, so the picker reopens on it; before any pick it holds the
     * current date and time.
     */
    Calendar myCalendar=Calendar.getInstance();
    /** The two pages of the pager; the search reloads both. */
    ProductOverdue productOverdue=new ProductOverdue();

    ServiceOverdue serviceOverdue=new ServiceOverdue();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agereciewactivity);
        initViews();
    }

    private void initViews() {
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioGroup);
        etServiceName=(EditText)findViewById(R.id.etServiceName);

        btnsearch=(Button) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reloads share one try, so an exception from the first fragment's showdata
                // also skips the second; the exception is printed and otherwise ignored.
                try {
                    productOverdue.showdata();
                    serviceOverdue.showdata();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        respones_txt=(TextView) findViewById(R.id.count);
        tvHeaderTitle.setText("Aged Receivables");
        ivBackButton.setVisibility(View.VISIBLE);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        etServiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AgeRecieableActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        List<Fragment> fragments = getFragments();
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // There are only two pages, so a limit of 2 keeps both fragments' views alive while either
        // page is on screen, and showdata can run on both.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);

        // The page listener and the radio listener below drive each other. They settle because
        // ViewPager ignores a request for the page already shown, and RadioGroup ignores checking
        // the button already checked, so neither fires again.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rbUpcoming);
                        break;
                    case 1:
                        radioGroup.check(R.id.rbPast);
                        break;
                    default:
                        radioGroup.check(R.id.rbUpcoming);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbUpcoming:
                        pager.setCurrentItem(0);
                        break;
                    case R.id.rbPast:
                        pager.setCurrentItem(1);
                        break;
                    // Any other id, including -1 when the group's check is cleared, falls back to
                    // the first page.
                    default:
                        pager.setCurrentItem(0);
                        break;
                }
            }
        });
        ivBackButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only when it still holds this activity's own view, so a newer
        // instance that has already stored its view is not wiped.
        if (etServiceName == findViewById(R.id.etServiceName)) {
            etServiceName = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivBackButton:
                finish();
                break;
        }
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(productOverdue);
        fragments.add(serviceOverdue);
        return fragments;
    }
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Example: picking month index 0 and day 5 shows text beginning 01/05/. Locale.US keeps
        // ASCII digits whatever the device locale.
        etServiceName.setText(sdf.format(myCalendar.getTime()));
    }
}
