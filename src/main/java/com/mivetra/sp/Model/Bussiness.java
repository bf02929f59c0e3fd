/*
 * Pairs a bussiness_id with a bussiness_name as public strings. Each has a setter and a getter
 * that only assign or return the field.
 */
package com.mivetra.sp.Model;

public class Bussiness {
    public String bussiness_id;
    public String bussiness_name;
    public void setBussiness_id(String bussiness_id) {
        this.bussiness_id = bussiness_id;
    }

    public String getBussiness_id() {
        return this.bussiness_id;
    }

    public void setBussiness_name(String bussiness_name) {
        this.bussiness_name = bussiness_name;
    }

    public String getBussiness_name() {
        return this.bussiness_name;
    }
}
