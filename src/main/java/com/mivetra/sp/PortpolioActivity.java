/*
 * Shows the merchant's portfolio images in a two-column grid and lets the merchant add more, up to
 * five. onCreate wires the views and navigation, reads merchant_id and calls getData, which POSTs
 * a "list" action and rebuilds the data list from the JSON "result" array. The save button opens
 * an image chooser. onActivityResult decodes the chosen image into the bitmap field and calls
 * post_portfolio1, which sends it Base64-encoded with an "add" action and then calls getData again
 * to refresh the grid.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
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
import com.mivetra.sp.Adapter.PortfolioAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Model.Portfolio;
import com.mivetra.sp.customview.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortpolioActivity extends AppCompatActivity {


    /**
     * Portfolio rows behind the grid: getData clears and refills the list, and its size enforces
     * the five-image limit before any upload.
     */
    List<Portfolio> data;




    /**
     * Read from AppPreference in onCreate and sent with every list and add request.
     */
    String merchant_id;

    private TextView filtertext, more, txt_appointment, tvHome, tvDashboard1;
    private TextView tvMyProfile, txt_mylead;
    TextView txt;
    View v;

    Uri selectedImage;

    Bitmap thumbnail;

    private TextView tvHeaderTitle;
    ImageView ivBackButton, ivSaveButton;
    LinearLayout lr_linear;
    RecyclerView recyclerView;
    /**
     * Request code for the image chooser; onActivityResult only acts on results that carry this
     * code.
     */
    private int PICK_IMAGE_REQUEST1 = 1;
    private int PICK_IMAGE_REQUEST2 = 2;
    private int PICK_IMAGE_REQUEST3 = 3;
    private int PICK_IMAGE_REQUEST4 = 4;
    private int PICK_IMAGE_REQUEST5 = 5;


    Uri filePath;
    /**
     * Image decoded from the last pick; post_portfolio1 reads it only when Volley builds the
     * request body.
     */
    Bitmap bitmap;
    String status;
    ImageView img1,img2,img3,img4,img5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.portfolioactivity);

        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivSaveButton = (ImageView) findViewById(R.id.ivSaveButton);
        lr_linear = (LinearLayout) findViewById(R.id.lr_linear);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        data = new ArrayList<>();
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) findViewById(R.id.tvDashboard);
        txt_appointment = (TextView) findViewById(R.id.mybooking);
        txt_mylead = (TextView) findViewById(R.id.mylead);
        more = (TextView) findViewById(R.id.more);

        // The list was created empty just above, so this always shows the lr_linear placeholder
        // and hides the grid until getData's response arrives.
        if (data.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            lr_linear.setVisibility(View.GONE);

        } else {
            lr_linear.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortpolioActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the fragment over the whole content view, on the back stack, so Back closes
                // it first.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });

        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortpolioActivity.this, Appointment_tab.class);
                startActivity(intent);

            }
        });

        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortpolioActivity.this, Lead_tab.class);
                startActivity(intent);
            }
        });

        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortpolioActivity.this, MyProfile_tab.class);
                startActivity(intent);
            }
        });

        // Has to be set before getData runs at the end of onCreate, because the request parameters
        // read it.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");


        tvHeaderTitle.setText(getResources().getString(R.string.portfolio));
        txt = (TextView) findViewById(R.id.txt_cmd);
        ivBackButton.setVisibility(View.VISIBLE);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // The save icon starts an add: it opens a chooser for any image type and tags the result
        // with PICK_IMAGE_REQUEST1.
        ivSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), PICK_IMAGE_REQUEST1);
            }
        });








        // Called last, so the views and merchant_id that the response and the request parameters
        // use are already set.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Ignores cancelled picks and results with no content Uri.
        if (requestCode == PICK_IMAGE_REQUEST1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                // Decodes the full picked image. An IOException is logged and reported, and
                // nothing is uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                // The Intent parameter shadows the list field, so this.data means the portfolio
                // list. For example, four images lead to an upload and five show the toast.
                if (this.data.size() < 5){
                    post_portfolio1();
                }else{
                    Toast.makeText(this,"Add only 5 file",Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            }

        }
    }

    PortfolioAdapter portfolioAdapter;

    /**
     * Fetches the merchant's portfolio with action "list". On "success" it replaces the shown list
     * with the server's rows. Any other status, or a reply that cannot be read, reveals txt.
     */
    private void getData() {
        ProgressDialog.showProgressDialog(PortpolioActivity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getportpolio), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing key or malformed JSON throws, and the catch below logs it and reveals txt.
                    // The dialog was already dismissed one line earlier.
                    String status = jsonObject.getString("status");

                    if (status.equals("success")) {

                        JSONArray jsonArrayResult = jsonObject.getJSONArray("result");

                        // The server returns the whole list, so replace what is shown
                        data.clear();

                        for (int j = 0; j < jsonArrayResult.length(); j++) {

                            JSONObject jsonObject1 = jsonArrayResult.getJSONObject(j);

                            Portfolio portfolio = new Portfolio();

                            portfolio.id = jsonObject1.getString("id");
                            portfolio.images = jsonObject1.getString("image");


                            data.add(portfolio);

                            // The adapter wraps the data list itself, so it shows every row added
                            // so far. The grid uses two columns.
                            portfolioAdapter = new PortfolioAdapter(PortpolioActivity.this, data);
                            recyclerView.setAdapter(portfolioAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(PortpolioActivity.this, 2));
                            portfolioAdapter.notifyDataSetChanged();


                            if (data.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                lr_linear.setVisibility(View.GONE);

                            } else {
                                lr_linear.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        // txt is shown when the server answers with a status other than
                        // "success", or when the response cannot be read.
                        txt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txt.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only close the dialog, so the grid keeps whatever it
                // showed before.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            // Volley calls this when it sends the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {

                    params.put("merchant_id", merchant_id);
                    params.put("action", "list");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };


        RequestQueue requestQueue = AppRequestQueue.getInstance(PortpolioActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the bytes as Base64 text.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and the server receives the text as
        // it is.
        String encodedImage = android.util.Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    File file;

    public void post_portfolio1() {

        // Checks the limit again, because this method can be reached without going through
        // onActivityResult.
        if (data.size() < 5){
            ProgressDialog.showProgressDialog(PortpolioActivity.this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.addportfolio), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        ProgressDialog.dismissProgressDialog();
                        // The response body is not examined. Any reply Volley delivers as a
                        // success shows this toast and triggers a reload.
                        Toast.makeText(PortpolioActivity.this,"Add Successfully",Toast.LENGTH_SHORT).show();

                        // Reloads the list from the server, so the new image appears and
                        // data.size() reflects it for the next limit check.
                        getData();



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
                    Map<String, String> params = new HashMap<String, String>();

                    try {
                        params.put("merchant_id", merchant_id);
                        params.put("action", "add");


                        // With no decoded bitmap, the add request goes out without a file entry.
                        if (bitmap != null) {

                            String image = getStringImage(bitmap);

                            // Prefixed as a data URI that declares the content as JPEG.
                            params.put("file", "data:image/jpeg;base64," + image);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return params;
                }
            };


            RequestQueue requestQueue = AppRequestQueue.getInstance(PortpolioActivity.this);
            requestQueue.add(stringRequest);

        }else {
            // Reached when five or more images are already listed.
            Toast.makeText(this,"you can uploding only 5 images",Toast.LENGTH_SHORT).show();

        }

    }

}
