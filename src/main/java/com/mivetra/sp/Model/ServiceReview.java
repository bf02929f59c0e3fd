/*
 * Holds id, name, cost, pcost, qty and time, all as public strings.
 */
package com.mivetra.sp.Model;

public class ServiceReview {

    public String id;
    public String name;

    public String cost;
    public String pcost;

    public String qty;

    public String time;


}
