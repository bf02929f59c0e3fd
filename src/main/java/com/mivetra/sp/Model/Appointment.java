/*
 * Holds one booking as public strings. Only merchant_id and booking_id have setters and getters,
 * so shop_name, status and booking_date are read and written directly.
 */
package com.mivetra.sp.Model;

public class Appointment {

    public String booking_id;
    public String merchant_id;

    public String shop_name;
    public String status;

    public String booking_date;


    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_id() {
        return this.merchant_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getBooking_id() {
        return this.booking_id;
    }

}
