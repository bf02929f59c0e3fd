/*
 * Gson maps the JSON keys success and message onto these fields. The getters are package-private,
 * so only code in this package can call them.
 */
package com.mivetra.sp.Model;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {

    @SerializedName("success")
    boolean success;
    @SerializedName("message")
    String message;


    boolean getSuccess() {
        return success;
    }

    String getMessage() {
        return message;
    }
}
