package com.mivetra.sp.Interface;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.RequestBody;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit endpoint that posts one file part plus the merchant id as a multipart form to the
 * profile update path.
 */
public interface ApiConfig {

    @Multipart
    @POST("android/app_merchant/updateProfile")
    Call uploadFile(@Part MultipartBody.Part file, @Part("merchant_id") RequestBody merchant_id);

}
