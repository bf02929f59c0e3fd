/*
 * Holds a category_name with its amount and id, all as strings.
 */
package com.mivetra.sp.Model;

public class Profite_Expence  {

    public String category_name;
    public String amount;
    public String id;
}
