package com.mivetra.sp.Model;

/**
 * One row of the bill list: bill id, vendor name, bill date, bill number, total and amount due.
 */
public class Bill {

    public String id;
    public String name;
    public String dates;
    public String number;
    public String total;
    public String amotdue;
}
