/*
 * Holds id, actname, name, total and payamt as strings. The id is read through getid.
 */
package com.mivetra.sp.Model;

public class Reciepts {

    public String id;

    public String actname;

    public String name;

    public String total;
    public String payamt;

    public void setId(String id) {
        this.id = id;
    }

    public String getid() {
        return this.id;

    }

}
