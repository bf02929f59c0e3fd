/*
 * Holds one line item. price and tax_amt are ints, while qty, the ids and the names are strings,
 * so qty must be parsed before any arithmetic.
 */
package com.mivetra.sp.Model;

public class ItemProduct {

    public String id;
    public String product_id;
    public String product_name;
    public String descr;

    public int price;
    public String qty;

    public String expence_id;

    public String tax_id;

    public String name;

    public String tax_name;

    public int tax_amt;

}
