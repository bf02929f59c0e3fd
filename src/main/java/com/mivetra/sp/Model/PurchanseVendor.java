/*
 * Holds a name with the totals allpurchanse and paidpurchanse, all as strings.
 */
package com.mivetra.sp.Model;

public class PurchanseVendor {

    public String name;
    public String allpurchanse;
    public String paidpurchanse;
}
