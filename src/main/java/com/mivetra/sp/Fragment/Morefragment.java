/*
 * Builds a menu screen as a support-library Fragment. onCreateView inflates the layout, looks up
 * its labels and rows, attaches a click handler to each one, starts the blinking of the support
 * call label and fires a request for the merchant's credit. Most row handlers start another
 * activity and then recolor a fixed set of labels, so only the tapped row's label uses
 * colorPrimary. The language dialog can be opened from two controls; it switches the app locale
 * and restarts MainActivity. A call goes through isPermissionGranted, then either straight to
 * call_action or, after the system prompt, through onRequestPermissionsResult, while the credit
 * value arrives later in getmerchant_info's Volley callback.
 */
package com.mivetra.sp.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.All_Reports;
import com.mivetra.sp.Appointment_tab;
import com.mivetra.sp.ChangePassword;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.CreateEstimatesActivity;
import com.mivetra.sp.CreateInvoce;
import com.mivetra.sp.CustomerActivity;
import com.mivetra.sp.FacilityActivity;
import com.mivetra.sp.FovarateActivity;
import com.mivetra.sp.InviteFriendActivity;
import com.mivetra.sp.Lead_tab;
import com.mivetra.sp.MainActivity;
import com.mivetra.sp.MyProfile_tab;
import com.mivetra.sp.Other_tab;
import com.mivetra.sp.PortpolioActivity;
import com.mivetra.sp.Product_SalesAvticity;
import com.mivetra.sp.Purchanses_activity;
import com.mivetra.sp.R;
import com.mivetra.sp.ServicesActivity;
import com.mivetra.sp.SupportAboutUsActivity;
import com.mivetra.sp.TaxActivity;
import com.mivetra.sp.Upgrade_Plan;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All view fields are assigned in onCreateView and point into the layout inflated there. Handlers
 * read the fields when they fire rather than when they are attached, so after the view is rebuilt
 * they see the newest layout's views.
 */
public class Morefragment extends Fragment {

    TextView tvHeaderTitle, txt_seeall;
    /**
     * Root of the inflated layout. blink() captures it to tell whether its scheduled toggles still
     * belong to the live view, and the findViewById lookups in onCreateView all search under it.
     */
    View v;
    ImageView ivBackButton;
    ImageView ivEditButton;
    /**
     * Form body for the merchant-info POST. Because it is a field, every request built by
     * getmerchant_info returns this same map. Each call puts merchant_id under the same key, so
     * the value is replaced rather than a second entry being added.
     */
    Map<String, String> params = new HashMap<>();
    TextView txt_suport_call;
    LinearLayout lr_see;
    /**
     * Clickable rows. Every row's listener below starts one screen, except lr7, which opens the
     * logout confirmation, and lrlang, which opens the language dialog. After that, each listener
     * recolors the labels.
     */
    RelativeLayout lrservice, lrfaci, lrcust, lrport1, lrport2, lrport3, lrport4, lr1, lr2, lr3,
            lr4, lr5, lr6, lr7, portfoloi, lrproduct, lrrestimate, lrrinvoice, lrlang;
    /**
     * Read from AppPreference under the key merchant_id each time the view is created. It is the
     * only form field that the merchant-info request sends.
     */
    String merchant_id;

    private TextView tvHome, more, txt_appointment, txt_mylead, tvDashboard1;

    /**
     * tv10 to tv24, plus txt_estimate, txt_invoice and txt_product, are the 18 labels that the row
     * handlers recolor. claguage is recolored only by the language row, and the other rows leave
     * its color as it is. A row field's number does not match its label's number: for example lr1
     * highlights tv14 and lrport1 highlights tv15.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15,
            tv16, tv17, tv18, tv19, tv20, tv21, tv22, tv23, tv24, credits, txt_estimate, txt_invoice, claguage, txt_product;

    private TextView tvMyProfile;

    /**
     * Assigned only inside the logout confirmation, from the application context, right before
     * logoutUser runs.
     */
    AppPreference appPreference;
    /**
     * Holds the credit string from the last element of the result array in the latest successful
     * merchant-info response.
     */
    String credits_plan;


    /**
     * Runs each time the fragment's view is built. Order matters here. txt_suport_call is looked
     * up before blink() starts, the labels are looked up before any listener that recolors them
     * can fire, and getmerchant_info runs last so its callback finds credits already assigned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout is inflated unattached, and the fragment manager adds the
        // returned view to the container. The result is kept in v, which the lookups and blink()
        // use.
        v = inflater.inflate(R.layout.morefragment, null);
        // Read once per view creation. getParams sends whatever this field holds when Volley
        // builds the body, which is normally the value read here.
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        tvHeaderTitle = (TextView) v.findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) v.findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getResources().getString(R.string.m5));
        // Shows the back arrow; its handler below opens MainActivity.
        ivBackButton.setVisibility(View.VISIBLE);
        tv1 = (TextView) v.findViewById(R.id.tvHeaderTitle);
        txt_suport_call = (TextView) v.findViewById(R.id.txt_suport_call);
        txt_seeall = (TextView) v.findViewById(R.id.txt_seeall);
        lr_see = (LinearLayout) v.findViewById(R.id.lr_seeall);
        ivEditButton = (ImageView) v.findViewById(R.id.ivEditButton);

        // Starts the visibility toggle on the support call button as soon as the view is built;
        // it runs while this view is the fragment's view.
        blink();

        // Tapping the support label places a call only when isPermissionGranted returns true at
        // once. Otherwise that method has already opened the system prompt, and the call is made
        // from onRequestPermissionsResult if the user allows it.
        txt_suport_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionGranted()) {
                    call_action();
                }
            }
        });


        // The edit icon opens the same language dialog as the lrlang row. Unlike that row, it
        // leaves the label colors unchanged.
        ivEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on every tap. The three option handlers reach it through
                // this final local to dismiss it.
                final Dialog dialog = new Dialog(getActivity());
                // requestWindowFeature must be called before setContentView; the framework throws
                // if content has already been added. That is why the title is removed first.
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.language);
                // Sets the window's animation style before show(), so the chosen animation is in
                // place when the dialog appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                TextView tvDate, todate, todate1;

                // The three option views in R.layout.language are wired, in order, to the locale
                // codes en, hi and mr (English, Hindi and Marathi).
                tvDate = (TextView) dialog.findViewById(R.id.tvDate1);
                todate = (TextView) dialog.findViewById(R.id.todate2);
                todate1 = (TextView) dialog.findViewById(R.id.todate3);
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Locale.setDefault changes the process-wide default that formatting and
                        // later lookups use. The Configuration carries the same locale into
                        // updateConfiguration below.
                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        // Rewrites the locale of the activity's base resources, so string lookups
                        // made through them pick the chosen language from now on.
                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        // Starting MainActivity and finishing the current activity rebuilds the
                        // screens, so views inflated afterwards read their strings in the new
                        // locale.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        // The dialog is dismissed before finish(), so its window does not stay
                        // attached to an activity that is finishing.
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps as the English option, using the code hi; the restart
                        // sequence below follows the same order.
                        Locale locale = new Locale("hi");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                todate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps again with the code mr.
                        Locale locale = new Locale("mr");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

                // A tap outside the dialog closes it without touching the locale, and none of the
                // three handlers runs.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });


        // Reveals the extra rows in lr_see and hides the see-all label. Nothing in this fragment
        // reverses this, so the rows stay open until the view is built again.
        txt_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lr_see.setVisibility(View.VISIBLE);
                txt_seeall.setVisibility(View.GONE);
            }
        });

        // Starts MainActivity with a plain intent and no flags; the current activity is not
        // finished here.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        tvHome = (TextView) v.findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) v.findViewById(R.id.tvDashboard);
        txt_appointment = (TextView) v.findViewById(R.id.mybooking);
        txt_mylead = (TextView) v.findViewById(R.id.mylead);
        more = (TextView) v.findViewById(R.id.more);

        tv10 = (TextView) v.findViewById(R.id.tx_service);
        tv11 = (TextView) v.findViewById(R.id.txt_faci);
        tv12 = (TextView) v.findViewById(R.id.txt_cust);
        tv13 = (TextView) v.findViewById(R.id.txt_port);
        tv14 = (TextView) v.findViewById(R.id.txt_recharge);
        tv15 = (TextView) v.findViewById(R.id.txt_review);
        tv16 = (TextView) v.findViewById(R.id.txt_buss);
        tv17 = (TextView) v.findViewById(R.id.tx_tax);
        tv18 = (TextView) v.findViewById(R.id.tx_report);
        tv19 = (TextView) v.findViewById(R.id.fcount);
        tv20 = (TextView) v.findViewById(R.id.cpass);
        tv21 = (TextView) v.findViewById(R.id.txt_suport);
        tv22 = (TextView) v.findViewById(R.id.txt_about);
        tv23 = (TextView) v.findViewById(R.id.txt_invite);
        tv24 = (TextView) v.findViewById(R.id.txt_logout);

        txt_estimate = (TextView) v.findViewById(R.id.txt_estimate);
        txt_invoice = (TextView) v.findViewById(R.id.txt_invoice);
        claguage = (TextView) v.findViewById(R.id.claguage);
        txt_product = (TextView) v.findViewById(R.id.txt_product);

        // Same target as the back arrow: a plain start of MainActivity.
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Opens Appointment_tab from the label looked up as mybooking.
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Appointment_tab.class);
                startActivity(intent);
            }
        });

        // Opens Lead_tab from the label looked up as mylead.
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Lead_tab.class);
                startActivity(intent);
            }
        });


        // The label looked up from R.id.tvDashboard opens MyProfile_tab.
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyProfile_tab.class);
                startActivity(intent);
            }
        });

        // credits is the label that getmerchant_info's response callback writes into. It must be
        // assigned before that request is sent.
        credits = (TextView) v.findViewById(R.id.credits);
        lr1 = (RelativeLayout) v.findViewById(R.id.lr1);
        lr2 = (RelativeLayout) v.findViewById(R.id.lr2);
        lr3 = (RelativeLayout) v.findViewById(R.id.lr3);
        lr4 = (RelativeLayout) v.findViewById(R.id.lr4);
        lr5 = (RelativeLayout) v.findViewById(R.id.lr5);
        lr6 = (RelativeLayout) v.findViewById(R.id.lr6);
        lr7 = (RelativeLayout) v.findViewById(R.id.lr7);
        lrlang = (RelativeLayout) v.findViewById(R.id.lrlang);

        lrrestimate = (RelativeLayout) v.findViewById(R.id.lrrestimate);
        lrrinvoice = (RelativeLayout) v.findViewById(R.id.lrrinvoice);


        lrservice = (RelativeLayout) v.findViewById(R.id.lrservice);
        lrfaci = (RelativeLayout) v.findViewById(R.id.lrfacliity);
        lrcust = (RelativeLayout) v.findViewById(R.id.lrcust);
        lrport1 = (RelativeLayout) v.findViewById(R.id.lrreview);
        lrport2 = (RelativeLayout) v.findViewById(R.id.lrrebusiness);
        lrport3 = (RelativeLayout) v.findViewById(R.id.lrtax);
        lrport4 = (RelativeLayout) v.findViewById(R.id.report);
        portfoloi = (RelativeLayout) v.findViewById(R.id.lrportfo);
        lrproduct = (RelativeLayout) v.findViewById(R.id.lrproduct);


        // Opens the language dialog, then gives claguage colorPrimary and turns the other 18
        // labels black. The recoloring runs right after show(), before the user picks an option or
        // cancels. If an option is then chosen, the activity finishes and these colors go with it.
        lrlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built exactly like the edit icon's dialog: title removed before content is set,
                // then the animation style is assigned.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.language);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                TextView tvDate, todate, todate1;

                tvDate = (TextView) dialog.findViewById(R.id.tvDate1);
                todate = (TextView) dialog.findViewById(R.id.todate2);
                todate1 = (TextView) dialog.findViewById(R.id.todate3);
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Locale locale = new Locale("hi");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                todate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Locale locale = new Locale("mr");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;

                        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

                // Outside taps cancel without a locale change; the recoloring below still happens,
                // because it runs straight after show().
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();


                // Recolors 19 labels: the usual 18 set to black, and claguage set to colorPrimary.
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                claguage.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // Pattern shared by the row handlers below: start the target activity, then paint the 18
        // labels black except the tapped row's label, which gets colorPrimary. startActivity only
        // queues the launch, so the recoloring still runs in this click and is visible when the
        // user comes back. This row highlights txt_product.
        lrproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Product_SalesAvticity.class));
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        // Opens CreateEstimatesActivity and highlights txt_estimate.
        lrrestimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateEstimatesActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });
        // Opens CreateInvoce and highlights txt_invoice.
        lrrinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateInvoce.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // The row field portfoloi opens PortpolioActivity and highlights tv13, which was looked up
        // from R.id.txt_port.
        portfoloi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PortpolioActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lrservice opens ServicesActivity and highlights tv10 (R.id.tx_service).
        lrservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ServicesActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lrfaci, looked up from R.id.lrfacliity, opens FacilityActivity and highlights tv11.
        lrfaci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FacilityActivity.class));
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lrcust opens CustomerActivity and highlights tv12.
        lrcust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CustomerActivity.class));
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lrport1, looked up from R.id.lrreview, opens Other_tab and highlights tv15
        // (R.id.txt_review), not tv13.
        lrport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Other_tab.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lrport2, from R.id.lrrebusiness, opens Purchanses_activity and highlights tv16
        // (R.id.txt_buss).
        lrport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Purchanses_activity.class));
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lrport3, from R.id.lrtax, opens TaxActivity and highlights tv17.
        lrport3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TaxActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lrport4, from R.id.report, opens All_Reports and highlights tv18.
        lrport4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), All_Reports.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lr1 opens Upgrade_Plan and highlights tv14, which was looked up from R.id.txt_recharge.
        lr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Upgrade_Plan.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lr2 opens FovarateActivity and highlights tv19, looked up from R.id.fcount.
        lr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FovarateActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lr3 opens ChangePassword and highlights tv20 (R.id.cpass).
        lr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePassword.class));
                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // lr4 and lr5 open the same SupportAboutUsActivity, and only the boolean extra
        // isSupportScreen tells them apart: true here, false from lr5. The key must match the
        // spelling the receiving activity reads. This row highlights tv21.
        lr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SupportAboutUsActivity.class).putExtra("isSupportScreen", true));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


            }
        });

        // Same activity as lr4, with isSupportScreen set to false; highlights tv22.
        lr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SupportAboutUsActivity.class).putExtra("isSupportScreen", false));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lr6 opens InviteFriendActivity and highlights tv23.
        lr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), InviteFriendActivity.class));

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv24.setTextColor(getResources().getColor(R.color.black));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // lr7 starts no activity. It recolors first, highlighting tv24, and then asks for
        // confirmation, so the highlight stays even when the user cancels.
        lr7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv10.setTextColor(getResources().getColor(R.color.black));
                tv11.setTextColor(getResources().getColor(R.color.black));
                tv12.setTextColor(getResources().getColor(R.color.black));
                tv13.setTextColor(getResources().getColor(R.color.black));
                tv14.setTextColor(getResources().getColor(R.color.black));
                tv15.setTextColor(getResources().getColor(R.color.black));
                tv16.setTextColor(getResources().getColor(R.color.black));
                tv17.setTextColor(getResources().getColor(R.color.black));
                tv18.setTextColor(getResources().getColor(R.color.black));
                tv19.setTextColor(getResources().getColor(R.color.black));
                tv20.setTextColor(getResources().getColor(R.color.black));
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv24.setTextColor(getResources().getColor(R.color.colorPrimary));
                txt_invoice.setTextColor(getResources().getColor(R.color.black));
                txt_estimate.setTextColor(getResources().getColor(R.color.black));
                txt_product.setTextColor(getResources().getColor(R.color.black));


                // setCancelable(false) blocks Back and outside taps, so the dialog closes only
                // through Yes or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to Logout?");
                // Yes starts the logout: it shows the progress indicator and then hands the
                // activity to logoutUser. This handler does not dismiss the indicator itself.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ProgressDialog.showProgressDialog(getActivity(), "");
                        // The preference object is fetched from the application context here,
                        // while logoutUser receives the activity. This is the only place the
                        // appPreference field is set.
                        appPreference = AppPreference.getInstance(getActivity().getApplicationContext());
                        appPreference.logoutUser(getActivity());

                    }
                });
                // Cancel only closes the dialog; the labels keep the colors set above and no
                // logout state changes.
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        // Sent after every view lookup, because the response callback writes into credits. The
        // call returns at once, and the label is filled in whenever the response arrives.
        getmerchant_info();

        return v;
    }


    /**
     * Returns true when a call may be placed now. From API 23 on it checks CALL_PHONE at run time.
     * If the permission is missing, it opens the system prompt with request code 1 and returns
     * false, and the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {

        // Build.VERSION.SDK_INT 23 is the first level where dangerous permissions such as
        // CALL_PHONE are granted at run time rather than at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                // Fragment.requestPermissions sends the result back to this fragment's
                // onRequestPermissionsResult. Request code 1 is the value matched there, so both
                // places must use the same number.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Handles the reply to the prompt opened by isPermissionGranted. grantResults is empty when
     * the interaction is interrupted, so the length check comes before element 0 is read; in that
     * case the denied toast shows. Only code 1 is handled, and any other code passes through the
     * switch with no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
                    // Places the call right after the grant, so the user does not have to tap the
                    // label a second time.
                    call_action();
                } else {
                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * ACTION_CALL places the call without showing the dialer first, and it needs CALL_PHONE. This
     * method is reached only after isPermissionGranted returned true or a grant arrived for code
     * 1. The number is fixed in the tel: URI built below.
     */
    public void call_action() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:18005550199"));
        startActivity(callIntent);
    }

    // Toggles the support call button's visibility once a second while this view is shown.
    public void blink() {
        // new Handler() binds to the looper of the calling thread. blink() is called from
        // onCreateView and from its own runnable, both on the main thread, so every toggle runs on
        // the UI thread.
        final Handler handler = new Handler();
        // Captures the root view that is current when this toggle is scheduled; the check in run()
        // compares getView() against it.
        final View blinkView = v;
        // Example: onCreateView at t=0 schedules the first toggle at about t=1s, which turns the
        // label from visible to invisible. The next toggle, at about t=2s, brings it back, so one
        // full on-off cycle takes about two seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cycle ends once this view is no longer the fragment's view (destroyed or
                // replaced); the next onCreateView starts it again.
                if (getView() != blinkView) {
                    return;
                }
                // INVISIBLE rather than GONE keeps the label's space in the layout, so
                // neighbouring views do not shift on every toggle.
                if (txt_suport_call.getVisibility() == View.VISIBLE) {
                    txt_suport_call.setVisibility(View.INVISIBLE);
                } else {
                    txt_suport_call.setVisibility(View.VISIBLE);
                }
                // Each toggle schedules the next one by calling blink() again.
                blink();
            }
        }, 1000);

    }

    /**
     * Fetches the merchant record and shows its credit value. The request runs asynchronously on the
     * shared Volley queue, so onResponse may arrive after the user has left
     * this screen.
     */
    public void getmerchant_info() {
        // POSTs to the URL kept in the string resource getMerchantInfo. getString needs the
        // fragment attached, which holds when this is called from onCreateView. The response is a
        // JSON object whose status and result array drive the listener below.
        StringRequest request2 = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo), new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Nothing in this method shows the progress indicator, but each path dismisses
                    // it: here before parsing, again in the non-success branch, and in the error
                    // listener. That closes an indicator that some other code may have shown.
                    ProgressDialog.dismissProgressDialog();
                    // A body that is not valid JSON, or one that lacks status or result, throws
                    // JSONException. The catch below then prints it, and credits keeps its
                    // previous text.
                    JSONObject jsonObject = new JSONObject(response);
                    // status must equal the exact string success; any other value skips the loop
                    // and leaves credits unchanged.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Each element overwrites credits_plan and the label, so the last element
                        // wins. For results with credit 10 and then 25, the label ends as 25. An
                        // empty array leaves the label as it was.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The outer object is no longer needed once jsonArray has been read,
                            // so the loop reuses jsonObject for each element. getString also turns
                            // a numeric credit into its text form, so 25 becomes "25".
                            jsonObject = jsonArray.getJSONObject(i);
                            credits_plan = jsonObject.getString("credit");
                            credits.setText(credits_plan);
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    // Any parse error ends processing here after the stack trace is printed; no
                    // retry and no user message follows.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only dismiss the indicator. credits keeps its text, and
                // this code schedules no retry.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            // Volley calls getParams when it builds the request body, on its network thread, not
            // when the request object is created. merchant_id is read from the field at that
            // moment.
            @Override
            protected Map<String, String> getParams() {
                try {
                    // HashMap accepts a null value, so a missing merchant_id still reaches the map
                    // under the same key.
                    params.put("merchant_id", merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Adds the request to the queue obtained from AppRequestQueue. The call returns
        // immediately, and the outcome comes back only through the listeners above.
        AppRequestQueue.getInstance(getActivity()).add(request2);
    }
}
