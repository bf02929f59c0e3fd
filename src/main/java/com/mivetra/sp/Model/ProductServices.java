/*
 * Holds id, name, cost, ptype and status as public strings. The id is read through getid.
 */
package com.mivetra.sp.Model;

public class ProductServices {

    public String id;
    public String name;
    public String cost;

    public String ptype;

    public String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getid() {
        return this.id;
    }
}
