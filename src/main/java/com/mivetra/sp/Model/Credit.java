/*
 * Holds seven public string fields, with the amounts kept as strings and no methods.
 */
package com.mivetra.sp.Model;

public class Credit {

    public String id;
    public String name;
    public String credits;
    public String refund;
    public String refund_date;

    public String rs;

    public String dates;
}
