/*
 * Holds eight public string fields, including facility_id, category_id, merchant_id, facility_name
 * and images, with no methods.
 */
package com.mivetra.sp.Model;

public class Facility {

    public String facility_id;
    public String category_id;
    public String merchant_id;
    public String facility_name;
    public String status;
    public String images;
    public String allow;
    public String addedfrm;
}
