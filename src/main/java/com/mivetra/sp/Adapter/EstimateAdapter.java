/*
 * Lists Estimates records as rows of name, date, amount and status. Tapping a row's action1 view
 * opens a dialog that can view, edit, send, convert or delete that estimate. View and edit start
 * Estimate_Service_Details or Edit_Service_Estimates with the estimate id. Send, convert and
 * delete each POST a form to a URL from string resources through the Volley queue, with a progress
 * dialog shown until the reply. A reply counts as done only when its JSON status is success, and
 * only delete then changes the local list, through removeAt. The context must be an Activity,
 * because the progress dialog is shown through a cast to one.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Edit_Service_Estimates;
import com.mivetra.sp.Estimate_Service_Details;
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
 * The service estimates of EstimatesActivity: each row opens the action dialog (view, edit, send,
 * convert, delete), as ProductEstimatesAdapter does for product estimates.
 */
public class EstimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Rows are read at click time through getAdapterPosition, and removeAt removes from this list,
     * so it must support remove.
     */
    List<Estimates> data = Collections.emptyList();
    private Context context;
    /**
     * Shared by every row. dialog1 keeps the action dialog, while dialog is reassigned to the send
     * dialog, so the send callback can close both.
     */
    Dialog dialog,dialog1;
    /**
     * Read from AppPreference each time send, convert or delete is tapped. It stays in this field
     * until Volley calls getParams.
     */
    String merchant_id;

    public EstimateAdapter(Context context, List<Estimates> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.estimates, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;

    }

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
     * Removes from the list first, then notifies, so the RecyclerView sees a count one smaller.
     * The range refresh rebinds from position onward. For example, removing index 2 of 5 leaves 4
     * and calls notifyItemRangeChanged(2, 4).
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }
    class MyHolder extends RecyclerView.ViewHolder {

        TextView name, dates, rs, action1;
        ImageButton edit_button;
        ImageView img;
        Button btn_view;
        public int position;
        TextView status;
        public MyHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            dates = (TextView) itemView.findViewById(R.id.txt_time);
            rs = (TextView) itemView.findViewById(R.id.txt_rs);
            status = (TextView) itemView.findViewById(R.id.status);
            action1 = (TextView) itemView.findViewById(R.id.action1);
            // A new action dialog is built on every tap. Its view, edit and convert listeners
            // close over the Estimates at the tapped position.
            action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed, so no dialog is opened.
                    if (position == RecyclerView.NO_POSITION) return;
                    final Estimates estimates = data.get(position);
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.action_estimate);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // Keeps the action dialog, because the send branch reassigns dialog to the
                    // send dialog and later needs to close both.
                    dialog1 = dialog;
                    TextView view1, edit, delete, convert, send;
                    view1 = (TextView) dialog.findViewById(R.id.view);
                    edit = (TextView) dialog.findViewById(R.id.edit);
                    delete = (TextView) dialog.findViewById(R.id.delete);
                    convert = (TextView) dialog.findViewById(R.id.convert);
                    send = (TextView) dialog.findViewById(R.id.send);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action dialog stays open behind the started screen.
                            Intent i = new Intent(context, Estimate_Service_Details.class);
                            i.putExtra("estimate_id", estimates.getid());
                            context.startActivity(i);

                        }
                    });
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, Edit_Service_Estimates.class);
                            i.putExtra("estimate_id",estimates.getid());
                            context.startActivity(i);

                        }
                    });
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button btn_send,btn_cancel;
                            // From here on, dialog is the send dialog; the action dialog is
                            // reached only through dialog1.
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
                            // The checkbox decides the copy parameter: on when checked, an empty
                            // string otherwise.
                            CheckBox check = (CheckBox)dialog.findViewById(R.id.check);
                            AppPreference preference = AppPreference.getInstance(context);
                            merchant_id = preference.getData("merchant_id");
                            // Position is read again because rows may have moved since the action
                            // dialog opened. On NO_POSITION the send dialog is never shown.
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;
                            final Estimates estimates1 = data.get(position);
                            // Prefills the recipient with the estimate's stored email; the user
                            // can overwrite it.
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
                                    // Checks the trimmed address with isEmailValid. On failure it
                                    // shows a toast and keeps the dialog open with focus on the
                                    // field, and nothing is sent.
                                    if(! isEmailValid(txt_to.getText().toString().trim())){
                                        Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                                        txt_to.requestFocus();
                                        return;
                                    }
                                    // The cast to Activity is why this adapter needs an Activity
                                    // as its context.
                                    ProgressDialog.showProgressDialog((Activity) context,"");

                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.send_estimates),
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        // Dismissed first, so every outcome below, parse
                                                        // failure included, clears the progress dialog.
                                                        ProgressDialog.dismissProgressDialog();
                                                        JSONObject json = new JSONObject(response);

                                                        // getString throws JSONException when status is
                                                        // missing, and the catch below reports the send as
                                                        // failed.
                                                        if (json.getString("status").equals("success")) {

                                                            Toast.makeText(context,"Send  Estimate Succefully",Toast.LENGTH_SHORT).show();
                                                            // Closes the send dialog and then the action dialog.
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
                                                        Toast.makeText(context,"Send Estimate Failed",Toast.LENGTH_SHORT).show();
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
                                                params.put("to", txt_to.getText().toString().trim());
                                                params.put("message", txt_msg.getText().toString());
                                                // get_of is estimates_service in all three requests
                                                // this adapter sends.
                                                params.put("get_of", "estimates_service");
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
                                    // Volley delivers both callbacks on the main thread, so they
                                    // can touch views and show toasts.
                                    AppRequestQueue.getInstance(context).add(stringRequest);
                                }
                            });
                            // A touch outside cancels only the send dialog; the action dialog
                            // stays open.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();

                        }
                    });
                    convert.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Position is read at click time; if the row is already gone, no
                            // confirmation is shown.
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            final Estimates estimates1 = data.get(pos);
                            AppPreference preference = AppPreference.getInstance(context);
                            merchant_id = preference.getData("merchant_id");
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                            // Not cancelable, so back or an outside touch cannot close the
                            // confirmation; only its two buttons can.
                            alertbox.setCancelable(false);
                            alertbox.setTitle("Convert To Invoice");
                            alertbox.setMessage("Are you sure you want to convert this Estimate?");

                            alertbox.setPositiveButton("Convert",
                                    new DialogInterface.OnClickListener() {
                                        // This dialog parameter is the confirmation AlertDialog
                                        // and shadows the field of the same name.
                                        public void onClick(final DialogInterface dialog, int which) {

                                            ProgressDialog.showProgressDialog((Activity) context,"");

                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.convert_estimates),
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {

                                                                ProgressDialog.dismissProgressDialog();

                                                                JSONObject json = new JSONObject(response);

                                                                // On success both dialogs close, but the row stays
                                                                // in the list; only the delete branch removes rows.
                                                                if (json.getString("status").equals("success")) {
                                                                    Toast.makeText(context,"Convert Succefully",Toast.LENGTH_SHORT).show();
                                                                    dialog.cancel();
                                                                    dialog1.cancel();
                                                                } else {

                                                                    // Any other status only clears the progress dialog,
                                                                    // with no message to the user.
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

                                                                // On a network or HTTP error the progress dialog is
                                                                // cleared and no toast is shown.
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
                                                        // Sends only the merchant id, the estimate id and
                                                        // get_of; conversion needs no other fields.
                                                        params.put("get_of", "estimates_service");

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

                            // The builder makes a new confirmation each tap, bound to the estimate
                            // read above.
                            alertbox.create().show();

                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Used only for the lookup below. Before removing, the reply handler
                            // searches again by object.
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
                                            // Posts to the estimates_action URL with action set to
                                            // delete. The row is removed only after the server
                                            // replies success.
                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.estimates_action),
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {

                                                                ProgressDialog.dismissProgressDialog();

                                                                JSONObject json = new JSONObject(response);

                                                                if (json.getString("status").equals("success")) {
                                                                    Toast.makeText(context,"Delete Succefully",Toast.LENGTH_SHORT).show();
                                                                    // Position is found again by indexOf, because rows
                                                                    // may have shifted during the request. indexOf uses
                                                                    // equals, and -1 means the item is already gone, so
                                                                    // nothing is removed.
                                                                    int pos = data.indexOf(estimates1);
                                                                    if (pos != -1) {
                                                                        removeAt(pos);
                                                                    }
                                                                    // Closes the action dialog, then the confirmation.
                                                                    dialog1.cancel();
                                                                    dialog.cancel();
                                                                } else {

                                                                    // A non-success status keeps the row and only clears
                                                                    // the progress dialog.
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
                                                        params.put("get_of", "estimates_service");
                                                        // action=delete is what sets this request apart from
                                                        // the convert request's fields.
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
                    // A touch outside cancels the action dialog without running any action.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }

            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }
    /**
     * Returns true only when the whole string matches the pattern below. A null argument makes
     * matcher throw; the send handler passes trimmed field text, which is never null.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets [A-Z] also accept lowercase endings such as org. The pattern is
        // compiled again on each call.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

}
