/*
 * Holds one service's id, subcat_id, name, publish, discount_value, cost, time and status as
 * strings. Only service_id and subcat_id have setters and getters; the other fields are accessed
 * directly.
 */
package com.mivetra.sp.Model;

public class Service {

    public String service_id;
    public String subcat_id;
    public String service_name;
    public String publish;
    public String discount_value;
    public String cost;
    public String time;

    public String status;

       public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getSubcat_id() {
        return this.subcat_id;
    }

}
