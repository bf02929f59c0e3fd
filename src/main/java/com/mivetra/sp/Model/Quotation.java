/*
 * Holds one quotation's fields as public strings, including provider_id, email and phone. Only
 * q_id has accessors.
 */
package com.mivetra.sp.Model;

public class Quotation {

    public String q_id;

    public String q_date;

    public String provider_id;
    public String q_name;
    public String description;
    public String status;

    public String email;
    public String phone;

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getQ_id() {
        return this.q_id;
    }
}
