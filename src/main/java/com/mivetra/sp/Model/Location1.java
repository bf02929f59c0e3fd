/*
 * Holds a location's id and name in public fields, each also reachable through a matching setter
 * and getter.
 */
package com.mivetra.sp.Model;

/**
 * Location (locality) of a city, as getlocation lists it.
 */
public class Location1 {

    public String loc_id;
    public String locationname;

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }

    public String getLoc_id() {
        return this.loc_id;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getLocationname() {
        return this.locationname;
    }

}
