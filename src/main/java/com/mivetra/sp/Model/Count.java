/*
 * Holds six public string fields for one record, with no methods or logic.
 */
package com.mivetra.sp.Model;

public class Count {

    public String id;
    public String sname;
    public String merchant_name;
    public String email;
    public String phone;
    public String posted_on;
}
