/*
 * Holds id, primary_id and images as public strings; only id has accessor methods.
 */
package com.mivetra.sp.Model;

public class Alubms {

    public String id;

    public String primary_id;
    public String images;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }



}
