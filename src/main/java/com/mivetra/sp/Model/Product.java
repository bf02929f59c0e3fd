package com.mivetra.sp.Model;

/**
 * Product or service that a document line can pick; price is the stored cost.
 */
public class Product {

    public String id;
    public String name;
    public String price;

    public void setId(String id) {
        this.id = id;
    }

    public String getid() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

}
