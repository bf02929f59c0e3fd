/*
 * Lets the user pick an as-of date and view the balance sheet as either a summary page or a
 * details page. The date picker writes the chosen date into etServiceName, and the search button
 * asks both page fragments to reload. The pager and the radio group each move the other, so the
 * selected page and the checked button agree. The two fragments are created with the activity and
 * are the same objects the search button calls.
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
import com.mivetra.sp.Fragment.Details_Balnce_Sheet;
import com.mivetra.sp.Fragment.SummanryBalance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Balance sheet screen: an as-of date, a search button, and two pages (summary, details) kept in
 * step with a radio group. Both pages read the date from the static etServiceName.
 */
public class Balance_Sheet extends AppCompatActivity {

    private ViewPager pager;
    private PagerAdapter mPagerAdapter;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    private RadioGroup radioGroup;
    /**
     * Static so the fragments can read the date; onDestroy clears it only if it still refers to
     * this activity's view.
     */
    public static EditText etServiceName;
    Button btnsearch;
    /**
     * Starts at the current date and keeps the last one picked, so the dialog reopens on it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Created as fields so the search button and the pager share these exact instances.
     */
    SummanryBalance summanryBalance = new SummanryBalance();
    Details_Balnce_Sheet details_balnce_sheet = new Details_Balnce_Sheet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_sheet);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioGroup);
        etServiceName = (EditText) findViewById(R.id.etServiceName);
        btnsearch = (Button) findViewById(R.id.btnsearch);
        tvHeaderTitle.setText(getResources().getString(R.string.rep_balance_sheet));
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
                // Both reloads run in order. An exception from either is printed, and if the first
                // throws, the second is skipped.
                try {
                    summanryBalance.showdata();
                    details_balnce_sheet.showdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // unchanged; the formatter adds one when printing, so month index 2 shows as 03.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        etServiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Balance_Sheet.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(summanryBalance);
        fragments.add(details_balnce_sheet);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive while the other page is
        // shown, so search can reload both.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 checks rbPast and page 0 checks rbUpcoming; the radio listener below then
                // sets the pager to the page it is already on.
                radioGroup.check(position == 1 ? R.id.rbPast : R.id.rbUpcoming);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                pager.setCurrentItem(i == R.id.rbPast ? 1 : 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Compares the field with this activity's own view, so a newer Balance_Sheet that has
        // already replaced the static field keeps its own.
        if (etServiceName == findViewById(R.id.etServiceName)) {
            etServiceName = null;
        }
        super.onDestroy();
    }

    private void updateLabel() {
        // Locale.US keeps ASCII digits in the MM/dd/yyyy text whatever the device's locale; for
        // example, month index 11 with day 3 becomes 12/03 followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        etServiceName.setText(sdf.format(myCalendar.getTime()));
    }
}
