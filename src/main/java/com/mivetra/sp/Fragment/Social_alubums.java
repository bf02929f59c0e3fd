/*
 * Shows the photos of one merchant album in a two-column grid and lets the user add a photo to it
 * from the device gallery. The selected tab index of the static tab layout in Alumbs_tabs is
 * stored in the "position" preference. Both network calls read that value back in their getParams
 * to pick an album id from the album list shared with Alumbs_tabs. A pick from the chooser returns
 * through onActivityResult, which decodes the bitmap and calls post_images; a successful upload
 * then calls get_images so the grid reloads. Each request shows the shared progress dialog and
 * dismisses it on response or error.
 */
package com.mivetra.sp.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.Albums_Adapter;
import com.mivetra.sp.Alumbs_tabs;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Alubms;
import com.mivetra.sp.Model.Portfolio;
import com.mivetra.sp.R;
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

public class Social_alubums extends Fragment {
    View v;
    RecyclerView recyclerView;
    Albums_Adapter albums_adapter;
    FloatingActionButton floatingActionButton;
    Alumbs_tabs alumbs_tabs;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only
     * results from this chooser start an upload.
     */
    private int PICK_IMAGE_REQUEST1 = 1;
    /**
     * Holds the last decoded pick; post_images reads it only when Volley calls getParams to build
     * the body, so it must be set before the request is queued.
     */
    Bitmap bitmap;
    Uri filePath;
    AppPreference yourPrefrence;
    /**
     * album_id is the upload target; album_id0 to album_id7 are per-tab slots in get_images, where
     * the chosen slot is set and the others are cleared to null so that a single album_id is sent.
     */
    String merchant_id,album_id,album_id0,album_id1,album_id2,album_id3,album_id4,album_id5,album_id6,album_id7;
    TextView txt_cmd;
    File file;
    /**
     * Entries are indexed by tab position in both getParams methods, so the list order has to
     * follow the tab order.
     */
    List<Portfolio> mFragmentTitleList2 = new ArrayList<>();
    /**
     * Last selected tab index; the requests read the copy saved in the "position" preference, not
     * this field.
     */
    int position;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.social_work,null);
        yourPrefrence = AppPreference.getInstance(getActivity());
        merchant_id = yourPrefrence.getData("merchant_id");
        floatingActionButton = v.findViewById(R.id.fbutton);
        recyclerView = (RecyclerView)v.findViewById(R.id.recyclerview);
        txt_cmd = v.findViewById(R.id.txt_cmd);

       // Only the reference is assigned, so changes made to the list through Alumbs_tabs are seen
       // here too.
       mFragmentTitleList2 = Alumbs_tabs.mFragmentTitleList1;

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), PICK_IMAGE_REQUEST1);
            }
        });

        // The tab layout is static in Alumbs_tabs; setting the listener through this method
        // replaces the one set earlier the same way, so only the latest instance of this fragment
        // reacts to tab changes.
        Alumbs_tabs.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               position = tab.getPosition();
               // Saved before get_images runs because its getParams reads the preference;
               // selecting the third tab saves "2", so mFragmentTitleList2.get(2).id is requested.
               yourPrefrence.saveData("position",String.valueOf(position));
                get_images();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The tab shown at the start loads its photos here; later tabs load when selected.
        get_images();
        return v;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold; a cancelled chooser returns a result code other than
        // RESULT_OK and nothing is uploaded.
        if (requestCode == PICK_IMAGE_REQUEST1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // The full-size bitmap is decoded into memory; if decoding fails, the error is
                // logged, the user is told and no upload starts.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                // Called only after the bitmap field is set, since the request's getParams encodes
                // that field.
                post_images();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the bytes as Base64; with
     * Base64.DEFAULT the output contains line breaks, which are sent inside the form field.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Sends the picked image to the add_work_alubms endpoint with action "add". Any successful
     * reply, whatever its content, shows a toast and reloads the grid through get_images; an error
     * only closes the progress dialog, with no message to the user.
     */
    public void post_images() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest mannual_volly = new StringRequest(Request.Method.POST, getString(R.string.add_work_alubms), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(getActivity(), "Add Successfully", Toast.LENGTH_SHORT).show();
                    get_images();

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

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Maps the saved tab position to an album id, so "3" picks
                    // mFragmentTitleList2.get(3).id. A value outside "0" to "8" leaves album_id as
                    // it was from the previous upload, and a null value makes equals throw, which
                    // the catch below handles.
                    String data = yourPrefrence.getData("position");
                    if (data.equals("0")){
                        album_id = mFragmentTitleList2.get(0).id;
                    }
                    if (data.equals("1")){
                        album_id = mFragmentTitleList2.get(1).id;
                    }
                    if (data.equals("2")){
                        album_id = mFragmentTitleList2.get(2).id;
                    }

                    if (data.equals("3")){
                        album_id = mFragmentTitleList2.get(3).id;
                    }

                    if (data.equals("4")){
                        album_id = mFragmentTitleList2.get(4).id;
                    }
                    if (data.equals("5")){
                        album_id = mFragmentTitleList2.get(5).id;
                    }

                    if (data.equals("6")){
                        album_id = mFragmentTitleList2.get(6).id;
                    }

                    if (data.equals("7")){
                        album_id = mFragmentTitleList2.get(7).id;
                    }

                    if (data.equals("8")){
                        album_id = mFragmentTitleList2.get(8).id;
                    }


                    params.put("merchant_id", merchant_id);
                    params.put("album_id", album_id);
                    params.put("action", "add");
                    // The file field is a data URI, the prefix "data:image/jpeg;base64," followed
                    // by the encoded JPEG; with no bitmap the request still goes out with only the
                    // ids and the action.
                    if (bitmap != null) {
                        String image = getStringImage(bitmap);
                        params.put("file", "data:image/jpeg;base64," + image);
                    }
                } catch (Exception e) {
                    // Any exception here, such as an index past the end of the album list, is
                    // printed, and the map is sent with whatever keys it holds so far.
                    e.printStackTrace();
                }
                return params;
            }
        };
        // A retry count of -1 means the request is sent once and never retried, with a 60-second
        // timeout.
        mannual_volly.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppRequestQueue.getInstance(getActivity()).add(mannual_volly);
    }
    /**
     * Fetches the photos of the album for the saved tab position and, on success, replaces the
     * grid with a new Albums_Adapter and a new two-column GridLayoutManager every time.
     */
    public void get_images() {
        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest callLoginApi = new StringRequest(Request.Method.POST, getString(R.string.get_album_photos_by_id), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                  List<Alubms> alubmd = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than success leaves the grid as it was.
                    if (jsonObject.getString("status").equals("success")) {
                        // Each entry must carry album_id, album_primary_id and photo; a missing
                        // key throws before the adapter is set, so one bad entry leaves the whole
                        // grid unchanged.
                        JSONArray jArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.getJSONObject(i);
                            Alubms alubms = new Alubms();
                            alubms.id = object.getString("album_id");
                            alubms.primary_id = object.getString("album_primary_id");
                            alubms.images = object.getString("photo");
                            alubmd.add(alubms);
                        }
                            // An empty result array still replaces the adapter, which empties the
                            // grid.
                            albums_adapter = new Albums_Adapter(getActivity(), alubmd);
                            recyclerView.setAdapter(albums_adapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialog.dismissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();

            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // For positions "0" to "7" exactly one slot is set and the rest are nulled;
                    // "5" sets album_id5 to mFragmentTitleList2.get(5).id, and the checks below
                    // send it as album_id. Any other value leaves the slots as the previous call
                    // left them.
                    String data = yourPrefrence.getData("position");
                    if (data.equals("0")){
                        album_id0 = mFragmentTitleList2.get(0).id;
                        album_id1 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }
                    if (data.equals("1")){
                        album_id1 = mFragmentTitleList2.get(1).id;
                        album_id0 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }
                    if (data.equals("2")){
                        album_id2 = mFragmentTitleList2.get(2).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }

                    if (data.equals("3")){
                        album_id3 = mFragmentTitleList2.get(3).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id2 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }

                    if (data.equals("4")){
                        album_id4 = mFragmentTitleList2.get(4).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id5 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }
                    if (data.equals("5")){
                        album_id5 = mFragmentTitleList2.get(5).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id6 =null;
                        album_id7 =null;

                    }

                    if (data.equals("6")){
                        album_id6 = mFragmentTitleList2.get(6).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id7 =null;

                    }

                    if (data.equals("7")){
                        album_id7 = mFragmentTitleList2.get(7).id;
                        album_id0 =null;
                        album_id1 =null;
                        album_id2 =null;
                        album_id3 =null;
                        album_id4 =null;
                        album_id5 =null;
                        album_id6 =null;

                    }

                    params.put("merchant_id", merchant_id);
                    // Each later non-null slot overwrites the same key, so if several were set the
                    // highest index would be sent.
                    if (album_id0!=null){
                        params.put("album_id",album_id0);
                    }
                    if (album_id1!=null){
                        params.put("album_id",album_id1);
                    }

                    if (album_id2!=null){
                        params.put("album_id",album_id2);
                    }
                    if (album_id3!=null){
                        params.put("album_id",album_id3);
                    }
                    if (album_id4!=null){
                        params.put("album_id",album_id4);
                    }
                    if (album_id5!=null){
                        params.put("album_id",album_id5);
                    }
                    if (album_id6!=null){
                        params.put("album_id",album_id6);
                    }
                    if (album_id7!=null){
                        params.put("album_id",album_id7);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Same single-attempt, 60-second policy as the upload request.
        callLoginApi.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppRequestQueue.getInstance(getActivity()).add(callLoginApi);
    }
}
