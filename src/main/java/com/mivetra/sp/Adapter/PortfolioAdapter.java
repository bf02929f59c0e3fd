/*
 * Shows a list of portfolio entries, one row per item with an image and a checkbox. Ticking a
 * checkbox records the item's id so recycled rows keep their tick, and posts a "banner" action for
 * that item to the server through the app's shared Volley queue. Tapping a row asks for
 * confirmation, then posts a "delete" action. When the server answers "success", the item is
 * looked up with indexOf and removed with change notifications. A progress dialog is shown while
 * each request is out and dismissed in both the response and error listeners, and the merchant id
 * read from preferences is sent with every request.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Portfolio;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PortfolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor and by loadItems; removeAt removes from whatever list is held
     * here.
     */
    List<Portfolio> data = Collections.emptyList();
    Appointment current;
    int currentPos = 0;
    /**
     * Shared by all holders: each new holder reads it again from preferences, and getParams reads
     * it only when Volley builds the request body.
     */
    String merchant_id;
    LocationManager locationManager;
    String disctict;
    /**
     * Overwritten by every holder that is created; the click listener works on the clicked view it
     * is given, not on this field.
     */
    CheckBox chk;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Ids of the ticked items, restored when a row is bound.
     */
    private final Set<String> checkedIds = new HashSet<>();

    /**
     * The given list is stored, not copied, so removeAt shrinks the caller's list as well.
     */
    public PortfolioAdapter(Context context, List<Portfolio> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    /**
     * Every row uses the same layout; listeners are attached once per holder in MyHolder, not on
     * each bind, so they read the adapter position when the tap happens.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.portfolio_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // This local shadows the Appointment field of the same name. The checkbox is set from
        // checkedIds on every bind, because a recycled view still shows the previous item's tick.
        // For example, if the item with id "7" was ticked at position 0 and that view is rebound
        // to position 20, it shows unticked unless position 20's id is also in the set.
        Portfolio current = data.get(position);
        ((CheckBox) myHolder.itemView.findViewById(R.id.chk)).setChecked(checkedIds.contains(current.getId()));

        // Rows whose image is null or empty get no load call; their image view is cleared so a
        // recycled row does not keep showing the previous item's image.
        if (current.images != null && !current.images.equals("")) {
            Picasso.with(context).load(current.images).into(myHolder.img);
        } else {
            // Cancelling stops a load started by an earlier bind of this view from finishing later
            // and drawing the wrong image here.
            Picasso.with(context).cancelRequest(myHolder.img);
            myHolder.img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count always follows the held list, so it changes as soon as removeAt removes an
        // entry.
        return data.size();
    }

    /**
     * Redraws everything. checkedIds is not cleared, so any id that also appears in the new list
     * stays ticked.
     */
    void loadItems(List<Portfolio> po) {
        data = po;
        notifyDataSetChanged();
    }

    /**
     * The list must shrink before notifyItemRemoved so the count the RecyclerView reads matches.
     * The range notification then rebinds the rows that moved up.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    /**
     * Holds the row's image view and installs the checkbox and row click listeners once, when the
     * holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView name, added1, allow1;
        ImageView img;
        Button btn_view;
        public int position;

        public MyHolder(View itemView) {
            super(itemView);



            img = (ImageView) itemView.findViewById(R.id.image);
            chk = (CheckBox) itemView.findViewById(R.id.chk);

            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Can be NO_POSITION (-1) while the layout is changing; the tap is then undone.
                    int itemposition = getAdapterPosition();
                    if (itemposition == RecyclerView.NO_POSITION) {
                        ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
                        return;
                    }
                    // The checkbox state after the click decides both the set update and whether a
                    // request is sent. Unticking only removes the id; nothing is sent to the
                    // server.
                    if (((CheckBox) v).isChecked()) {
                        checkedIds.add(data.get(itemposition).getId());
                    } else {
                        checkedIds.remove(data.get(itemposition).getId());
                    }
                    if (((CheckBox) v).isChecked()) {
                        // The item is captured here so getParams later sends this item's id even
                        // if the list changes before the request is built. The progress dialog
                        // call casts context to Activity, so the adapter must be created with an
                        // Activity or a tick throws ClassCastException.
                        final Portfolio portfolio = data.get(itemposition);
                        // Initializing a string request.
                        ProgressDialog.showProgressDialog((Activity) context, "");
                        // A form POST to the URL held in the set_banner string resource; the body
                        // comes from getParams below.
                        StringRequest strreq = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.set_banner),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // The dialog is dismissed before parsing, so it closes
                                            // even when the response is not valid JSON.
                                            ProgressDialog.dismissProgressDialog();
                                            JSONObject jObj2 = new JSONObject(response);
                                            // Only an exact "success" status shows the toast. A
                                            // missing "status" key throws, and the catch below
                                            // only prints the trace, so the user sees no message.
                                            if (jObj2.getString("status").equals("success")) {
                                                Toast.makeText(context," Banner set successfully done", Toast.LENGTH_SHORT).show();
                                            }else {
                                                ProgressDialog.dismissProgressDialog();
                                            }
                                        } catch (final Exception e) {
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
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                try {
                                    // The banner endpoint takes the item id under the key
                                    // "setshop", not "id" as the delete request does.
                                    params.put("setshop", portfolio.getId());
                                    params.put("merchant_id", merchant_id);
                                    params.put("action","banner");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return params;
                            }
                        };
                        AppRequestQueue.getInstance(context).add(strreq);
                    } else {
                        // The untick path only writes to standard output.
                        System.out.println("Un-Checked");
                    }
                }
            });
            // Every holder reads the same preference key, so the shared field ends up with the
            // same value whichever holder was created last.
            merchant_id = AppPreference.getInstance(context).getData("merchant_id");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the row is tapped; once the server answers, the item is looked up
                    // again so the right row is removed.
                    final int itemposition = getAdapterPosition();
                    // A tap during a layout change has no valid position and is ignored, so no
                    // dialog opens.
                    if (itemposition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Portfolio portfolio = data.get(itemposition);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // With cancelable false, only the two buttons can close the dialog.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle("Delete Portfolio");
                    alertDialogBuilder.setMessage("Are you sure you want to delete this entry?");
                    alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // Initializing a string request.
                            ProgressDialog.showProgressDialog((Activity) context, "");
                            // A form POST to the URL held in the deleteportfolio string resource;
                            // only the Delete button starts it.
                            StringRequest strreq = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.deleteportfolio),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                ProgressDialog.dismissProgressDialog();
                                                JSONObject jObj2 = new JSONObject(response);
                                                if (jObj2.getString("status").equals("success")) {
                                                    Toast.makeText(context, "Delete Succefully", Toast.LENGTH_SHORT).show();
                                                    // Example: if the tapped item was at position 3 and
                                                    // an earlier delete removed row 1 first, indexOf now
                                                    // returns 2, and row 2 is removed. If the item is no
                                                    // longer in the list, it returns -1 and nothing is
                                                    // removed.
                                                    int pos = data.indexOf(portfolio);
                                                    if (pos != -1) {
                                                        removeAt(pos);
                                                    }
                                                    dialog.cancel();
                                                } else {
                                                    // On any status other than "success", the list stays
                                                    // unchanged and no message is shown.
                                                    ProgressDialog.dismissProgressDialog();
                                                }

                                            } catch (final Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            try {
                                                // dismiss the progress dialog on error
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
                                        // The server gets the item id, the merchant id and the
                                        // action name as form fields.
                                        params.put("id", portfolio.getId());
                                        params.put("merchant_id", merchant_id);
                                        params.put("action", "delete");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return params;
                                }
                            };
                            AppRequestQueue.getInstance(context).add(strreq);
                        }
                    });

                    // Cancel only closes the dialog; no request is sent and the list stays as it
                    // is.
                    alertDialogBuilder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

        }
    }
}
