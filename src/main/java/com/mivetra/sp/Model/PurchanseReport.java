/*
 * Holds a category_name and its price, both kept as strings.
 */
package com.mivetra.sp.Model;

public class PurchanseReport {

    public String category_name;
    public String price;
}
