/*
 * Holds an id, c_date, natification and decrption as public strings.
 */
package com.mivetra.sp.Model;

public class Notifiacation {

    public String id;
    public String c_date;
    public String natification;

    public String decrption;
}
