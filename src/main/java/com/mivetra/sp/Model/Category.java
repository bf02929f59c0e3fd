package com.mivetra.sp.Model;

/**
 * Income, expense or business category: id and name.
 */
public class Category {

    public String id;
    public String name;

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

}
