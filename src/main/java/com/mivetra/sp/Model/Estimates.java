package com.mivetra.sp.Model;

/**
 * One row of an estimate list: tarikh is the date, paise the amount.
 */
public class Estimates {

    public String id;
    public String name;
    public String tarikh;
    public String paise;
    public String email;
    public String status;

    public String getid() {
        return id;
    }
}
