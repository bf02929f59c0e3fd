/*
 * Shows one lead's customer details to a merchant and drives the paid-lead workflow through Volley
 * POST requests to the server. On creation the fragment finds its views and restores a per-lead
 * start time from AppPreference. It then fires shodata, which loads the lead and decides which
 * layout and buttons to show, and getmerchant_info, which builds the profile link that the SMS and
 * WhatsApp actions share. Work runs in two steps: starting asks the server for an OTP, checks the
 * typed code against it and posts a start action, while ending posts a stop action and offers an
 * invoice. Fields such as debit_id, invoice_id, otp and final_link are written by response
 * callbacks and read later by click handlers and request parameters, so what a button sends
 * depends on which replies have already arrived.
 */
package com.mivetra.sp.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.facebook.FacebookSdk;
import com.mivetra.sp.Adapter.PlanesAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Edit_Service_Invoices;
import com.mivetra.sp.InvoiceDatislActivity;
import com.mivetra.sp.Lead_Activity;
import com.mivetra.sp.R;
import com.mivetra.sp.Upgrade_Plan;
import com.mivetra.sp.customview.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All lead state lives in instance fields shared by the many anonymous listeners below. Each
 * network call goes through the AppRequestQueue singleton and wraps itself in the shared
 * ProgressDialog helper, dismissing it in both the success and the error listener.
 */
public class User_details extends Fragment {
    View v;
    LinearLayout l1,l2;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv9,credits,text,tv8,w_details;
    TextView txt10,txt11,txt12,txt_time,txt_end_time,txt_total;
    Upgrade_Plan upgrade_plan;
    RecyclerView recyclerView;
    AppPreference yourPrefrence;
    PlanesAdapter planesAdapter;
    Button whtfeedback,btn_buy,btn_swork,btn_end,btn_cancel,sendsms,btn_invoice;
    ImageView user_image,img_call;
    LinearLayout lr_swork,lr_sms;
    String mobile_no;
    Lead_Activity lead_activity;
    /**
     * name1 and the merchant fields here are filled from responses; mobile, address, email,
     * first_name and last_name come from getmerchant_info, not from the lead.
     */
    String name1,mobile,address;
    String email,first_name,last_name,category_id;
    /**
     * Static, so the value written by shodata is shared by every instance of this fragment. Reads
     * written as user_details.user_id resolve to this same static field whatever that reference
     * holds.
     */
    public static String user_id;
    /**
     * Filled from responses. debit_id and request_sent_status come from the last debit_history
     * entry seen in shodata, and otp from the start-OTP reply. closing_date1 holds the lead's
     * email, and budget1, decr1 and status1 hold ser_address, flat and landmark.
     */
    String whats_no,request_sent_status,start_time1,decr1,status1,budget1,closing_date1,merchant_id,otp,time1,creditsplan,debit_id;
    int count=0;
    /**
     * Appears only as the qualifier in user_details.user_id when request parameters are built.
     */
    User_details user_details;
    SharedPreferences sharedPreferences;
    Dialog  dialog;
    Chronometer chronometer ;
    /**
     * Set true when the chronometer is first started, so a later successful start reply does not
     * reset its base.
     */
    public boolean running;
    /**
     * s_time is the start time saved for this lead, read once in onCreateView. final_link is built
     * by getmerchant_info. invoice_id comes from either the stop reply or a Completed debit entry.
     */
    String s_time, final_link,msg,invoice_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root element's layout params are not resolved
        // against a parent; the fragment framework attaches the returned view itself.
        v=inflater.inflate(R.layout.user_details,null);
        tv1=(TextView)v.findViewById(R.id.tvBookingId);
        tv2=(TextView)v.findViewById(R.id.tvBookingStatus);
        tv3=(TextView)v.findViewById(R.id.tvServiceName);
        tv4=(TextView)v.findViewById(R.id.tvDuration);
        tv5=(TextView)v.findViewById(R.id.tvCost);
        tv6=(TextView)v.findViewById(R.id.tvDate);
        tv7=(TextView)v.findViewById(R.id.tvTime);
        tv8=(TextView)v.findViewById(R.id.mobile);
        txt10=(TextView)v.findViewById(R.id.tvCost1);
        txt11=(TextView)v.findViewById(R.id.tvDate1);
        txt12=(TextView)v.findViewById(R.id.tvTime1);
        lr_sms=(LinearLayout)v.findViewById(R.id.lr_sms);
        yourPrefrence = AppPreference.getInstance(getActivity());
        merchant_id=yourPrefrence.getData("merchant_id");
        category_id=yourPrefrence.getData("category_id");
        // The key is "s_time" plus the lead id, so each lead keeps its own start time. It is
        // written on a successful start and reset to empty on a successful stop.
        s_time=yourPrefrence.getData("s_time"+lead_activity.lead_id1);
        user_image=(ImageView)v.findViewById(R.id.user_image);
        chronometer = (Chronometer)v.findViewById(R.id.txt_stopwatch);
        txt_total =(TextView)v.findViewById(R.id.txt_total);
        w_details =(TextView)v.findViewById(R.id.w_details);
        w_details.setVisibility(View.GONE);
        txt_end_time =(TextView)v.findViewById(R.id.txt_end_time);
        txt_time =(TextView)v.findViewById(R.id.txt_time);
        btn_end =(Button)v.findViewById(R.id.btn_endw);
        lr_swork =(LinearLayout)v.findViewById(R.id.lr_swork);
        btn_swork =(Button)v.findViewById(R.id.btn_swork);
        text =(TextView)v.findViewById(R.id.text);
        img_call =(ImageView)v.findViewById(R.id.img_call);
        btn_cancel =(Button)v.findViewById(R.id.btn_cancel);
        sendsms =(Button)v.findViewById(R.id.sendsms);
        btn_invoice =(Button)v.findViewById(R.id.btn_invoice);
        // Default state before any reply: start button shown, work panel and invoice button
        // hidden. shodata later overrides these from the debit status.
        btn_swork.setVisibility(View.VISIBLE);
        lr_swork.setVisibility(View.GONE);
        btn_invoice.setVisibility(View.GONE);
        // A non-empty saved start time means work on this lead was started earlier and not
        // stopped. The end button replaces the start button and the saved time is shown. The
        // chronometer is not restarted here, so it does not count from the saved time.
        if(!s_time.equalsIgnoreCase("")){
            btn_swork.setVisibility(View.GONE);
            btn_end.setVisibility(View.VISIBLE);
            txt_time.setText(s_time);

        }
        // Opens the invoice details screen, passing invoice_id and the lead's email under the key
        // c_email. This button becomes visible only in shodata's Completed branch, which also sets
        // invoice_id from that entry.
        btn_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvoiceDatislActivity.class);
                intent.putExtra("invoice_id",invoice_id);
                intent.putExtra("c_email",closing_date1);
                startActivity(intent);
            }
        });
        // Texts the merchant's profile link to the lead's mobile number through the default
        // SmsManager.
        sendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The destination is mobile_no with the digits 91 put in front, so 9876543210
                    // becomes 919876543210. Passing null for both PendingIntents means no sent or
                    // delivered callback comes back. The body embeds whatever final_link holds at
                    // tap time, as set by getmerchant_info.
                    smsManager.sendTextMessage("91"+mobile_no, null, "https://provider-portal.example"+"\n"+"View my Helper Hub profile :"+"\n"+final_link, null, null);
                    // This toast appears as soon as sendTextMessage returns without throwing, so
                    // it does not confirm delivery. A missing SMS permission raises a
                    // SecurityException, which lands in the catch and is shown as a toast.
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Message Sent", Toast.LENGTH_LONG).show();
                }
                catch(Exception ex){
                    Toast.makeText(FacebookSdk.getApplicationContext(),ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }


            }
        });
        // Ends the running work by posting action stop, then shows the recorded times and a dialog
        // that leads to invoice editing.
        btn_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog.showProgressDialog(getActivity(), "");
                // Uses the same work_countdown endpoint as starting; the action parameter in
                // getParams tells the server whether to start or stop.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.work_countdown),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    ProgressDialog.dismissProgressDialog();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("status");
                                    // Any status other than success leaves the screen unchanged
                                    // and keeps the saved start time, so the end button stays
                                    // available to try again.
                                    if(status.equalsIgnoreCase("success")){
                                        btn_invoice.setVisibility(View.GONE);
                                        btn_end.setVisibility(View.GONE);
                                        // getString throws when a key is missing. That jumps to
                                        // the catch and skips every later step, including clearing
                                        // the saved start time and stopping the chronometer.
                                        String end_time = jsonObject.getString("end_time");
                                        String total_time = jsonObject.getString("total_time");
                                        invoice_id = jsonObject.getString("invoice_id");
                                        msg = jsonObject.getString("msg");
                                        txt_end_time.setText(end_time);
                                        txt_total.setText(total_time);
                                        // Resetting the per-lead value to empty means the next
                                        // onCreateView keeps the start button instead of the end
                                        // button for this lead.
                                        yourPrefrence.saveData("s_time"+lead_activity.lead_id1, "");
                                        chronometer.stop();
                                        // A title-less dialog shows the total time and a button to
                                        // edit the invoice. It cannot be closed by tapping outside
                                        // it.
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.generate_invoice);
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        TextView total_time1 = (TextView) dialog.findViewById(R.id.txt_hours);
                                        Button btninvoice = (Button) dialog.findViewById(R.id.btninvoice);
                                        total_time1.setText(total_time);
                                        // Opens invoice editing with the invoice_id taken from the
                                        // stop reply just above. The dialog is not dismissed here
                                        // and remains behind the new screen.
                                        btninvoice.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), Edit_Service_Invoices.class);
                                                intent.putExtra("invoice_id",invoice_id);
                                                startActivity(intent);
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }) {
                    // Volley calls getParams when it builds the request body, so these fields are
                    // read at send time. s_time is read only once, at creation. After a start in
                    // this same session it is still empty, so the time from the start reply, which
                    // was placed in txt_time, is sent instead.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        try {

                            params.put("merchant_id",merchant_id);
                            params.put("lead_id", lead_activity.lead_id1);
                            params.put("user_id", user_details.user_id);
                            params.put("debit_id",debit_id);
                            if(s_time.equalsIgnoreCase("")){
                                params.put("start_time", txt_time.getText().toString());
                            }else {
                                params.put("start_time", s_time);
                            }
                            params.put("action", "stop");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                requestQueue.add(stringRequest);
            }
        });
        // Starting work takes up to three requests: send_start_otp to get a code, optional resends
        // of it, then work_countdown with action start once the typed code matches.
        btn_swork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog.showProgressDialog(getActivity(), "");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.send_start_otp),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    ProgressDialog.dismissProgressDialog();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("status");
                                    // The start button is hidden and the end button shown as soon
                                    // as the OTP reply succeeds, ahead of the code check in the
                                    // dialog below.
                                    if(status.equalsIgnoreCase("success")){
                                        btn_swork.setVisibility(View.GONE);
                                        btn_end.setVisibility(View.VISIBLE);
                                        // The server returns the OTP itself. It is kept in the otp
                                        // field and compared locally on submit; msg is stored but
                                        // not shown in this handler.
                                        otp = jsonObject.getString("otp");
                                         msg = jsonObject.getString("msg");
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.otp_dialog_new);
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        final EditText et_otp = (EditText) dialog.findViewById(R.id.etotp);
                                        Button btnresend = (Button) dialog.findViewById(R.id.btnresend);
                                        Button btnsubmit = (Button) dialog.findViewById(R.id.btnsubmit);
                                        // Resend repeats the send_start_otp request with the same
                                        // parameters. On success it replaces otp, so only the most
                                        // recent code matches on submit.
                                        btnresend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ProgressDialog.showProgressDialog(getActivity(), "");
                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.send_start_otp),
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                try {
                                                                    ProgressDialog.dismissProgressDialog();
                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                    String status = jsonObject.getString("status");
                                                                    if (status.equalsIgnoreCase("success")) {
                                                                        otp = jsonObject.getString("otp");
                                                                        msg = jsonObject.getString("msg");
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        ProgressDialog.dismissProgressDialog();
                                                    }
                                                }) {
                                                    @Override
                                                    protected Map<String, String> getParams() {
                                                        Map<String, String> params = new HashMap<>();
                                                        try {

                                                            params.put("merchant_id", merchant_id);
                                                            params.put("lead_id", lead_activity.lead_id1);
                                                            params.put("user_id", user_details.user_id);
                                                            params.put("debit_id",debit_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return params;
                                                    }
                                                };
                                                RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                                                requestQueue.add(stringRequest);
                                            }
                                        });
                                        btnsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The typed text is compared with the stored otp
                                                // ignoring case. On a mismatch only an error is set
                                                // on the field and nothing is sent; for example, a
                                                // stored 4821 with 4812 typed just shows the error.
                                                if(otp.equalsIgnoreCase(et_otp.getText().toString())) {
                                                    // The OTP dialog is closed before the start request
                                                    // goes out.
                                                    dialog.cancel();
                                                    ProgressDialog.showProgressDialog(getActivity(), "");
                                                    // A second work_countdown post, this time with
                                                    // action start; getParams below supplies the typed
                                                    // OTP.
                                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.work_countdown),
                                                            new Response.Listener<String>() {
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    try {
                                                                        ProgressDialog.dismissProgressDialog();
                                                                        JSONObject jsonObject = new JSONObject(response);
                                                                        String status = jsonObject.getString("status");
                                                                        if (status.equalsIgnoreCase("success")) {
                                                                            String start_time = jsonObject.getString("start_time");
                                                                            msg = jsonObject.getString("msg");
                                                                            // Saving the server's start time under the per-lead
                                                                            // key lets a later onCreateView restore the
                                                                            // end-button state and show this time.
                                                                            yourPrefrence.saveData("s_time"+lead_activity.lead_id1, start_time);
                                                                            txt_time.setText(start_time);
                                                                            // Setting the base to the current elapsedRealtime
                                                                            // makes the chronometer count up from zero at this
                                                                            // moment. It measures local elapsed time, not the
                                                                            // server's start_time.
                                                                            if (!running) {
                                                                                chronometer.setBase(SystemClock.elapsedRealtime());
                                                                                chronometer.start();
                                                                                running = true;
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            ProgressDialog.dismissProgressDialog();
                                                        }
                                                    }) {
                                                        @Override
                                                        protected Map<String, String> getParams() {
                                                            Map<String, String> params = new HashMap<>();
                                                            try {

                                                                params.put("merchant_id", merchant_id);
                                                                params.put("lead_id", lead_activity.lead_id1);
                                                                params.put("user_id", user_details.user_id);
                                                                params.put("debit_id",debit_id);
                                                                // The start action sends an empty start_time along
                                                                // with the typed OTP; the actual start time is taken
                                                                // from the reply.
                                                                params.put("action","start");
                                                                params.put("start_time","");
                                                                params.put("otp", et_otp.getText().toString());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            return params;
                                                        }
                                                    };
                                                    RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                                                    requestQueue.add(stringRequest);

                                                }else {
                                                    // A mismatch keeps the dialog open so the user can
                                                    // retype the code or ask for a resend.
                                                    et_otp.setError("Inccorect otp");
                                                }
                                            }
                                        });
                                        // With outside taps disabled, the dialog closes here only
                                        // through the cancel call on a matching code.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        try {

                            params.put("merchant_id",merchant_id);
                            params.put("lead_id", lead_activity.lead_id1);
                            params.put("user_id", user_details.user_id);
                            params.put("debit_id",debit_id);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                requestQueue.add(stringRequest);
            }
        });

        // Opens the dialer with the lead's mobile number.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission. A missing dialer app, or a null getActivity, ends in the
                    // catch and shows the toast.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mobile_no));
                    getActivity().startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to perform action.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // These views must be assigned before the shodata reply arrives, because its callback
        // writes to credits, l1 and l2.
        credits=(TextView) v.findViewById(R.id.credits);
        whtfeedback=(Button)v.findViewById(R.id.whtfeedback);
        btn_buy=(Button)v.findViewById(R.id.btnJoin);
        l1 = (LinearLayout)v.findViewById(R.id.lr_layout);
        l2 = (LinearLayout)v.findViewById(R.id.lr_linear1);
        // Both requests go out together and their replies may arrive in either order; nothing here
        // waits for one before starting the other.
        shodata();
        getmerchant_info();
        // tv3 shows the lead's email (closing_date1). Tapping it opens a chooser of apps that
        // handle the rfc822 mail type, with that address filled in and an empty subject and body.
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{closing_date1});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("message/rfc822");
                getActivity(). startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });
        // tv8 shows mobile_no, and tapping it opens the dialer the same way img_call does.
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mobile_no));
                    getActivity().startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to perform action.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Shares the profile link with the lead's WhatsApp number through an explicit intent to
        // that app.
        whtfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // WhatsApp jid: number with country code, without '+' or spaces
                    String toNumber = "+91" + whats_no;
                    // Example: whats_no "98765 43210" becomes "+9198765 43210", then stripping the
                    // plus sign and spaces gives "919876543210".
                    toNumber = toNumber.replace("+", "").replace(" ", "");
                    // The intent starts as ACTION_MAIN, but setAction below replaces it with
                    // ACTION_SEND, which is the action actually used.
                    Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                    sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://provider-portal.example"+"\n"+"View my Helper Hub profile :"+"\n"+final_link);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // setPackage limits the intent to the WhatsApp app. If that app is not
                    // installed, startActivity throws ActivityNotFoundException, which the catch
                    // only logs.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Buys the lead when the lead_activity.txt_id1 number covers the credit cost shown in
        // credits; otherwise it offers a plan upgrade.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both values are parsed from text. An empty or non-numeric string, or a null
                    // txt_id1, throws NumberFormatException, and the catch at the end then
                    // silently does nothing.
                    int price = Integer.valueOf(credits.getText().toString());
                    int price1 = Integer.valueOf(lead_activity.txt_id1);
                    // Example: credits "5" and txt_id1 "12" give 12 >= 5, so the buy request is
                    // sent. With txt_id1 "3", the upgrade dialog appears instead. Equal values
                    // also buy.
                    if (price1 >= price) {
                        ProgressDialog.showProgressDialog(getActivity(), "");
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.buy_lead),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            ProgressDialog.dismissProgressDialog();
                                            JSONObject jsonObject = new JSONObject(response);
                                            // The toast shows a fixed success text when status is
                                            // success and the server's msg otherwise. Either way
                                            // shodata reloads, so the layouts reflect the new
                                            // is_buy value.
                                            Toast.makeText(getActivity(), jsonObject.getString("status").equals("success") ? "Succefully" : jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                            shodata();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ProgressDialog.dismissProgressDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                try {

                                    params.put("merchant_id",merchant_id);
                                    params.put("lead_id", lead_activity.lead_id1);
                                    params.put("user_id", user_details.user_id);
                                    // credit_debited is lead_activity.creditsamt, the same value
                                    // shodata puts into credits when is_buy is yes.
                                    params.put("credit_debited",lead_activity.creditsamt);

                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return params;
                            }
                        };
                        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                        requestQueue.add(stringRequest);

                    }
                    else {

                        // Shown when the compared number is smaller than the cost. Ok opens
                        // Upgrade_Plan, and cancel only closes the dialog.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Your Credit Balance low.Please Upgrade Your Plan");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                final Intent intent =new Intent(getActivity(),Upgrade_Plan.class);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Starts a CountDownTimer lasting 300000 ms, or five minutes, that ticks every 1000 ms.
     */
    public void timer_counter() {

        CountDownTimer newtimer = new CountDownTimer(300000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Each tick splits the remaining milliseconds into parts; for example, 185000 ms
                // gives 185 seconds, so seconds = 185 % 60 = 5 and minutes = 3 % 60 = 3. The
                // results stay in locals.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                long minutes = (millisUntilFinished / (1000 * 60) % 60);
                // Over a five-minute span this is always 0, since even the first tick is under one
                // hour.
                long hours = (millisUntilFinished / (1000 * 60 * 60) % 24);

            }


            // Nothing runs when the countdown ends.
            public void onFinish() {


            }

        }.start();
    }
    /**
     * Loads the lead's user details and debit history, then picks one of three states from is_buy.
     * A value of no shows layout l1, the details and the work controls; yes shows layout l2 with
     * the credit cost; anything else hides both and shows No data found.
     */
    public void shodata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        // Posts merchant_id and the lead id to getLeadUserDetailsById. The reply drives most of
        // the screen, and the buy handler calls this method again after a purchase.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getLeadUserDetailsById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dismiss happens before parsing, so a malformed reply still
                            // clears the progress indicator; any JSONException then jumps to the
                            // catch at the end.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String is_buy= jsonObject.getString("is_buy");
                            // Resetting user_id to empty first means a reply without user_id
                            // leaves it empty rather than keeping a previous lead's value, so it
                            // is non-null at the is_buy check.
                            user_id="";
                            // When user_id is present, the service address, flat and landmark go
                            // into txt10 to txt12 whatever is_buy says. The no branch below reads
                            // the same keys again for tv5 to tv7.
                            if(jsonObject.has("user_id")){
                                user_id = jsonObject.getString("user_id");
                                budget1= jsonObject.getString("ser_address");
                                decr1= jsonObject.getString("flat");
                                status1= jsonObject.getString("landmark");
                                txt10.setText(budget1);
                                txt11.setText(decr1);
                                txt12.setText(status1);
                            }
                            // Only this branch reads the contact fields, such as mobile, email and
                            // whatsapp_mobile, that the call, SMS, email and WhatsApp handlers
                            // later use.
                            if(is_buy.equalsIgnoreCase("no") && user_id!=null) {

                                        l2.setVisibility(View.GONE);
                                        l1.setVisibility(View.VISIBLE);
                                        lr_swork.setVisibility(View.VISIBLE);
                                        name1= jsonObject.getString("name");
                                        mobile_no= jsonObject.getString("mobile");
                                        closing_date1= jsonObject.getString("email");
                                        time1= jsonObject.getString("address");
                                        budget1= jsonObject.getString("ser_address");
                                        decr1= jsonObject.getString("flat");
                                        status1= jsonObject.getString("landmark");
                                        whats_no= jsonObject.getString("whatsapp_mobile");
                                        // A whatsapp_mobile of "-" hides lr_sms; any other value
                                        // leaves its visibility as set in the layout.
                                        if(whats_no.equals("-")){
                                            lr_sms.setVisibility(View.GONE);
                                        }
                                        String imagepath=jsonObject.getString("path");
                                        tv1.setText(user_id);
                                        tv2.setText(name1);
                                        tv8.setText(mobile_no);
                                        tv3.setText(closing_date1);
                                        tv4.setText(time1);
                                        tv5.setText(budget1);
                                        tv6.setText(decr1);
                                        tv7.setText(status1);
                                        // The photo is loaded only for a non-empty path; otherwise
                                        // user_image keeps whatever the layout sets.
                                        if(imagepath != null && !imagepath.equals("")){
                                            Picasso.with(getActivity())
                                                    .load(imagepath)
                                                    .into(user_image);
                                        }
                                        // getJSONArray throws if debit_history is missing, ending
                                        // in the catch. Each entry overwrites debit_id,
                                        // request_sent_status and start_time1 and resets button
                                        // visibility, so the last entry decides the final state.
                                        // An empty array leaves debit_id unset and the
                                        // visibilities set before the loop.
                                        JSONArray  jsonArray12= jsonObject.getJSONArray("debit_history");
                                        for( int i=0;i<jsonArray12.length();i++) {
                                            JSONObject jsonObject1 = jsonArray12.getJSONObject(i);
                                            // debit_id is sent with every start, resend and stop
                                            // request, so those requests refer to the last entry
                                            // read here.
                                            debit_id = jsonObject1.getString("id");
                                            jsonObject1.getString("lead_id");
                                            // This local user_id shadows the static field only
                                            // inside the loop body; requests still send the static
                                            // value read at the top level.
                                            final String user_id = jsonObject1.getString("user_id");
                                            request_sent_status = jsonObject1.getString("request_sent_status");
                                            start_time1 = jsonObject1.getString("start_time");
                                            String end_time = jsonObject1.getString("end_time");
                                            String total_time = jsonObject1.getString("total_time");

                                            // Accepted shows the work panel and the cancel button,
                                            // and leaves the start and end buttons as onCreateView
                                            // set them from the saved start time.
                                            if (request_sent_status.equalsIgnoreCase("Accepted")) {
                                                lr_swork.setVisibility(View.VISIBLE);
                                                btn_cancel.setVisibility(View.VISIBLE);
                                            }else if (request_sent_status.equalsIgnoreCase("Completed")) {
                                                // Completed shows the recorded start, end and total
                                                // times and the invoice button, hides the live
                                                // chronometer and all start, end and cancel
                                                // controls, and keeps this entry's invoice_id for
                                                // the invoice screen.
                                                lr_swork.setVisibility(View.VISIBLE);
                                                btn_cancel.setVisibility(View.GONE);
                                                btn_swork.setVisibility(View.GONE);
                                                btn_end.setVisibility(View.GONE);
                                                btn_invoice.setVisibility(View.VISIBLE);
                                                txt_time.setText(start_time1);
                                                txt_end_time.setText(end_time);
                                                txt_total.setText(total_time);
                                                w_details.setVisibility(View.VISIBLE);
                                                chronometer.setVisibility(View.GONE);
                                                invoice_id = jsonObject1.getString("invoice_id");

                                            }
                                            else {
                                                // Any other status, including an empty string, hides
                                                // the whole work panel and every work and invoice
                                                // button.
                                                lr_swork.setVisibility(View.GONE);
                                                btn_cancel.setVisibility(View.GONE);
                                                btn_swork.setVisibility(View.GONE);
                                                btn_end.setVisibility(View.GONE);
                                                btn_invoice.setVisibility(View.GONE);
                                                w_details.setVisibility(View.GONE);
                                            }

                                            // The listener is replaced on each pass, so the last
                                            // entry's remains. It sends only merchant_id and the
                                            // lead id, so which entry set it does not change the
                                            // request.
                                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    // With cancel-by-back disabled, the dialog closes
                                                    // only through Yes or No.
                                                    builder.setCancelable(false);
                                                    builder.setTitle("Cancel Lead?");
                                                    builder.setMessage("Are you sure you want to cancel this lead?");
                                                    builder.setPositiveButton("Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, int which) {
                                                                    ProgressDialog.showProgressDialog(getActivity(), "");
                                                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                                                            getActivity().getResources().getString(R.string.merchant_Cancel_Lead),
                                                                            new Response.Listener<String>() {
                                                                                @Override
                                                                                public void onResponse(String response) {
                                                                                    try {
                                                                                        ProgressDialog.dismissProgressDialog();
                                                                                        JSONObject jsonObject = new JSONObject(response);
                                                                                        String success = jsonObject.getString("status");
                                                                                        if (success.equals("success")) {
                                                                                            Toast.makeText(getActivity(), "Lead cancel Succefully", Toast.LENGTH_SHORT).show();
                                                                                            // On success the confirm dialog closes and a toast
                                                                                            // appears. The screen is not reloaded, so buttons
                                                                                            // keep their current visibility.
                                                                                            dialog.cancel();
                                                                                        } else {

                                                                                            ProgressDialog.dismissProgressDialog();

                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }, new Response.ErrorListener() {

                                                                        @Override
                                                                        public void onErrorResponse(VolleyError error) {
                                                                            try {
                                                                                ProgressDialog.dismissProgressDialog();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }
                                                                    }) {
                                                                        @Override
                                                                        protected Map<String, String> getParams() {
                                                                            Map<String, String> params = new HashMap<>();
                                                                            try {

                                                                                params.put("merchant_id", merchant_id);
                                                                                // Cancelling identifies the lead only by merchant_id
                                                                                // and lead id, without user_id or debit_id.
                                                                                params.put("lead_id", lead_activity.lead_id1);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                            return params;
                                                                        }
                                                                    };
                                                                    RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
                                                                    requestQueue.add(stringRequest);


                                                                }
                                                            });
                                                    builder.setNegativeButton("No ", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    dialog.cancel();

                                                                }
                                                            }
                                                    );
                                                    AlertDialog alert = builder.create();
                                                    alert.show();

                                                }
                                            });
                                        }
                            } else if (is_buy.equalsIgnoreCase("yes")) {
                                // For a lead that can be bought, the cost comes from
                                // lead_activity.creditsamt, and the buy handler compares that text
                                // when tapped.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.VISIBLE);
                                credits.setText(lead_activity.creditsamt);

                            }else  {
                                // Covers any is_buy value other than yes or no, and also no with a
                                // null user_id.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);
                                text.setVisibility(View.VISIBLE);
                                text.setText("No data found");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure in the handler, the work panel is hidden; whatever
                            // the handler already applied before the failure stays on screen.
                            lr_swork.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            // The lead lookup needs only merchant_id and the lead id taken from lead_activity.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {

                    params.put("merchant_id",merchant_id);
                    params.put("lead_id", lead_activity.lead_id1);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the merchant's profile for the saved merchant_id and category_id and derives
     * final_link from it. The contact fields read here overwrite first_name, last_name, email,
     * mobile and address.
     */
    public void getmerchant_info() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("status");
                            // A status other than success leaves final_link as it was, so the
                            // share actions send whatever it held before.
                            if (success.equals("success")) {
                                JSONArray jsonArray1 = jsonObject.getJSONArray("result");
                                // Every result entry is parsed and overwrites final_link, so the
                                // last one wins. A missing key in any entry throws and skips the
                                // link for that entry and all later ones.
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                                    String merchantid1 = jsonObject1.getString("merchant_id");
                                    String businessname= jsonObject1.getString("shop_name");
                                    first_name = jsonObject1.getString("first_name");
                                    last_name = jsonObject1.getString("last_name");
                                    email = jsonObject1.getString("email");
                                    mobile = jsonObject1.getString("mobile");
                                    address = jsonObject1.getString("address");
                                    String area = jsonObject1.getString("country_id");
                                    String path = jsonObject1.getString("profile_pic");
                                    String shopimage = jsonObject1.getString("shop_image");
                                    String gender = jsonObject1.getString("gender");
                                    String registerDate = jsonObject1.getString("register_date");
                                    String about = jsonObject1.getString("about_me");
                                    String website = jsonObject1.getString("website_url");
                                    String payment_status = jsonObject1.getString("payment_status");
                                    String gstin = jsonObject1.getString("gstin");
                                    String type_of_business = jsonObject1.getString("type_of_business");
                                    String seats = jsonObject1.getString("seats");
                                    String start_time = jsonObject1.getString("start_time");
                                    String end_time = jsonObject1.getString("end_time");
                                    String slotes_break = jsonObject1.getString("slotes_break");

                                    // Spaces in shop_name become hyphens before the name goes into
                                    // the profile path. For example, "Quick Fix Shop" with
                                    // merchant_id 42 ends in "Quick-Fix-Shop/42". A name without
                                    // spaces goes in unchanged, and both branches use the
                                    // fragment's merchant_id rather than the one in the reply.
                                    if(businessname.contains(" ")) {
                                        businessname = businessname.replace(" ", "-");
                                        final_link = "https://provider-portal.example/profile/" + businessname + "/" + merchant_id;
                                    }
                                        else {
                                            final_link = "https://provider-portal.example/profile/" + businessname + "/" + merchant_id;
                                    }
                                }

                            } else {
                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            // merchant_id and category_id come from AppPreference, read in onCreateView before
            // this request is queued.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {

                    params.put("merchant_id",merchant_id);
                    params.put("category_id",category_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(stringRequest);
    }
}
