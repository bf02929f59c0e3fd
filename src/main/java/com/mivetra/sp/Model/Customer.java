/*
 * Holds one customer's details as public strings. Only c_id and c_name have accessors; the other
 * fields, such as join_date, fname, lanme, address, mobile and image, are accessed directly.
 */
package com.mivetra.sp.Model;

public class Customer {

    public String c_id;
    public String c_name;

    public String join_date;
    public String status;



    public String fname;

    public String lanme;


    public String address;

    public String city;

    public String mobile;

    public String email;

    public String image;



    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_id() {
        return this.c_id;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_name() {
        return this.c_name;
    }
}
