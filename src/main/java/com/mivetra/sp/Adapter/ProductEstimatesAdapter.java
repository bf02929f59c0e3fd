/*
 * Shows a list of estimates in a RecyclerView, one row per Estimates item with its name, date,
 * amount and status, and gives each row an action menu. Tapping a row's action text opens a dialog
 * whose entries open the details or edit screen for that estimate's id, or send, convert or delete
 * it through Volley POST requests whose URLs come from string resources. Just before building its
 * request, the send, convert or delete path reads the merchant id from AppPreference into a shared
 * field. Each of these requests shows a progress dialog that its response and error listeners
 * dismiss. A reply counts as a success when its JSON "status" equals "success", and a successful
 * delete also removes the row from the list.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.facebook.FacebookSdk;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Edit_Product_Estimate;
import com.mivetra.sp.Estimate_Product_Details;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Estimates;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The adapter keeps state shared by all rows: the list being shown, the open dialogs and the last
 * merchant id read. Each row's click handlers are built once per holder and read the list again at
 * click time.
 */
public class ProductEstimatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts as an empty list but is replaced by the constructor's list, which is used as is, so
     * removeAt changes the caller's list too. That list must allow removal, or a successful delete
     * throws.
     */
    List<Estimates> data = Collections.emptyList();
    Appointment current;
    int currentPos = 0;
    private Context context;
    /**
     * dialog holds whichever dialog was opened last, the action menu or the send form. dialog1
     * keeps the action menu so it can still be closed after dialog has been replaced by the send
     * form.
     */
    Dialog dialog,dialog1;
    LocationManager locationManager;
    String disctict;
    /**
     * Set from AppPreference by each send, convert or delete click and read later, when Volley
     * asks the request for its parameters.
     */
    String merchant_id;

    /**
     * The context is used to inflate rows, build dialogs, start activities and reach the request
     * queue. The send, convert and delete paths also cast it to Activity, so those need an
     * Activity context.
     */
    public ProductEstimatesAdapter(Context context, List<Estimates> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        // Attaching it here would throw when the view is added a second time.
        View view = inflater.inflate(R.layout.estimates, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;

    }

    /**
     * Only fills the row's text fields. Click handlers are set once in MyHolder and look up the
     * item by adapter position when clicked, so they always act on the row's current item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Estimates current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.dates.setText(current.tarikh);
        myHolder.rs.setText(current.paise);
        myHolder.status.setText(current.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the item from the backing list first, so getItemCount already reflects the new size
     * when RecyclerView reacts to the notifications.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed position onward, since each one has shifted up by
        // one. For example, removing index 2 from 5 items leaves 4, and rows 2 and 3 are
        // refreshed.
        notifyItemRangeChanged(position, data.size());
    }


    /**
     * Finds the row widgets once and sets the action menu listener. Every handler inside works out
     * its item from getAdapterPosition at click time rather than from a saved position.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView name, dates, rs, action1;
        ImageButton edit_button;
        ImageView img;
        Button btn_view;
        public int position;
        TextView status;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            dates = (TextView) itemView.findViewById(R.id.txt_time);
            rs = (TextView) itemView.findViewById(R.id.txt_rs);
            status = (TextView) itemView.findViewById(R.id.status);
            action1 = (TextView) itemView.findViewById(R.id.action1);
            // Builds a new action dialog on each tap. Its five entries share the item read here,
            // and the send, convert and delete entries read it again.
            action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed or before layout, and
                    // indexing the list with it would throw.
                    if (position == RecyclerView.NO_POSITION) return;
                    final Estimates estimates = data.get(position);
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.action_estimate);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // Saved before the send entry overwrites dialog, so that later success paths
                    // can still close this menu.
                    dialog1 = dialog;
                    TextView view1, edit, delete, convert, send;
                    view1 = (TextView) dialog.findViewById(R.id.view);
                    edit = (TextView) dialog.findViewById(R.id.edit);
                    delete = (TextView) dialog.findViewById(R.id.delete);
                    convert = (TextView) dialog.findViewById(R.id.convert);
                    send = (TextView) dialog.findViewById(R.id.send);
                    // View and edit both pass only the estimate id as the "estimate_id" extra and
                    // leave the action dialog open behind the new screen.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, Estimate_Product_Details.class);
                            i.putExtra("estimate_id", estimates.getid());
                            context.startActivity(i);

                        }
                    });
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, Edit_Product_Estimate.class);
                            i.putExtra("estimate_id",estimates.getid());
                            context.startActivity(i);

                        }
                    });
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button btn_send,btn_cancel;

                            // Replaces the field with the send form, so from here on dialog refers
                            // to this form and dialog1 to the action menu.
                            dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.send_mail_layout);
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            TextView tvHeaderTitle;
                            EditText txt_to,txt_msg;

                            tvHeaderTitle = (TextView) dialog.findViewById(R.id.tvHeaderTitle);
                            txt_to = (EditText) dialog.findViewById(R.id.txt_to);
                            txt_msg = (EditText) dialog.findViewById(R.id.msg);
                            btn_send = (Button) dialog.findViewById(R.id.btn_send);
                            btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                            CheckBox check = (CheckBox)dialog.findViewById(R.id.check);
                            AppPreference preference = AppPreference.getInstance(context);
                            merchant_id = preference.getData("merchant_id");
                            // Read again because the list may have changed since the menu opened.
                            // If this row is gone, the handler returns without showing the form.
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;
                            final Estimates estimates1 = data.get(position);

                            // Prefills the recipient with the estimate's email; the user may edit
                            // it before sending.
                            txt_to.setText(estimates1.email);
                            tvHeaderTitle.setText("Send Invoice");
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });
                            btn_send.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Checked on the trimmed text. getParams sends the same
                                    // trimmed text.
                                    if(! isEmailValid(txt_to.getText().toString().trim())){
                                        Toast.makeText(FacebookSdk.getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                        txt_to.requestFocus();
                                        return;
                                    }
                                    // Shown before the request is queued and dismissed in both the
                                    // response and the error listener, so it never outlives the
                                    // request.
                                    ProgressDialog.showProgressDialog((Activity) context,"");

                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.send_estimates),
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {

                                                        ProgressDialog.dismissProgressDialog();

                                                        // A body that is not JSON, or has no "status" key,
                                                        // throws and the user is told the send failed. The
                                                        // dialogs then stay open.
                                                        JSONObject json = new JSONObject(response);

                                                        // Only here, on success, are both the send form
                                                        // (dialog) and the action menu (dialog1) closed. On
                                                        // a "status" of anything else they stay open for a
                                                        // retry.
                                                        if (json.getString("status").equals("success")) {

                                                            Toast.makeText(context,"Send  Estimate Succefully",Toast.LENGTH_SHORT).show();
                                                            dialog.cancel();
                                                            dialog1.cancel();
                                                        } else {

                                                            ProgressDialog.dismissProgressDialog();
                                                            Toast.makeText(context,"Send Estimate Failed",Toast.LENGTH_SHORT).show();

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(context,"Send Estimate Failed",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    try {
                                                        // The user is told the send failed; the dialogs stay open.
                                                        Toast.makeText(context,"Send Estimate Failed",Toast.LENGTH_SHORT).show();
                                                        ProgressDialog.dismissProgressDialog();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                    ) {
                                        // Volley calls this when it builds the request body, so
                                        // the recipient and message are read from the form at that
                                        // moment and merchant_id holds its value at that moment.
                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String, String> params = new HashMap<>();
                                            try {
                                                params.put("estimate_id", estimates1.getid());
                                                params.put("merchant_id", merchant_id);
                                                params.put("to", txt_to.getText().toString().trim());
                                                params.put("message", txt_msg.getText().toString());
                                                params.put("get_of", "estimates");
                                                // The copy flag is sent as "on" when checked and as
                                                // an empty string otherwise; the key is always
                                                // present.
                                                if (check.isChecked()){
                                                    params.put("copy", "on");
                                                }else {
                                                    params.put("copy", "");
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            return params;
                                        }


                                    };
                                    // Queuing returns at once; the result arrives later in one of
                                    // the two listeners above.
                                    AppRequestQueue.getInstance(context).add(stringRequest);
                                }
                            });
                            // Tapping outside cancels the send form but leaves the action menu
                            // open underneath.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();

                        }
                    });
                    // Asks for confirmation in a non-cancelable alert, so only its two buttons can
                    // close it. It then posts the merchant id and estimate id to the convert URL.
                    convert.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            final Estimates estimates1 = data.get(pos);
                            AppPreference preference = AppPreference.getInstance(context);
                            merchant_id = preference.getData("merchant_id");
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                            alertbox.setCancelable(false);
                            alertbox.setTitle("Convert To Invoice");
                            alertbox.setMessage("Are you sure you want to convert this Estimate?");

                            alertbox.setPositiveButton("Convert",
                                    new DialogInterface.OnClickListener() {
                                        // Inside this listener dialog is the confirmation alert
                                        // passed in, not the adapter field.
                                        public void onClick(final DialogInterface dialog, int which) {

                                            ProgressDialog.showProgressDialog((Activity) context,"");

                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.convert_estimates),
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {

                                                                ProgressDialog.dismissProgressDialog();

                                                                JSONObject json = new JSONObject(response);

                                                                // A successful conversion closes the action menu but
                                                                // leaves the row in the list; other status values
                                                                // only dismiss the progress dialog again.
                                                                if (json.getString("status").equals("success")) {
                                                                    Toast.makeText(context,"Convert Succefully",Toast.LENGTH_SHORT).show();
                                                                    dialog.cancel();
                                                                    dialog1.cancel();
                                                                } else {

                                                                    ProgressDialog.dismissProgressDialog();

                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            try {

                                                                // A network or HTTP error only dismisses the
                                                                // progress dialog, so the action menu stays open.
                                                                ProgressDialog.dismissProgressDialog();

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                            ) {
                                                @Override
                                                protected Map<String, String> getParams() {

                                                    Map<String, String> params = new HashMap<>();
                                                    try {
                                                        params.put("merchant_id", merchant_id);
                                                        params.put("estimate_id", estimates1.getid());
                                                        params.put("get_of", "estimates");

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    return params;
                                                }


                                            };
                                            AppRequestQueue.getInstance(context).add(stringRequest);


                                        }
                                    });

                            // Cancel only closes the confirmation and leaves the action menu open.
                            alertbox.setNegativeButton("Cancel ",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {

                                            arg0.cancel();
                                        }
                                    });

                            alertbox.create().show();

                        }
                    });
                    // Follows the same confirm, post and check sequence as convert, but posts to
                    // the estimates action URL with "action" set to "delete". On success it also
                    // removes the row.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item is captured at click time; its index is not, since the list
                            // can change before the reply arrives.
                            final int itemposition = getAdapterPosition();
                            if (itemposition == RecyclerView.NO_POSITION) return;
                            final Estimates estimates1 = data.get(itemposition);
                            AppPreference preference = AppPreference.getInstance(context);
                            merchant_id = preference.getData("merchant_id");
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                            alertbox.setCancelable(false);
                            alertbox.setTitle("Delete Estimate");
                            alertbox.setMessage("Are you sure you want to delete this entry?");

                            alertbox.setPositiveButton("Delete",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {

                                            ProgressDialog.showProgressDialog((Activity) context,"");

                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.estimates_action),
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {

                                                                ProgressDialog.dismissProgressDialog();

                                                                JSONObject json = new JSONObject(response);

                                                                if (json.getString("status").equals("success")) {
                                                                    Toast.makeText(context,"Delete Succefully",Toast.LENGTH_SHORT).show();
                                                                    // Finds the item again by identity at reply time,
                                                                    // because other removals may have shifted it. If it
                                                                    // is already gone (-1), nothing is removed but the
                                                                    // dialogs still close.
                                                                    int pos = data.indexOf(estimates1);
                                                                    if (pos != -1) {
                                                                        removeAt(pos);
                                                                    }
                                                                    // Closes the action menu; dialog here is the
                                                                    // confirmation alert passed to the positive button
                                                                    // listener.
                                                                    dialog1.cancel();
                                                                    dialog.cancel();
                                                                } else {

                                                                    ProgressDialog.dismissProgressDialog();

                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            try {

                                                                ProgressDialog.dismissProgressDialog();

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                            ) {
                                                @Override
                                                protected Map<String, String> getParams() {

                                                    Map<String, String> params = new HashMap<>();
                                                    try {
                                                        params.put("estimate_id", estimates1.getid());
                                                        params.put("merchant_id", merchant_id);
                                                        params.put("get_of", "estimates");
                                                        // Unlike convert, this request goes to a shared
                                                        // action endpoint, so the "action" key selects what
                                                        // the server does.
                                                        params.put("action", "delete");

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    return params;
                                                }


                                            };
                                            AppRequestQueue.getInstance(context).add(stringRequest);


                                        }
                                    });

                            alertbox.setNegativeButton("Cancel ",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {

                                            arg0.cancel();
                                        }
                                    });

                            alertbox.create().show();

                        }
                    });
                    // The menu is shown only after all five entry listeners are set. Tapping
                    // outside it cancels it.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }

            });
            // Gives the whole row a click listener that does nothing, so only the action text
            // reacts to taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }


    }

    /**
     * Returns true only when the whole string matches. The part before "@" allows word characters,
     * dots and hyphens. It must be followed by one or more dot-ended labels and a final suffix of
     * two or more letters. A null argument throws from the matcher.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        // The pattern is compiled again on every call; matches() requires the whole input to
        // match, not just a part of it.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


}
