package com.mivetra.sp.Model;

/**
 * City of a state, as getcity and getAllCity list it.
 */
public class City {

    public String cityid;
    public String cityname;

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityid() {
        return this.cityid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return this.cityname;
    }

}
