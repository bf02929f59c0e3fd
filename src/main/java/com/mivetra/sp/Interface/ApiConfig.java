/*
 * Declares a Retrofit multipart POST to the updateProfile path that sends one file part together
 * with a merchant_id text part.
 */
package com.mivetra.sp.Interface;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiConfig {

    @Multipart
    @POST("android/app_merchant/updateProfile")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file, @Part("merchant_id") RequestBody merchant_id);

}
