package com.mivetra.sp.Model;

/**
 * One saved line of a document on its edit screen; the price is whole.
 */
public class ProductEstimate {

    public String id;
    public String name;
    public String quantity;
    public String amount;
    public String decription;
    public int price;

    public void setPrice(int price) {
        this.price = price;
    }

    public String getid() {
        return this.id;
    }
}
