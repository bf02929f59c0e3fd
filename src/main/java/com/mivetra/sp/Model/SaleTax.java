/*
 * Holds a tax name with sales, purchase and service amounts, their subjects and nettax, all kept
 * as strings.
 */
package com.mivetra.sp.Model;

public class SaleTax {

    public String name;

    public String tax_amt_sales;
    public String sales_subject;
    public String tax_amt_purchase;
    public String purchase_subject;
    public String tax_amt;
    public String service_subject;

    public String nettax;
}
