/*
 * Holds one item. price is an int, while qty and the ids are strings.
 */
package com.mivetra.sp.Model;

public class Items {

    public String id;
    public String product_id;
    public String product_name;
    public String descr;

    public int price;
    public String qty;

    public String name;
}
