/*
 * Holds four public string fields, id, mname, avgphoto and your, with no methods.
 */
package com.mivetra.sp.Model;

public class Comapre {

    public String id;
    public String mname;

    public String avgphoto;
    public String your;


}
