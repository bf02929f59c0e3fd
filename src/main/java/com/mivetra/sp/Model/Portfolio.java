/*
 * Holds an id and an images string; only id has a setter and getter.
 */
package com.mivetra.sp.Model;

public class Portfolio {


    public String id;



    public String images;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
