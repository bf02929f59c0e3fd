/*
 * A plain holder of eight public string fields, cname and cname1 through cname7, with no logic.
 */
package com.mivetra.sp.Model;

public class Agepayble {

    public String cname;

    public String cname1;

    public String cname2;

    public String cname3;

    public String cname4;

    public String cname5;

    public String cname6;

    public String cname7;
}
