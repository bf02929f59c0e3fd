package com.mivetra.sp.Model;

/**
 * A credit plan: its price, the price before discount, the discount, the credits it grants
 * (limits) and the merchant's balance (credits).
 */
public class Credits {

    public String id;
    public String plan_name;
    public String price;
    public String actual_price;
    public String discount_type;
    public String discount_value;
    public String limits;
    public String status;
    public String credits;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
