/*
 * Picks a date range and refreshes two report pages with it. Each date field opens a picker seeded
 * from one shared calendar, and the pick is written back into that field as text. The search
 * button then asks both page fragments to reload. The two fragments are created once with the
 * activity and handed to the pager. The swipe position and the radio group are kept on the same
 * page in both directions.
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
import com.mivetra.sp.Fragment.CashFlowDetails;
import com.mivetra.sp.Fragment.CashFlowSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Cash flow screen: a from and a to date, a search button, and two pages (summary, details) kept
 * in step with a radio group. Both pages read the dates from the static et1 and et2.
 */
public class CashflowActivity extends AppCompatActivity {

    private ViewPager pager;
    private PagerAdapter mPagerAdapter;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    private RadioGroup radioGroup;
    public static EditText et1, et2;
    Button btnsearch;
    /**
     * One calendar serves both pickers, so each opens on the last date picked in either field, or
     * on today before any pick.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Created with the activity and reused: the search handler calls the same instances that are
     * given to the pager.
     */
    CashFlowSummary cashFlowSummary = new CashFlowSummary();
    CashFlowDetails cashFlowDetails = new CashFlowDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashflow_activity);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioGroup);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        btnsearch = (Button) findViewById(R.id.btnsearch);
        tvHeaderTitle.setText(getResources().getString(R.string.rep_cash_flow));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reloads sit in one try, so an exception from the summary skips the details
                // reload as well; the error is only printed.
                try {
                    cashFlowSummary.showdata();
                    cashFlowDetails.showdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar.MONTH and the picker's monthOfYear are both zero-based, so the value
                // goes in unchanged; updateLabel prints it one-based with two digits.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(et1);
            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(et2);
            }

        };
        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CashflowActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CashflowActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(cashFlowSummary);
        fragments.add(cashFlowDetails);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps both pages attached while either is shown, so search can refresh the page that is
        // not on screen.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 maps to rbPast and every other position to rbUpcoming. Checking a button
                // that is already checked fires no change, so this listener and the one below do
                // not call each other without end.
                radioGroup.check(position == 1 ? R.id.rbPast : R.id.rbUpcoming);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The reverse mapping: rbPast shows page 1, and any other checked id shows page 0.
                pager.setCurrentItem(i == R.id.rbPast ? 1 : 0);
            }
        });
    }

    private void updateLabel(EditText field) {
        // Locale.US keeps the digits and separators fixed whatever the device language, so the
        // text always has the MM/dd/yyyy shape.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        field.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onDestroy() {
        // The views are compared before clearing, so fields already stored by a newer instance of
        // this screen are left in place.
        if (et1 == findViewById(R.id.et1)) {
            et1 = null;
        }
        if (et2 == findViewById(R.id.et2)) {
            et2 = null;
        }
        super.onDestroy();
    }
}
