package com.mivetra.sp.Model;

/**
 * A lead in a list: its id, title (name), date, credit price or status (status), budget
 * (respones) and the merchant's status on it (status1).
 */
public class Lead {

    public String id;
    public String name;
    public String date;
    public String status;
    public String respones;
    public String status1;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
