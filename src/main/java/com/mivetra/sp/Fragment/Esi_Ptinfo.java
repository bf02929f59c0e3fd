/*
 * Edits a merchant's ESI and PT registration details. On view creation getmerchant_info posts the
 * stored merchant id and fills eight EditTexts from the esi_info and pt_info arrays of the reply.
 * The Save button calls post_data, which posts the current text of those fields back. Tapping
 * either date field opens a DatePickerDialog seeded from one shared Calendar; its listener writes
 * the chosen day into that Calendar and then formats it into its own field. Both requests go
 * through the shared Volley queue; only post_data shows a progress dialog, while the error
 * listeners of both requests dismiss it.
 */
package com.mivetra.sp.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Esi_Ptinfo extends Fragment {

    View v;
    Button btn_cancle, btn_save;
    /**
     * et1 and et6 hold the ESI and PT registration dates; the JSON key each other field is loaded
     * from and saved as is set in getmerchant_info and post_data, not by its view id.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9;
    String merchant_id;
    /**
     * Shared by both pickers, so each dialog opens on the last date picked in either field, not on
     * the date already shown in its own field.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.esiinfo, null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        et1 = (EditText) v.findViewById(R.id.etServiceName);
        et2 = (EditText) v.findViewById(R.id.idnumber);
        et3 = (EditText) v.findViewById(R.id.rnumber);
        et4 = (EditText) v.findViewById(R.id.pf);
        et5 = (EditText) v.findViewById(R.id.designation);
        et6 = (EditText) v.findViewById(R.id.fname);
        et7 = (EditText) v.findViewById(R.id.pt);
        et8 = (EditText) v.findViewById(R.id.sination_name);
        btn_cancle = (Button) v.findViewById(R.id.btnCancel);
        btn_save = (Button) v.findViewById(R.id.btnSave);
        // Sent before the listeners are attached; its reply arrives later on the main thread and
        // overwrites anything typed in the meantime.
        getmerchant_info();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever the fields hold at click time, including empty text.
                post_data();
            }
        });
        // date and date1 differ only in which field they refresh: et1 through updateLabel, et6
        // through updateLabel1.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only year, month and day are set, so the time of day in myCalendar stays as it
                // was; monthOfYear is zero-based, as Calendar.MONTH expects.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };

        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on myCalendar's date, which is today until a date has been
                // picked in either field.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return v;
    }

    private void updateLabel() {
        // Two-digit year, so a picked date is shown and later sent as MM/dd/yy, while a value
        // loaded from the server stays in whatever format it arrived.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et1.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et6.setText(sdf.format(myCalendar.getTime()));
    }

    public void post_data() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest serviceRequest = new StringRequest(Request.Method.POST, getActivity().getResources().getString(R.string.updateInfo2),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so the dialog clears even when the reply
                            // is not valid JSON.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Only an exact "success" status shows the toast; any other status
                            // gives no message.
                            if (status.equals("success")) {
                                Toast.makeText(getActivity(), " Update successfully done", Toast.LENGTH_SHORT).show();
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
                // A fresh map per request, so values from an earlier save do not carry over into
                // this one.
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);
                    // Each field is sent as its current text; an empty field is sent as an empty
                    // string, not left out.
                    params.put("esi_reg_date", et1.getText().toString());
                    params.put("esi_no", et2.getText().toString());
                    params.put("esi_signature_name", et3.getText().toString());
                    params.put("esi_signature_desig", et4.getText().toString());
                    params.put("esi_signature_father_name", et5.getText().toString());
                    params.put("pt_reg_date", et6.getText().toString());
                    params.put("pt_no", et7.getText().toString());
                    params.put("pt_signature_name", et8.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(serviceRequest);
    }

    public void getmerchant_info() {
        // Unlike post_data, this load shows no progress dialog before it is queued.
        StringRequest serviceRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONArray esi_info = jsonObject.getJSONArray("esi_info");
                                // Each element writes the same five fields, so with several
                                // entries the last one stays shown; an empty array leaves those
                                // fields unchanged.
                                for (int i = 0; i < esi_info.length(); i++) {
                                    JSONObject jsonObject1 = esi_info.getJSONObject(i);
                                    String esi_no = jsonObject1.getString("esi_no");
                                    String esi_reg_date = jsonObject1.getString("esi_reg_date");
                                    String esi_signature_name = jsonObject1.getString("esi_signature_name");
                                    String esi_signature_desig = jsonObject1.getString("esi_signature_desig");
                                    String esi_signature_father_name = jsonObject1.getString("esi_signature_father_name");

                                    // the server sends missing values as the text "null"
                                    if (esi_no.equalsIgnoreCase("null")) {
                                        et2.setText("");
                                    } else {
                                        et2.setText(esi_no);
                                    }
                                    if (esi_reg_date.equalsIgnoreCase("null")) {
                                        et1.setText("");
                                    } else {
                                        et1.setText(esi_reg_date);
                                    }
                                    if (esi_signature_name.equalsIgnoreCase("null")) {
                                        et3.setText("");
                                    } else {
                                        et3.setText(esi_signature_name);
                                    }
                                    if (esi_signature_desig.equalsIgnoreCase("null")) {
                                        et4.setText("");
                                    } else {
                                        et4.setText(esi_signature_desig);
                                    }
                                    if (esi_signature_father_name.equalsIgnoreCase("null")) {
                                        et5.setText("");
                                    } else {
                                        et5.setText(esi_signature_father_name);
                                    }
                                }
                                // getJSONArray throws if pt_info is absent, which skips all PT
                                // fields while the ESI fields already set stay filled.
                                JSONArray pt_info = jsonObject.getJSONArray("pt_info");
                                // As with esi_info, the last element wins and an empty array
                                // leaves et6, et7 and et8 untouched.
                                for (int j = 0; j < pt_info.length(); j++) {
                                    JSONObject jsonObject2 = pt_info.getJSONObject(j);
                                    String pt_no = jsonObject2.getString("pt_no");

                                    String pt_reg_date = jsonObject2.getString("pt_reg_date");
                                    String pt_signature_name = jsonObject2.getString("pt_signature_name");

                                    if (pt_no.equalsIgnoreCase("null")) {
                                        et7.setText("");
                                    } else {
                                        et7.setText(pt_no);
                                    }
                                    if (pt_reg_date.equalsIgnoreCase("null")) {
                                        et6.setText("");
                                    } else {
                                        et6.setText(pt_reg_date);
                                    }
                                    if (pt_signature_name.equalsIgnoreCase("null")) {
                                        et8.setText("");
                                    } else {
                                        et8.setText(pt_signature_name);
                                    }


                                }
                            } else {
                                // A non-success status leaves every field as it was before the
                                // load.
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Only the merchant id is sent; the server looks up the stored ESI and PT
                    // details from it.
                    params.put("merchant_id", merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        // The same shared queue as post_data, so a save made quickly after opening can be sent
        // while this load is still pending.
        requestQueue.add(serviceRequest);
    }
}
