package com.mivetra.sp.Model;

/**
 * One row of an invoice list: customer, dates, amounts and status as the server lists them.
 */
public class Invoice {

    public String id;
    public String customer_id;
    public String name;
    public String tarikh;
    public String paise;
    public String amout_dou;
    public String dou;
    public String dou_date;
    public String reminder1;
    public String reminder2;
    public String reminder3;
    public String reminder4;
    public String status;
    public String email;
    public String approve;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }
}
