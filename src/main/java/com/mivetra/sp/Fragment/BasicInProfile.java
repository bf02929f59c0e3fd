/*
 * Shows and edits a merchant's profile, loads state, city, location and category lists from the
 * server, and posts edits back. onCreateView binds views, fills names from AppPreference and
 * queues getmerchant_info and get_references on the AppRequestQueue queue. The profile response
 * stores server ids and starts a lookup chain: getstate calls getcity on a match, getcity's
 * response runs getcity1, which calls getlocation, and get_services loads categories. Spinner
 * picks set fields such as sataid1, cityid, location_id and service_id, which post_data sends
 * instead of the server ids when set. post_data posts the form with new images as Base64 and, if a
 * video was picked, starts UploadFileToServer.
 */
package com.mivetra.sp.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.facebook.FacebookSdk;
import com.mivetra.sp.Alumbs_tabs;
import com.mivetra.sp.CompareActivity;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Gallery;
import com.mivetra.sp.MainActivity;
import com.mivetra.sp.Model.Bussiness;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.R;
import com.mivetra.sp.Utils.AndroidMultiPartEntity;
import com.mivetra.sp.Utils.AndroidMultiPartEntity.ProgressListener;
import com.mivetra.sp.View_references;
import com.mivetra.sp.customview.ProgressDialog;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners and Volley responses share state only through these instance fields; Volley delivers
 * responses on the main thread, where the view listeners also run. Several fields come in pairs,
 * one holding a server value and one a user pick for the same thing, and requests prefer the pick
 * when it is non-null.
 */
public class BasicInProfile extends Fragment {
    View v;
    View view;
    TextView cat_txt,viewprofile,txt_link,txt_gender,txt_tax,cart_status,cname,cdate,relationship,msg,viewref;
    ImageView img1,img2,id_proof,ivProfileImage2,ivProfileImage3,viedo_image,id_proof1,viedo;
    /**
     * Read in onCreateView and getmerchant_info for cached profile values; written by post_data
     * after a successful save, and by the service spinner as soon as a category is picked.
     */
    AppPreference yourPrefrence;
    Button change_pass,btn_cancles,video_add,btn_play,play_stop,btn_save;
    EditText et1,et2,et3,et4,et5,et6,et7,et8,et9,et10,et11,et12,et13,et1_descr1;
    TextView tv1,tv2,txtcountry,txtcountry4,txt_service,txtlocation,breaktime,abt_us,txt_all,submit_video,wblink;
    LinearLayout lr_share,lr_all,lr_uploadalubm,company_brief1,lr_layout,lr_service;
    /**
     * Paired ids: state_id2, get_city_id, get_location_id and category_id1 come from the profile
     * response, while sataid1, cityid, location_id and service_id are set only by spinner picks.
     * Requests send the picked id when non-null and the server id otherwise, except category,
     * which falls back to "0"; an untouched spinner therefore resends the saved place.
     */
    String merchant_id,category_id,first_name,last_name,email_social,username,spdata1,spdata3,statestr,citystr,locationstr,pimage,f_name1,l_name1,u_name2,profile_pic,locationse,countryse,statese,genderstr,countrstr,id_card,state_id2,get_location_id,get_city_id,company_brief,city_id1
            ,shop_image,m_bile,location_id,location_id2,cat_name,slotes_break1,categoty_str,efg,shop_video,id_card_url,reflink,e_mail,breaksl,cityid,cityse,bussiness_id,servicesstr,service_id,category_id1,shop_name,abcd,sataid,sataid1,stateid3,satte_id1,location_id1,shop_url1,final_link,genderstr1,user_id;
    int id,city_id;
    ArrayList<Bussiness> busslist = new ArrayList();
    List<String> busiarray = new ArrayList();
    /**
     * The only country offered; picking it starts getstates, whose request sends the constant
     * country_id "101" rather than anything read from this array.
     */
    String[] countryarray = new String[]{"India"};
    /**
     * statesarray and sarray are kept parallel by getstates: index 0 of each is a blank entry and
     * index i+1 holds the i-th state of the response, so a spinner position can index statesarray
     * directly.
     */
    ArrayList<States> statesarray = new ArrayList();
    /**
     * cityarray with cityarraylist, and locationarray with locationlist, follow the same
     * blank-first parallel layout, rebuilt by getcity and getlocation on each response.
     */
    ArrayList<City> cityarray = new ArrayList();
    ArrayList<Location1> locationarray = new ArrayList();
    List<String> sarray = new ArrayList();
    List<String> cityarraylist = new ArrayList();
    List<String> locationlist = new ArrayList();
    ProgressDialog pd;
    /**
     * Request body for the profile update; the updateProfile request's getParams fills and returns
     * this map.
     */
    Map<String, String> params = new HashMap();
    Spinner genddersp, spbusiness, countysp, statesp, citysp, locationsp, spinner_break,spinnergender, spinner_service;
    ArrayAdapter<String> stateAdapter;
    /**
     * Static, so it belongs to the class rather than one fragment instance; every profile response
     * overwrites it with the record's "credit" value.
     */
    public static String credits_plan;
    /**
     * Request codes for startActivityForResult: 1 is the profile photo, 2 the shop image, 3 the ID
     * card and 4 the video. onActivityResult tells the results apart by these values, so they must
     * stay distinct.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private int PICK_IMAGE_REQUEST1 = 2;
    private int PICK_IMAGE_REQUEST2 = 3;
    private static final int SELECT_VIDEO = 4;
    Bitmap bitmap, bitmap1,bitmap2;
    /**
     * Permission request code; it shares the value 1 with PICK_IMAGE_REQUEST, which does not clash
     * because permission results and activity results arrive through different callbacks.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Local path of the picked video, set through getPath in onActivityResult. It stays empty
     * until a video is picked, and post_data starts the multipart upload only when it is
     * non-empty.
     */
    public String selectedPath = "";
    /** The media folders, under the media_base setting (set in onCreateView). */
    String profile_image1, shop_url, merchant_cards_url, viedo_url;
    File mFile;
    Uri selectedImageUri;
    Uri filePath;
    /**
     * The leading blank is the spinner's default; while it is selected, post_data sends the gender
     * text shown in txt_gender instead.
     */
    String[] gender = new String[]{"","male", "female"};
    /**
     * Break lengths with a leading blank default; a blank pick makes post_data send breaktime's
     * text, the saved server value, instead.
     */
    String[] brak_time = new String[]{"", "5 Min","10 Min", "15 Min", "20 Min","25 Min","30 Min","35 Min", "40 Min","45 Min","50 Min", "55 Min", "60 Min"};
    /**
     * category_array and list are parallel like the state lists: blank at 0, then one entry per
     * category from get_services, so a spinner position indexes list directly.
     */
    List<String> category_array = new ArrayList();
    ArrayList<Category> list = new ArrayList();
    SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout relative_services;
    ImageView edit_brief;
    VideoView videoView;
    boolean isTextViewClicked = false;

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four media folder URLs below are prefixes to which server file names are appended in
        // getmerchant_info.
        this.v = inflater.inflate(R.layout.profile, null);
        profile_image1 = getString(R.string.media_base) + "merchant_profile_photos/";
        shop_url = getString(R.string.media_base) + "merchant_store_image/";
        merchant_cards_url = getString(R.string.media_base) + "merchant_id_cards/";
        viedo_url = getString(R.string.media_base) + "merchant_store_video/";
        // Cached values from earlier sessions fill the name fields at once; the merchant info
        // response later overwrites first and last name with server values. merchant_id identifies
        // the merchant in every request below.
        this.yourPrefrence = AppPreference.getInstance(getActivity().getApplicationContext());
        this.merchant_id = this.yourPrefrence.getData("merchant_id");
        this.category_id = this.yourPrefrence.getData("category_id");
        this.first_name = this.yourPrefrence.getData("first_name");
        this.last_name = this.yourPrefrence.getData("last_name");
        this.email_social = this.yourPrefrence.getData("email");
        this.username = this.yourPrefrence.getData("user_name");
        this.breaksl = this.yourPrefrence.getData("break_slot");
        this.relative_services = (RelativeLayout) this.v.findViewById(R.id.relative_services);
        this.lr_layout = (LinearLayout) this.v.findViewById(R.id.lr_layout);
        this.abt_us = (TextView) this.v.findViewById(R.id.abt_us);
        this.btn_play = (Button) this.v.findViewById(R.id.play);
        this.play_stop = (Button) this.v.findViewById(R.id.play_stop);
        this.lr_service = (LinearLayout) this.v.findViewById(R.id.lr_service);
        this.video_add = (Button) this.v.findViewById(R.id.video_add);
        this.txt_link = (TextView) this.v.findViewById(R.id.txt_link);
        this.lr_all = (LinearLayout) this.v.findViewById(R.id.lr_all);
        this.id_proof1= (ImageView) this.v.findViewById(R.id.id_proof1);
        this.txt_all = (TextView) this.v.findViewById(R.id.txt_all);
        this.lr_uploadalubm = (LinearLayout) this.v.findViewById(R.id.lr_uploadalubm);
        this.edit_brief = (ImageView) this.v.findViewById(R.id.edit_brief);
        this.ivProfileImage2 = (ImageView) this.v.findViewById(R.id.ivProfileImage2);
        this.ivProfileImage3 = (ImageView) this.v.findViewById(R.id.ivProfileImage3);
        // One-way reveal: the extra section stays visible and its toggle stays hidden until the
        // view is rebuilt.
        this.txt_all.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BasicInProfile.this.lr_all.setVisibility(View.VISIBLE);
                BasicInProfile.this.txt_all.setVisibility(View.GONE);
            }
        });
        // Copies the public profile link built in getmerchant_info; before that response arrives,
        // final_link is still null.
        this.txt_link.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) BasicInProfile.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", BasicInProfile.this.final_link);
                Toast.makeText(BasicInProfile.this.getActivity(), "Link Copy", Toast.LENGTH_LONG).show();
                clipboard.setPrimaryClip(clip);
            }
        });
        this.lr_uploadalubm.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.startActivity(new Intent(BasicInProfile.this.getActivity(), Alumbs_tabs.class));
            }
        });
        this.lr_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.startActivity(new Intent(BasicInProfile.this.getActivity(), CompareActivity.class));
            }
        });
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.v.findViewById(R.id.swipe_refresh_layout);
        // The swipe spinner is stopped at once; getmerchant_info shows its own progress dialog
        // while the profile reloads.
        this.mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                BasicInProfile.this.mSwipeRefreshLayout.setRefreshing(false);
                BasicInProfile.this.getmerchant_info();
            }
        });
        this.countysp = (Spinner) this.v.findViewById(R.id.spinner);
        this.statesp = (Spinner) this.v.findViewById(R.id.spinner1);
        this.citysp = (Spinner) this.v.findViewById(R.id.spinner2);
        this.locationsp = (Spinner) this.v.findViewById(R.id.spinner3);
        this.spinner_service = (Spinner) this.v.findViewById(R.id.spinner4);
        this.spinnergender = (Spinner) this.v.findViewById(R.id.spinnergender);
        this.cat_txt = (TextView) this.v.findViewById(R.id.cat_txt);
        this.txtcountry = (TextView) this.v.findViewById(R.id.txtcountry);
        this.tv1 = (TextView) this.v.findViewById(R.id.txtcountry1);
        this.tv2 = (TextView) this.v.findViewById(R.id.txtcountry2);
        this.txtlocation = (TextView) this.v.findViewById(R.id.txtcountry3);
        this.txtcountry4 = (TextView) this.v.findViewById(R.id.txtcountry4);
        this.txt_service = (TextView) this.v.findViewById(R.id.txt_service);
        this.breaktime = (TextView) this.v.findViewById(R.id.breaktime);
        this.viedo_image= (ImageView) this.v.findViewById(R.id.viedo_image);
        this.view=v.findViewById(R.id.view);
        this.videoView=(VideoView) this.v.findViewById(R.id.video_display);
        this.submit_video=(TextView) this.v.findViewById(R.id.submit_video);
        this.wblink=(TextView) this.v.findViewById(R.id.wblink);
        this.id_proof=(ImageView) this.v.findViewById(R.id.id_proof);
        this.txt_gender=(TextView) this.v.findViewById(R.id.txt_gender);
        this.cname=this.v.findViewById(R.id.cname);
        this. cdate=this.v.findViewById(R.id.cdate);
        this.relationship=this.v.findViewById(R.id.relationship);
        this.msg=this.v.findViewById(R.id.msg);
        this.viewref=this.v.findViewById(R.id.viewref);
        this.cart_status=this.v.findViewById(R.id.cart_status);
        this.viewprofile=this.v.findViewById(R.id.viewprofile);

        // Play and stop swap visibility so only one of the two buttons shows at a time;
        // stopPlayback ends playback rather than pausing it.
        this.btn_play.setVisibility(View.VISIBLE);
        this.btn_play.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.videoView.start();
                BasicInProfile.this.play_stop.setVisibility(View.VISIBLE);
                BasicInProfile.this.btn_play.setVisibility(View.GONE);
            }
        });
        // Opens the company brief editor; its Save only changes abt_us, and the text reaches the
        // server when post_data reads abt_us.
        this.edit_brief.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.AddNewServiceDialogBox();
            }
        });
        this.play_stop.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.videoView.stopPlayback();
                BasicInProfile.this.play_stop.setVisibility(View.GONE);
                BasicInProfile.this.btn_play.setVisibility(View.VISIBLE);
            }
        });
        this.videoView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
            }
        });
        // submit_video and video_add both open the same video chooser under SELECT_VIDEO; the pick
        // is handled in onActivityResult.
        this.submit_video.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
            }
        });
        this.video_add.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
            }
        });
        // ID card picker: the result arrives as PICK_IMAGE_REQUEST2 and is shown in id_proof, not
        // in id_proof1.
        this.id_proof1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), BasicInProfile.this.PICK_IMAGE_REQUEST2);
            }
        });
        this.videoView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.viewprofile.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.startActivity(new Intent(BasicInProfile.this.getActivity(), Alumbs_tabs.class));
            }
        });
        // reflink is set by the merchant info response; a tap before it arrives passes null as the
        // extra.
        this.viewref.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent=new Intent(BasicInProfile.this.getActivity(), View_references.class);
                intent.putExtra("ref_link", BasicInProfile.this.reflink);
                BasicInProfile.this.startActivity(intent);
            }
        });
        // Removes the two-line limit set by getmerchant_info so the whole brief shows.
        this.abt_us.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BasicInProfile.this.abt_us.setMaxLines(Integer.MAX_VALUE);
                BasicInProfile.this.isTextViewClicked = true;
            }
        });

        // Placeholder text for the location fields; getmerchant_info replaces these with
        // preference values synchronously, before any request returns.
        this.spinner_break = (Spinner) this.v.findViewById(R.id.spinner_break);
        this.statestr = "Select State";
        this.citystr = "Select City";
        this.locationstr = "Select Location";
        this.servicesstr = "Select Service";
        this.genderstr1 = "";
        this.img1 = (ImageView) this.v.findViewById(R.id.ivProfileImage);
        this.img2 = (ImageView) this.v.findViewById(R.id.ivProfileImage1);
        this.btn_save = (Button) this.v.findViewById(R.id.btnupdate);
        this.et1 = (EditText) this.v.findViewById(R.id.etFirstName);
        this.et2 = (EditText) this.v.findViewById(R.id.etLastName);
        this.et3 = (EditText) this.v.findViewById(R.id.etUsername);
        this.et4 = (EditText) this.v.findViewById(R.id.etEmail);
        this.et5 = (EditText) this.v.findViewById(R.id.etPhoneNumber);
        this.et6 = (EditText) this.v.findViewById(R.id.etgender);
        this.et7 = (EditText) this.v.findViewById(R.id.sname);
        this.et8 = (EditText) this.v.findViewById(R.id.wbsite);
        this.et9 = (EditText) this.v.findViewById(R.id.etaddress);
        this.et11 = (EditText) this.v.findViewById(R.id.service);
        this.et12 = (EditText) this.v.findViewById(R.id.setime);
        this.et13 = (EditText) this.v.findViewById(R.id.gstn);
        this.et1.requestFocus();
        // Start time: the picked time is written only to et11 and sent by post_data as
        // service_start_time.
        this.et11.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                // The picker runs in 24-hour mode. Minutes are zero-padded, so 9:05 is written
                // as "9:05".
                TimePickerDialog mTimePicker = new TimePickerDialog(BasicInProfile.this.getActivity(), new OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        BasicInProfile.this.et11.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true);
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();
            }
        });
        // End time, written the same way into et12 and sent as service_end_time.
        this.et12.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                TimePickerDialog mTimePicker = new TimePickerDialog(BasicInProfile.this.getActivity(), new OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        BasicInProfile.this.et12.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true);
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();
            }
        });
        // The username stays read-only while the email field remains editable; post_data sends
        // neither field.
        this.et3.setEnabled(false);
        this.et4.setEnabled(true);
        this.et1.setText(this.first_name);
        this.et2.setText(this.last_name);
        this.et3.setText(this.username);
        this.et4.setText(this.email_social);
        // Both requests go through the same queue. The progress dialog is a static helper, so the
        // first of these two responses to arrive dismisses the dialog that getmerchant_info
        // showed.
        getmerchant_info();
        get_references();
        // The chosen gender text goes to genderstr1, which post_data checks together with
        // txt_gender.
        spinnergender.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gender));
        spinnergender.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BasicInProfile.this.genderstr1 = BasicInProfile.this.spinnergender.getSelectedItem().toString();
                if (!BasicInProfile.this.countrstr.equalsIgnoreCase("Select")) {
                    BasicInProfile.this.txt_gender.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // A Spinner reports its initial selection once laid out, so with a single entry this
        // listener fires on its own with India and getstates runs without a user tap.
        this.countysp.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, this.countryarray));
        this.countysp.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BasicInProfile.this.countrstr = BasicInProfile.this.countysp.getSelectedItem().toString();
                if (BasicInProfile.this.countrstr.equalsIgnoreCase("India")) {
                    BasicInProfile.this.txtcountry.setVisibility(View.GONE);
                    BasicInProfile.this.getstates();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The pick goes into spdata3 and hides the breaktime label once non-blank; post_data reads
        // the spinner itself, not spdata3.
        this.spinner_break.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, this.brak_time));
        this.spinner_break.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BasicInProfile.this.spdata3 = BasicInProfile.this.spinner_break.getSelectedItem().toString();
                if (!BasicInProfile.this.spdata3.equalsIgnoreCase("")) {
                    BasicInProfile.this.breaktime.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Profile photo picker under request 1, and below it the shop image picker under request
        // 2; onActivityResult shows the picks in img1 and img2.
        this.ivProfileImage2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), BasicInProfile.this.PICK_IMAGE_REQUEST);
            }
        });
        this.ivProfileImage3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BasicInProfile.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), BasicInProfile.this.PICK_IMAGE_REQUEST1);
            }
        });

        // Opens the full-size profile photo in Gallery. pimage is the folder URL plus file name
        // set by the merchant info response, so before that it is null and the tap does nothing.
        img1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (BasicInProfile.this.pimage != null && BasicInProfile.this.pimage.length() != 0) {
                    Intent intent = new Intent(BasicInProfile.this.getActivity(), Gallery.class);
                    intent.putExtra("imagePosition", BasicInProfile.this.pimage);
                    BasicInProfile.this.startActivity(intent);
                }
            }
        });
        // Same as img1, for the shop image URL in shop_url1.
        img2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (BasicInProfile.this.shop_url1 != null && BasicInProfile.this.shop_url1.length() != 0) {
                    Intent intent = new Intent(BasicInProfile.this.getActivity(), Gallery.class);
                    intent.putExtra("imagePosition", BasicInProfile.this.shop_url1);
                    BasicInProfile.this.startActivity(intent);
                }
            }
        });
        // Same for the ID card, using id_card_url, whose spaces were already encoded as %20.
        id_proof.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (BasicInProfile.this.id_card_url != null && BasicInProfile.this.id_card_url.length() != 0) {
                    Intent intent = new Intent(BasicInProfile.this.getActivity(), Gallery.class);
                    intent.putExtra("imagePosition", BasicInProfile.this.id_card_url);
                    BasicInProfile.this.startActivity(intent);
                }
            }
        });
        // Validation and sending happen in post_data.
        btn_save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BasicInProfile.this.post_data();
            }
        });
        return v;
    }

    /**
     * Handles every picker result. An image is decoded to a full-size bitmap and kept in bitmap,
     * bitmap1 or bitmap2, which post_data later encodes; a cancelled or empty pick matches no
     * branch and leaves the earlier bitmap in place.
     */
    @RequiresApi(api = 23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri filePath;
        if (requestCode == this.PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                this.bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                this.img1.setImageBitmap(this.bitmap);
            } catch (IOException e) {
                // On a read failure the previous bitmap stays, so post_data sends the earlier
                // pick, or the old_ key if there was none.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == this.PICK_IMAGE_REQUEST1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                this.bitmap1 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                this.img2.setImageBitmap(this.bitmap1);
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(getActivity(), "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == this.PICK_IMAGE_REQUEST2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                this.bitmap2 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                this.id_proof.setImageBitmap(this.bitmap2);
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(getActivity(), "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // Without the permission, the picked video is dropped and the user has to pick it
                // again after granting.
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    return;
                }
                // getPath turns the content URI into a file path, and the VideoView then uses that
                // local file as a preview. Any failure, such as a null cursor, is caught below and
                // leaves selectedPath as it was.
                this.selectedImageUri = data.getData();
                this.selectedPath = getPath(this.selectedImageUri);
                this.videoView.setVideoURI(Uri.parse(this.selectedPath));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Reads the "_data" column from the first row for the URI. managedQuery ties the cursor to the
     * activity, which is why it is not closed here; getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider has no such column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = new String[]{"_data"};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }

    /**
     * Encodes the bitmap as a full-quality JPEG in Base64. Base64.DEFAULT breaks the output into
     * lines. Callers prefix the result with "data:image/jpeg;base64,".
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Fetches the merchant's references by merchant_id. On success the views show one reference;
     * any other status only closes the progress dialog.
     */
    public void get_references() {
        // Each reference in "result" overwrites the same four views, so the last one is shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_references), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray data=jsonObject.getJSONArray("result");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data1=data.getJSONObject(i);
                            // optString returns "" for a missing key instead of throwing, so a
                            // sparse record blanks a field rather than aborting the loop.
                            String relationship1=data1.optString("relationship");
                            String message=data1.optString("message");
                            String customer=data1.optString("customer");
                            String crdate=data1.optString("crdate");
                            cname.setText(customer);
                            cdate.setText(crdate);
                            relationship.setText(relationship1);
                            msg.setText(message);
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            // Errors only close the progress dialog; the reference views keep whatever they
            // showed.
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", BasicInProfile.this.merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Loads states for the single country. Each response rebuilds statesarray and sarray from
     * scratch, so repeated country selections do not pile up entries.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The blank first entry is added before the status check, so a failed status
                    // still leaves both lists holding just that blank.
                    BasicInProfile.this.statesarray = new ArrayList();
                    States states4 = new States();
                    states4.setStatename("");
                    BasicInProfile.this.sarray.clear();
                    BasicInProfile.this.sarray.add("");
                    BasicInProfile.this.statesarray = new ArrayList();
                    BasicInProfile.this.statesarray.add(states4);
                    if (status.equals("success")) {
                        JSONArray records2 = jsonObject.getJSONArray("result");
                        for (int i = 0; i < records2.length(); i++) {
                            JSONObject record2 = records2.getJSONObject(i);
                            States states3 = new States();
                            states3.setStateid(record2.getString("state_id"));
                            states3.setStatename(record2.getString("state_name"));
                            BasicInProfile.this.statesarray.add(states3);
                            BasicInProfile.this.sarray.add(record2.getString("state_name"));
                        }
                        // Runs before the adapter is set: it matches state_id2 against the fresh
                        // list, writes the saved state's name to tv1 and requests that state's
                        // cities.
                        BasicInProfile.this.getstate();
                        BasicInProfile.this.stateAdapter = new ArrayAdapter(BasicInProfile.this.getActivity(), android.R.layout.simple_spinner_item, BasicInProfile.this.sarray);
                        BasicInProfile.this.stateAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                        BasicInProfile.this.statesp.setAdapter(BasicInProfile.this.stateAdapter);
                        // The blank check skips position 0, which the spinner selects by itself
                        // when the adapter is set. For any other position i, statesarray.get(i) is
                        // the state named at i in sarray, because both lists start with the blank;
                        // its id becomes sataid1 and drives getcity.
                        BasicInProfile.this.statesp.setOnItemSelectedListener(new OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                BasicInProfile.this.statestr = BasicInProfile.this.statesp.getSelectedItem().toString();
                                if (BasicInProfile.this.statesarray != null && !BasicInProfile.this.statesarray.isEmpty() && !BasicInProfile.this.statestr.equals("")) {
                                    BasicInProfile.this.tv1.setVisibility(View.GONE);
                                    BasicInProfile.this.statemodel = BasicInProfile.this.statesarray.get(i);
                                    BasicInProfile.this.sataid1 = BasicInProfile.this.statemodel.getStateid();
                                    BasicInProfile.this.getcity();
                                }
                            }

                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        if (BasicInProfile.this.statemodel.getStateid() == BasicInProfile.this.state_id2) {
                            BasicInProfile.this.statesp.setSelection(BasicInProfile.this.stateAdapter.getPosition(BasicInProfile.this.state_id2));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Always sends the same country_id; the country spinner's value is not part of the
            // request.
            protected Map<String, String> getParams() {
                Map<String, String> map4 = new HashMap();
                map4.put("country_id", "101");
                return map4;
            }
        };
        RequestQueue requestQueue1 = AppRequestQueue.getInstance(getActivity());
        requestQueue1.add(stringRequest);
    }

    /**
     * Loads cities for the state picked by the user if any, otherwise the merchant's saved state.
     */
    public void getcity() {
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Same blank-first rebuild as getstates, done before the status check.
                    BasicInProfile.this.cityarray = new ArrayList();
                    City city5 = new City();
                    city5.setCityname("");
                    BasicInProfile.this.cityarraylist.clear();
                    BasicInProfile.this.cityarraylist.add("");
                    BasicInProfile.this.cityarray = new ArrayList();
                    BasicInProfile.this.cityarray.add(city5);
                    if (status.equals("success")) {
                        JSONArray records5 = jsonObject.getJSONArray("result");
                        for (int i = 0; i < records5.length(); i++) {
                            JSONObject record5 = records5.getJSONObject(i);
                            City city4 = new City();
                            city4.setCityid(record5.getString("city_id"));
                            city4.setCityname(record5.getString("city_name"));
                            BasicInProfile.this.cityarray.add(city4);
                            BasicInProfile.this.cityarraylist.add(record5.getString("city_name"));
                        }
                        // Shows the saved city in tv2 and, on a match, requests that city's
                        // locations.
                        BasicInProfile.this.getcity1();
                        BasicInProfile.this.citysp.setAdapter(new ArrayAdapter(BasicInProfile.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, BasicInProfile.this.cityarraylist));
                        // Position 0 is the blank and is skipped; a real pick sets cityid and
                        // city_id1 from cityarray at the same index and requests that city's
                        // locations.
                        BasicInProfile.this.citysp.setOnItemSelectedListener(new OnItemSelectedListener() {

                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                BasicInProfile.this.citystr = BasicInProfile.this.citysp.getSelectedItem().toString();
                                if (BasicInProfile.this.cityarray != null && !BasicInProfile.this.cityarray.isEmpty() && !BasicInProfile.this.citystr.equals("")) {
                                    BasicInProfile.this.tv2.setVisibility(View.GONE);
                                    City model = BasicInProfile.this.cityarray.get(i);
                                    BasicInProfile.this.cityid = model.getCityid();
                                    BasicInProfile.this.city_id1 = BasicInProfile.this.cityid;
                                    BasicInProfile.this.getlocation();
                                }
                            }

                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        int i4 = 0;
                        while (i4 < BasicInProfile.this.citysp.getCount()) {
                            if (BasicInProfile.this.citysp.getItemIdAtPosition(i4) != ((long) BasicInProfile.this.city_id)) {
                                i4++;
                            } else {
                                BasicInProfile.this.citysp.setSelection(i4);
                                return;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Example: before any state is picked sataid1 is null, so state_id2 from the profile
            // response is sent; after a pick, the picked id is sent instead.
            protected Map<String, String> getParams() {
                Map<String, String> map4 = new HashMap();
                if (BasicInProfile.this.sataid1 != null) {
                    map4.put("state_id", BasicInProfile.this.sataid1);
                } else {
                    map4.put("state_id", BasicInProfile.this.state_id2);
                }
                return map4;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(stringRequest1);
    }

    /**
     * Loads locations for the picked city, else the saved city; the blank-first rebuild and index
     * matching follow getcity.
     */
    public void getlocation() {
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject5 = new JSONObject(response);
                    String status = jsonObject5.getString("status");
                    BasicInProfile.this.locationarray = new ArrayList();
                    Location1 locationnames = new Location1();
                    locationnames.setLocationname("");
                    BasicInProfile.this.locationlist.clear();
                    BasicInProfile.this.locationlist.add("");
                    BasicInProfile.this.locationarray = new ArrayList();
                    BasicInProfile.this.locationarray.add(locationnames);
                    if (status.equals("success")) {
                        JSONArray records8 = jsonObject5.getJSONArray("result");
                        for (int i = 0; i < records8.length(); i++) {
                            JSONObject record8 = records8.getJSONObject(i);
                            Location1 location = new Location1();
                            location.setLoc_id(record8.getString("location_id"));
                            location.setLocationname(record8.getString("location_name"));
                            BasicInProfile.this.locationarray.add(location);
                            BasicInProfile.this.locationlist.add(record8.getString("location_name"));
                        }
                        // Shows the merchant's saved location name in txtlocation. This must run
                        // after locationarray is filled.
                        BasicInProfile.this.getlocation1();
                        BasicInProfile.this.locationsp.setAdapter(new ArrayAdapter(BasicInProfile.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, BasicInProfile.this.locationlist));
                        // A real pick sets location_id and location_id1; no further request
                        // follows, since location is the last level.
                        BasicInProfile.this.locationsp.setOnItemSelectedListener(new OnItemSelectedListener() {

                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                BasicInProfile.this.locationstr = BasicInProfile.this.locationsp.getSelectedItem().toString();
                                if (BasicInProfile.this.locationarray != null && !BasicInProfile.this.locationarray.isEmpty() && !BasicInProfile.this.locationstr.equals("")) {
                                    BasicInProfile.this.txtlocation.setVisibility(View.GONE);
                                    Location1 model4 = BasicInProfile.this.locationarray.get(i);
                                    BasicInProfile.this.location_id = model4.getLoc_id();
                                    BasicInProfile.this.location_id1 = BasicInProfile.this.location_id;
                                }
                            }

                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // cityid wins over get_city_id, the same rule getcity applies to the state ids.
            protected Map<String, String> getParams() {
                Map<String, String> map5 = new HashMap();
                if (BasicInProfile.this.cityid != null) {
                    map5.put("city_id", BasicInProfile.this.cityid);
                } else {
                    map5.put("city_id", BasicInProfile.this.get_city_id);
                }
                return map5;
            }
        };
        RequestQueue requestQueue1 = AppRequestQueue.getInstance(getActivity());
        requestQueue1.add(stringRequest1);
    }

    /**
     * Loads every category with an empty body. On success the lists are rebuilt with a blank at 0,
     * get_id_data shows the saved category in cat_txt, and the spinner is attached.
     */
    public void get_services() {
        StringRequest stringRequest3 = new StringRequest(Request.Method.POST, getString(R.string.getallCategory), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        BasicInProfile.this.category_array = new ArrayList();
                        Category category34 = new Category();
                        category34.setName("");
                        BasicInProfile.this.category_array.add("");
                        BasicInProfile.this.list = new ArrayList();
                        BasicInProfile.this.list.add(category34);
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject categoryJson = result.getJSONObject(i);
                            Category category = new Category();
                            category.setId(categoryJson.getString("category_id"));
                            category.setName(categoryJson.getString("category_name"));
                            BasicInProfile.this.list.add(category);
                            BasicInProfile.this.category_array.add(categoryJson.getString("category_name"));
                        }
                        BasicInProfile.this.get_id_data();
                        BasicInProfile.this.spinner_service.setAdapter(new ArrayAdapter(BasicInProfile.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, BasicInProfile.this.category_array));
                        // A real pick sets service_id and saves it to preferences at once, before
                        // the profile is saved; post_data later sends it as category_id and saves
                        // the picked name as the category.
                        BasicInProfile.this.spinner_service.setOnItemSelectedListener(new OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i2, long l) {
                                BasicInProfile.this.servicesstr = BasicInProfile.this.spinner_service.getSelectedItem().toString();
                                if (BasicInProfile.this.list != null && !BasicInProfile.this.list.isEmpty() && !BasicInProfile.this.servicesstr.equals("")) {
                                    BasicInProfile.this.txtcountry4.setVisibility(View.GONE);
                                    Category selectedCategory = BasicInProfile.this.list.get(i2);
                                    BasicInProfile.this.service_id = selectedCategory.getid();
                                    BasicInProfile.this.yourPrefrence.saveData("category_id", BasicInProfile.this.service_id);
                                }
                            }

                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() {
                return new HashMap();
            }
        };
        AppRequestQueue.getInstance(getActivity()).add(stringRequest3);
    }

    /**
     * State last picked in the state spinner, set by its listener.
     */
    States statemodel;

    /**
     * Scans statesarray for the entry whose id equals state_id2, ignoring case; on a match it
     * shows that name in tv1 and calls getcity. It is called from both the profile response and
     * the states response because only the later of the two sees both values: if states come
     * first, state_id2 is still null and equalsIgnoreCase(null) returns false; if the profile
     * comes first, statesarray is still empty.
     */
    public void getstate() {
        int i=0;
        try {
            while (i < this.statesarray.size()) {
                this.stateid3 = this.statesarray.get(i).getStateid();
                String statename1 = this.statesarray.get(i).getStatename();
                if (this.stateid3 != null && this.stateid3.equalsIgnoreCase(this.state_id2)) {
                    this.tv1.setText(statename1);
                    getcity();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan for cities against get_city_id: a match makes tv2 visible with the city name and
     * calls getlocation, which, while cityid is still null, asks for the saved city's locations.
     */
    public void getcity1() {
        int i=0;
        try {
            while (i < this.cityarray.size()) {
                String cityid3 = this.cityarray.get(i).getCityid();
                String cityname2 = this.cityarray.get(i).getCityname();
                if (cityid3 != null && cityid3.equalsIgnoreCase(this.get_city_id)) {
                    this.tv2.setVisibility(View.VISIBLE);
                    this.tv2.setText(cityname2);
                    getlocation();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the lookup chain: shows the location whose id equals get_location_id in
     * txtlocation and starts no request.
     */
    public void getlocation1() {
        int i=0;
        try {
            while (i < this.locationarray.size()) {
                String loc_id3 = this.locationarray.get(i).getLoc_id();
                String locationname3 = this.locationarray.get(i).getLocationname();
                if (loc_id3 != null && loc_id3.equalsIgnoreCase(this.get_location_id)) {
                    this.txtlocation.setText(locationname3);
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows in cat_txt the name of the category whose id equals category_id1 from the profile
     * response; without a match cat_txt keeps its text.
     */
    public void get_id_data() {
        int i=0;
        try {
            while (i < this.list.size()) {
                String get_id_data = this.list.get(i).getid();
                String catname = this.list.get(i).getName();
                if (get_id_data != null && get_id_data.equalsIgnoreCase(this.category_id1)) {
                    this.cat_txt.setText(catname);
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops up a dialog prefilled with the raw company_brief text, which may still hold the markup
     * that getmerchant_info strips for abt_us. Save copies the edit into abt_us and closes; Cancel
     * and outside taps close without changes.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(getActivity());
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.company_brief);
        // Window attributes are edited in place before show(), so the animation style applies when
        // the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_descr1 =  dialog.findViewById(R.id.descr1);
        Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button btn_cancles = (Button) dialog.findViewById(R.id.cancel);
        et1_descr1.setText(company_brief);
        btn_cancles.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                BasicInProfile.this.abt_us.setText(BasicInProfile.this.et1_descr1.getText().toString());
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

        /**
         * Reloads the profile. Preference values for country, state, city, location and category
         * are read first so the labels show something while waiting; the response then fills the
         * form, builds media URLs, stores the server ids and starts the state and category
         * lookups.
         */
        public void getmerchant_info() {
        this.countrstr = this.yourPrefrence.getData("country");
        this.statestr = this.yourPrefrence.getData("states");
        this.citystr = this.yourPrefrence.getData("city");
        this.locationstr = this.yourPrefrence.getData("location");
        this.cat_name = this.yourPrefrence.getData("category");
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo), new Listener<String>() {
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String profile_link = "";
                    // Each record in "result" overwrites the same fields and views and starts its
                    // own get_services request, so with several records the last one wins.
                    if (jsonObject.getString("status").equals("success")) {
                        profile_link = jsonObject.getString("profile_link");
                        JSONArray data = jsonObject.getJSONArray("result");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data1 = data.getJSONObject(i);
                            // Values read but not kept still make getString throw JSONException
                            // when their key is missing, and the catch below then stops with the
                            // form partly filled.
                            data1.getString("merchant_id");
                            BasicInProfile.this.shop_name = data1.getString("shop_name");
                            BasicInProfile.this.et1.setText(data1.getString("first_name"));
                            BasicInProfile.this.et2.setText(data1.getString("last_name"));
                            data1.getString("email");
                            // org.json's getString turns a JSON null into the text "null", which
                            // is why mobile, shop_name, company_brief and id_card are compared
                            // with "null" below.
                            String mobile = data1.getString("mobile");
                            String address = data1.getString("address");
                            data1.getString("country_id");
                            BasicInProfile.this.profile_pic = data1.getString("profile_pic");
                            BasicInProfile.this.shop_image = data1.getString("shop_image");
                            String gender = data1.getString("gender");
                            data1.getString("register_date");
                            data1.getString("about_me");
                            String website = data1.getString("website_url");
                            data1.getString("payment_status");
                            String gstin = data1.getString("gstin");
                            data1.getString("type_of_business");
                            data1.getString("seats");
                            String start_time = data1.getString("start_time");
                            String end_time = data1.getString("end_time");
                            BasicInProfile.this.slotes_break1 = data1.getString("slotes_break");
                            String id_card_status = data1.getString("id_card_status");
                            BasicInProfile.this.company_brief = data1.getString("company_brief");
                            // fromHtml drops markup and decodes entities, e.g. "<p>Hi &amp;
                            // bye</p>" becomes "Hi & bye" with trailing line breaks; the brief is
                            // then collapsed to two lines until tapped.
                            String htmlString = Html.fromHtml(BasicInProfile.this.company_brief).toString();
                            if (!htmlString.equals("null")) {
                                BasicInProfile.this.abt_us.setText(htmlString);
                                BasicInProfile.this.abt_us.setMaxLines(2);
                            } else {
                                BasicInProfile.this.abt_us.setText("");
                            }
                            // Only the exact status "active" shows Approved; any other value
                            // clears the label.
                            if (id_card_status.equals("active")) {
                                BasicInProfile.this.cart_status.setText("Approved");
                            } else {
                                BasicInProfile.this.cart_status.setText("");
                            }
                            BasicInProfile.this.shop_video = data1.getString("shop_video");
                            BasicInProfile.this.id_card = data1.getString("id_card");
                            // url and url1 are folder prefix plus file name; only the ID card URL
                            // gets its spaces encoded, e.g. "my card.jpg" becomes "my%20card.jpg".
                            String url=BasicInProfile.this.viedo_url+BasicInProfile.this.shop_video;
                            String url1=BasicInProfile.this.merchant_cards_url+BasicInProfile.this.id_card;
                            BasicInProfile.this.id_card_url=url1.replaceAll(" ", "%20");
                            BasicInProfile.credits_plan = data1.getString("credit");
                            // These server ids are what getstate, getcity1, getlocation1 and
                            // get_id_data match against, and the fallbacks post_data sends when no
                            // spinner pick was made. getstate must run after state_id2 is set
                            // here.
                            BasicInProfile.this.category_id1 = data1.getString("category_id");
                            BasicInProfile.this.state_id2 = data1.getString("state_id");
                            BasicInProfile.this.get_city_id = data1.getString("city_id");
                            BasicInProfile.this.get_location_id = data1.getString("location_id");
                            BasicInProfile.this.getstate();
                            if (mobile.equals("null")) {
                                BasicInProfile.this.et5.setText("");
                            } else {
                                BasicInProfile.this.et5.setText(mobile);
                            }
                            // txt_gender shows the server gender, which post_data falls back to
                            // while the gender spinner is blank.
                            BasicInProfile.this.txt_gender.setVisibility(View.VISIBLE);
                            BasicInProfile.this.txt_gender.setText(gender);
                            if (BasicInProfile.this.shop_name.equals("null")){
                                BasicInProfile.this.et7.setText("");
                            }else {

                                BasicInProfile.this.et7.setText(BasicInProfile.this.shop_name);
                            }
                            BasicInProfile.this.et8.setText(website);
                            BasicInProfile.this.et9.setText(address);
                            BasicInProfile.this.et11.setText(start_time);
                            BasicInProfile.this.et12.setText(end_time);
                            BasicInProfile.this.et13.setText(gstin);
                            // txtcountry, txtlocation and txtcountry4 show the preference values
                            // read at the start; getlocation1 may later replace txtlocation with
                            // the name matching get_location_id.
                            BasicInProfile.this.txtcountry.setText(BasicInProfile.this.countrstr);
                            BasicInProfile.this.txtlocation.setText(BasicInProfile.this.locationstr);
                            BasicInProfile.this.txtcountry4.setText(BasicInProfile.this.cat_name);
                            // breaktime shows the saved break length, the fallback post_data sends
                            // while the break spinner is blank.
                            BasicInProfile.this.breaktime.setVisibility(View.VISIBLE);
                            BasicInProfile.this.breaktime.setText(BasicInProfile.this.slotes_break1);
                            // pimage and shop_url1 hold full URLs used both by Picasso below and
                            // by the Gallery taps on img1 and img2.
                            BasicInProfile.this.pimage = BasicInProfile.this.profile_image1 + BasicInProfile.this.profile_pic;
                            BasicInProfile.this.shop_url1 = BasicInProfile.this.shop_url + BasicInProfile.this.shop_image;
                            // An empty file name shows the placeholder; otherwise Picasso loads
                            // the URL asynchronously into the view.
                            if (BasicInProfile.this.profile_pic == null || BasicInProfile.this.profile_pic.equals("")) {
                                BasicInProfile.this.img1.setImageResource(R.drawable.user_placeholder);
                            } else {
                                Picasso.with(BasicInProfile.this.getActivity()).load(BasicInProfile.this.pimage).into(BasicInProfile.this.img1);
                            }
                            if (BasicInProfile.this.shop_image == null || BasicInProfile.this.shop_image.equals("")) {
                                BasicInProfile.this.img2.setImageResource(R.drawable.user_placeholder);
                            } else {
                                Picasso.with(BasicInProfile.this.getActivity()).load(BasicInProfile.this.shop_url1).into(BasicInProfile.this.img2);
                            }
                            // For the ID card the text "null" also counts as missing.
                            if ((BasicInProfile.this.id_card == null || BasicInProfile.this.id_card.equals("") || (BasicInProfile.this.id_card.equals("null"))) ) {
                                BasicInProfile.this.id_proof.setImageResource(R.drawable.user_placeholder);
                            } else {
                                Picasso.with(BasicInProfile.this.getActivity()).load(BasicInProfile.this.id_card_url).into(BasicInProfile.this.id_proof);
                            }
                            if ((BasicInProfile.this.shop_video.equals("")) || (BasicInProfile.this.shop_video == null) || BasicInProfile.this.shop_video.equals("")) {
                                BasicInProfile.this.viedo_image.setVisibility(View.GONE);
                                BasicInProfile.this.videoView.setVisibility(View.VISIBLE);

                            } else{
                                // A saved video gets a MediaController anchored to the VideoView
                                // and is streamed from url; playback waits for a start call, such
                                // as the play button's.
                                MediaController mediacontroller = new MediaController(BasicInProfile.this.getActivity());
                                mediacontroller.setAnchorView( BasicInProfile.this.videoView);
                                Uri video = Uri.parse(url);
                                BasicInProfile.this.videoView.setMediaController(mediacontroller);
                                BasicInProfile.this.videoView.setVideoURI(video);
                            }
                            // Category names arrive separately; get_services matches them against
                            // category_id1, which is set above.
                            BasicInProfile.this.get_services();
                            if (BasicInProfile.this.shop_name.contains("")) {
                                // Spaces in the shop name become hyphens for the profile and
                                // reference links, e.g. "Blue Salon" gives "Blue-Salon"; the
                                // profile link appends merchant_id after the name.
                                String shop_name1 = BasicInProfile.this.shop_name.replace(" ", "-");
                                BasicInProfile.this.final_link = "https://listing.example/profile/" + shop_name1 + "/" + BasicInProfile.this.merchant_id;
                                BasicInProfile.this.reflink="https://listing.example/add-reference/" + shop_name1;
                                // wblink shows the server-provided profile_link, while final_link
                                // is the one copied by txt_link.
                                BasicInProfile.this.wblink.setText(profile_link);
                            } else {
                                BasicInProfile.this.wblink.setText(BasicInProfile.this.shop_name);
                                BasicInProfile.this.reflink="https://listing.example/add-reference/" + BasicInProfile.this.shop_name;
                            }
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            // Errors only close the dialog; fields keep their cached or previous values.
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", BasicInProfile.this.merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        // With maxNumRetries of -1, the first failure already exceeds the retry count, so Volley
        // sends the request only once, with a 60-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0F));
        requestQueue.add(stringRequest);
    }

    // Resolves a picked document URI to the video's file path through the media store.
    public String getPath(final Uri uri) {
        // Two lookups: column 0 of the first row for the picked URI is taken as a document id and
        // cut after its last colon, e.g. "video:42" gives "42"; then the external video table is
        // queried for that _ID and its DATA column is returned. A null cursor or an empty result
        // throws, and onActivityResult catches it.
        String mediaPath="";
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        String document_id;
        try {
            cursor.moveToFirst();
            document_id = cursor.getString(0);
            document_id = document_id.substring( document_id.lastIndexOf(":") + 1);
        } finally {
            // finally closes each cursor even when reading it throws.
            cursor.close();
        }

         cursor = getActivity().getContentResolver().query(
                 android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                 null, MediaStore.Video.Media._ID + " = ? ", new String[]{document_id}, null);
        try {
            cursor.moveToFirst();
            mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        } finally {
            cursor.close();
        }
        return mediaPath;
    }


    /**
     * Each check fails only when both the stored pick and the label shown from the server are
     * empty. Example: genderstr1 is "" from the spinner's blank default but txt_gender reads
     * "male", so the gender check passes and the request sends "male".
     */
    public void post_data() {
        if (this.genderstr1.equals("")&&this.txt_gender.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "please select gender", Toast.LENGTH_SHORT).show();
        } else if (this.statestr.equals("")&&this.tv1.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "please select state", Toast.LENGTH_SHORT).show();
        } else if (this.citystr.equals("")&&this.tv2.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "please select city", Toast.LENGTH_SHORT).show();
        } else if (this.locationstr.equals("")&&this.txtlocation.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "please select location", Toast.LENGTH_SHORT).show();
        } else {

            // The dialog stays up until the response or error listener dismisses it.
            ProgressDialog.showProgressDialog(getActivity(), "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getActivity().getResources().getString(R.string.updateProfile), new Listener<String>() {
                public void onResponse(String response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        // Only on success are the edited values cached in preferences and
                        // MainActivity started; country, state, city and location are cached only
                        // when non-null.
                        if (jsonObject.getString("status").equals("success")) {
                            Intent intent = new Intent(BasicInProfile.this.getActivity(), MainActivity.class);
                            Toast.makeText(BasicInProfile.this.getActivity(), " Update successfully done", Toast.LENGTH_SHORT).show();
                            AppPreference yourPrefrence = AppPreference.getInstance(BasicInProfile.this.getActivity());
                            yourPrefrence.saveData("first_name", BasicInProfile.this.et1.getText().toString());
                            yourPrefrence.saveData("last_name", BasicInProfile.this.et2.getText().toString());
                            yourPrefrence.saveData("mobile", BasicInProfile.this.et5.getText().toString());
                            yourPrefrence.saveData("address", BasicInProfile.this.et9.getText().toString());
                            if (BasicInProfile.this.countrstr != null) {
                                yourPrefrence.saveData("country", BasicInProfile.this.countrstr);
                            }
                            if (BasicInProfile.this.statestr != null) {
                                yourPrefrence.saveData("states", BasicInProfile.this.statestr);
                            }
                            if (BasicInProfile.this.citystr != null) {
                                yourPrefrence.saveData("city", BasicInProfile.this.citystr);
                            }
                            if (BasicInProfile.this.locationstr != null) {
                                yourPrefrence.saveData("location", BasicInProfile.this.locationstr);
                            }
                            // The picked service's name is the category label shown next time; the
                            // stored category_id is service_id when a service was picked, otherwise
                            // the original category_id.
                            if (BasicInProfile.this.service_id != null) {
                                yourPrefrence.saveData("category", BasicInProfile.this.servicesstr);
                            }
                            if (BasicInProfile.this.service_id != null) {
                                yourPrefrence.saveData("category_id", BasicInProfile.this.service_id);
                            } else {
                                yourPrefrence.saveData("category_id", BasicInProfile.this.category_id);
                            }
                            BasicInProfile.this.startActivity(intent);
                            return;
                        }
                        // Any status other than success closes the dialog without a message and
                        // leaves the user on the form.
                        ProgressDialog.dismissProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ErrorListener() {
                // A network error dismisses the dialog and says the update failed, without
                // saving to preferences. The user stays here.
                public void onErrorResponse(VolleyError error) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(BasicInProfile.this.getActivity(), "Unable to update profile", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }) {

                // The fragment-wide params map, which only this request uses, is filled and
                // returned.
                protected Map<String, String> getParams() {
                    try {
                        // Values are read straight from the views at the moment Volley asks for
                        // the body, so edits made after tapping save but before sending are
                        // included.
                        BasicInProfile.this.params.put("merchant_id", BasicInProfile.this.merchant_id);
                        BasicInProfile.this.params.put("first_name", BasicInProfile.this.et1.getText().toString());
                        BasicInProfile.this.params.put("last_name", BasicInProfile.this.et2.getText().toString());
                        BasicInProfile.this.params.put("gender", BasicInProfile.this.spinnergender.getSelectedItem().toString());
                        BasicInProfile.this.params.put("mobile", BasicInProfile.this.et5.getText().toString());
                        BasicInProfile.this.params.put("country_id","101");
                        BasicInProfile.this.params.put("shop_name", BasicInProfile.this.et7.getText().toString());
                        BasicInProfile.this.params.put("address", BasicInProfile.this.et9.getText().toString());
                        BasicInProfile.this.params.put("service_start_time", BasicInProfile.this.et11.getText().toString());
                        BasicInProfile.this.params.put("service_end_time", BasicInProfile.this.et12.getText().toString());
                        BasicInProfile.this.params.put("website", BasicInProfile.this.et8.getText().toString());
                        BasicInProfile.this.params.put("gstin", BasicInProfile.this.et13.getText().toString());
                        BasicInProfile.this.params.put("company_brief", BasicInProfile.this.abt_us.getText().toString());
                        // This second put replaces the gender set above: the spinner text when
                        // non-blank, otherwise txt_gender, e.g. a blank spinner and txt_gender
                        // "female" sends "female".
                        if (!BasicInProfile.this.spinnergender.getSelectedItem().toString().equals("")) {
                            BasicInProfile.this.params.put("gender", BasicInProfile.this.spinnergender.getSelectedItem().toString());
                        } else {
                            BasicInProfile.this.params.put("gender", BasicInProfile.this.txt_gender.getText().toString());
                        }
                        // Each place id prefers the user's pick and falls back to the id from the
                        // profile response, so untouched spinners resend the saved place.
                        if (BasicInProfile.this.sataid1 != null) {
                            BasicInProfile.this.params.put("state_id", BasicInProfile.this.sataid1);
                        } else {
                            BasicInProfile.this.params.put("state_id", BasicInProfile.this.state_id2);
                        }
                        if (BasicInProfile.this.cityid != null) {
                            BasicInProfile.this.params.put("city_id", BasicInProfile.this.cityid);
                        } else {
                            BasicInProfile.this.params.put("city_id", BasicInProfile.this.get_city_id);
                        }
                        if (BasicInProfile.this.location_id != null) {
                            BasicInProfile.this.params.put("location_id", BasicInProfile.this.location_id);
                        } else {
                            BasicInProfile.this.params.put("location_id", BasicInProfile.this.get_location_id);
                        }
                        // Without a category pick the literal "0" is sent, not category_id1.
                        if (BasicInProfile.this.service_id != null) {
                            BasicInProfile.this.params.put("category_id", BasicInProfile.this.service_id);
                        } else {
                            BasicInProfile.this.params.put("category_id", "0");
                        }
                        // A newly picked image is sent inline as a JPEG data URI under its own
                        // key; otherwise an old_ key goes instead: the stored profile photo name,
                        // or an empty string for the shop image and ID card.
                        if (BasicInProfile.this.bitmap!= null) {
                            BasicInProfile.this.params.put("profile_pic", "data:image/jpeg;base64," + BasicInProfile.this.getStringImage(BasicInProfile.this.bitmap));
                        } else {
                            BasicInProfile.this.params.put("old_profile_pic", BasicInProfile.this.profile_pic);
                        }
                        if (BasicInProfile.this.bitmap1 != null) {
                            BasicInProfile.this.params.put("shop_image", "data:image/jpeg;base64," + BasicInProfile.this.getStringImage(BasicInProfile.this.bitmap1));
                        } else {
                            BasicInProfile.this.params.put("old_shop_image", "");
                        }
                        if (BasicInProfile.this.bitmap2 != null){
                            BasicInProfile.this.params.put("id_card", "data:image/jpeg;base64," + BasicInProfile.this.getStringImage(BasicInProfile.this.bitmap2));
                        } else {
                            BasicInProfile.this.params.put("old_id_card", "");
                        }
                        // Only the local path string goes in this form; the file's bytes are sent
                        // separately by UploadFileToServer.
                        if (BasicInProfile.this.selectedPath != null) {
                            BasicInProfile.this.params.put("shop_video", BasicInProfile.this.selectedPath);
                        } else {
                            BasicInProfile.this.params.put("old_shop_video", "");
                        }
                        // A blank break pick sends breaktime's text, the saved value, instead.
                        if (!BasicInProfile.this.spinner_break.getSelectedItem().toString().equals("")) {

                            BasicInProfile.this.params.put("slotes_break",BasicInProfile.this.spinner_break.getSelectedItem().toString());
                        } else {
                            BasicInProfile.this.params.put("slotes_break",BasicInProfile.this.breaktime.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return BasicInProfile.this.params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
            // Same retry policy as the profile fetch: one attempt, with a 60-second timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0F));
            requestQueue.add(stringRequest);
            // The video upload starts right after the form is queued and runs independently of it,
            // with no ordering between the two requests.
            if (!BasicInProfile.this.selectedPath.equals("")) {
                new UploadFileToServer().execute();
            }
        }
    }



    /**
     * Sends the selected video as a multipart POST on a background thread.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }



        /**
         * Runs on AsyncTask's background thread, so the blocking HTTP call stays off the main
         * thread.
         */
        protected String doInBackground(Void... arg0) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(BasicInProfile.this.getActivity().getResources().getString(R.string.updateProfile));
            try {
                // The progress callback ignores the byte counts, so no upload progress is
                // reported.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new ProgressListener() {
                    @Override
                    public void transferred(long num) {
                    }
                });


                try {
                    // If building the parts throws, nothing is sent.
                    File sourceFile = new File(selectedPath);

                    // Adding file data to http body
                    entity.addPart("merchant_id", new StringBody(merchant_id));
                    entity.addPart("shop_video", new FileBody(sourceFile));
                    httppost.setEntity(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here still passes through the outer finally, so the connection
                    // manager is shut down.
                    return e.toString();
                }

                // Blocks until the server answers or the connection fails.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Example: a 500 reply yields "Error occurred! Http Status Code: 500" and its body
                // is not read.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Shutting down releases the client's connections after every outcome.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.getString("status").equals("success");
            }catch (JSONException e){
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }



}
