/*
 * Displays a list of Review objects as cards, each showing name, creator, date, status and an
 * optional image, and lets the user reply to, activate or cancel a review. onBindViewHolder fills
 * the views and picks which of the two action buttons is visible from the review's status. The
 * listeners, set up once in MyHolder, look up the clicked review by its current adapter position.
 * Activate and cancel each POST merchant_id, review_id and an action to the manage_review URL
 * through the shared Volley queue. Only on a "success" reply do they change the Review object, the
 * status text and the buttons. The Context must be an Activity, because the handlers cast it to
 * show the progress dialog.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Review;
import com.mivetra.sp.R;
import com.mivetra.sp.Reply_Activity;
import com.mivetra.sp.customview.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Created from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Holds the list passed to the constructor; the adapter keeps that same object, so
     * getItemCount and every lookup by position read it directly.
     */
    List<Review> data = Collections.emptyList();
    int currentPos = 0;
    /**
     * Filled from AppPreference in each MyHolder constructor and shared by all holders; it is sent
     * with every activate or cancel request.
     */
    String merchant_id;
    Appointment current;
    String disctict;
    LocationManager locationManager;

    /**
     * The list must not be null, since getItemCount calls size on it and binding calls get.
     */
    public ReviewAdapter(Context context, List<Review> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Used for inflation, Picasso, preferences, starting Reply_Activity and, cast to Activity, for
     * the progress dialog.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to it.
        View view = inflater.inflate(R.layout.review_item, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current Data
        MyHolder myHolder = (MyHolder) holder;
        Review current =  data.get(position);

        myHolder.name.setText(current.r_name);
        myHolder.crete_name.setText(current.created_by);
        myHolder.rdate.setText(current.rdate);
        myHolder.status.setText(current.status);

        // An active review offers Cancel (btn2), any other Activate (btn1). Status must not be
        // null, or equals throws.
        if(current.status.equals("Active")) {
            myHolder.btn1.setVisibility(View.GONE);
            myHolder.btn2.setVisibility(View.VISIBLE);
        }else{
            myHolder.btn1.setVisibility(View.VISIBLE);
            myHolder.btn2.setVisibility(View.GONE);
        }
        // When there is no image URL, any pending load is cancelled and the ImageView is cleared.
        if(current.images!=null && !current.images.equals("")) {
            // Picasso loads asynchronously; loading into the same ImageView again when the holder
            // is rebound replaces the earlier request for it.
            Picasso.with(context).load(current.images).into(myHolder.img);
        } else {
            Picasso.with(context).cancelRequest(myHolder.img);
            myHolder.img.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size; changes to the list are shown only after
        // a notify call on the adapter.
        return data.size();
    }

    /**
     * Finds the row's views once and attaches click listeners that resolve the review at click
     * time, so a recycled holder acts on the review at its present position.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public int position;
        TextView name;

        TextView crete_name;
        TextView status;
        TextView rdate;
        ImageView img;
        ImageButton button4;
        Button btn1;
        Button btn2;
        Button btn3;
        Button btn_view;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.sname);
            crete_name = (TextView) itemView.findViewById(R.id.creview);
            status = (TextView) itemView.findViewById(R.id.status);
            rdate = (TextView) itemView.findViewById(R.id.review_date);
            img = (ImageView) itemView.findViewById(R.id.ivimages);
            btn1 = (Button) itemView.findViewById(R.id.button1);
            btn2 = (Button) itemView.findViewById(R.id.button3);
            button4 = (ImageButton) itemView.findViewById(R.id.button4);
            // Read again each time a holder is created; the value overwrites the adapter-wide
            // field.
            merchant_id = AppPreference.getInstance(context).getData("merchant_id");


            // Opens the reply screen for the clicked review
            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken when clicked, not at bind time; NO_POSITION means the
                    // row is being removed or a layout is pending, and the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Review current = data.get(position);
                    Intent in = new Intent(context, Reply_Activity.class);
                    // Reply_Activity receives the id under the "review_id" extra.
                    in.putExtra("review_id",current.getReview_id());
                    context.startActivity(in);
                }
            });

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The Review is captured here so the response can update this object after the
                    // network round trip.
                    Review current = data.get(position);
                    // The dialog is shown before the request is queued and is closed in both the
                    // response and the error listener.
                    ProgressDialog.showProgressDialog((Activity) context, "");
                    // Volley sends a form-encoded POST to the URL kept in the manage_review string
                    // resource, with the body built by getParams below.
                    StringRequest request = new StringRequest(Request.Method.POST,
                            context.getResources().getString(R.string.manage_review),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                   // The dialog is dismissed first, so it closes even if the
                                   // response is not valid JSON. A status other than success
                                   // changes nothing.
                                   try {
                                        ProgressDialog.dismissProgressDialog();
                                            JSONObject jsonObject = new JSONObject(s);
                                            // getString throws if "status" is missing, which lands
                                            // in the catch and shows the same error toast.
                                            String status = jsonObject.getString("status");
                                            if (!status.equals("success")) {
                                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // After activating, the opposite action becomes
                                            // available and btn1 is hidden.
                                            btn1.setVisibility(View.GONE);
                                            btn2.setVisibility(View.VISIBLE);
                                            // Changing the model keeps the new status when this
                                            // row is bound again, and onBindViewHolder then
                                            // chooses the same buttons.
                                            current.status = "Active";
                                            // MyHolder.this is needed because the local String
                                            // named status hides the holder's TextView field.
                                            MyHolder.this.status.setText(current.status);
                                            Toast.makeText(context, "Active Successfully", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On a network or server error the dialog is closed and a
                                    // message is shown to the user.
                                    ProgressDialog.dismissProgressDialog();
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }){
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String> params = new HashMap<>();
                            try {
                                params.put("merchant_id", merchant_id);
                                params.put("review_id", current.getReview_id());
                                // "active" and "cancel" are the two action values the click
                                // handlers send to the same endpoint.
                                params.put("action", "active");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return params;
                        }
                    };
                    // The request goes to the app-wide queue; Volley runs the listeners later on
                    // the main thread, so they can change the views directly.
                    AppRequestQueue.getInstance(context).add(request);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Same lookup as the activate handler, so the cancel applies to the review now
                    // at this position.
                    Review current = data.get(position);
                    ProgressDialog.showProgressDialog((Activity) context, "");
                    StringRequest request = new StringRequest(Request.Method.POST,
                            context.getResources().getString(R.string.manage_review),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        // The cancel response is handled the same way as activate:
                                        // the dialog closes, and on success btn1 becomes visible.
                                        ProgressDialog.dismissProgressDialog();
                                            JSONObject jsonObject = new JSONObject(s);
                                            String status = jsonObject.getString("status");
                                            if (!status.equals("success")) {
                                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // On success the review is marked "Cancelled", which
                                            // is not "Active", so a later bind shows btn1 as well.
                                            Toast.makeText(context, "Rejected", Toast.LENGTH_SHORT).show();
                                            current.status = "Cancelled";
                                            MyHolder.this.status.setText(current.status);
                                            btn1.setVisibility(View.VISIBLE);
                                            btn2.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ProgressDialog.dismissProgressDialog();
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }){
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String> params = new HashMap<>();
                            try {
                                params.put("merchant_id", merchant_id);
                                // The review id comes from the Review captured at click time.
                                params.put("review_id", current.getReview_id());
                                params.put("action", "cancel");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return params;
                        }
                    };
                    AppRequestQueue.getInstance(context).add(request);

                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

}
