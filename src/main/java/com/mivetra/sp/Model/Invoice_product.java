package com.mivetra.sp.Model;

/**
 * One saved line of a document, as its details screen shows it.
 */
public class Invoice_product {

    public String id;
    public String name;
    public String quantity;
    public String price;
    public String amount;
}
