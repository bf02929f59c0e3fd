/*
 * Holds pay_id, invoice_id, created_date, pay_amount, record and pay_method as public strings.
 */
package com.mivetra.sp.Model;

public class ReciewPayment {

    public String pay_id;
    public String invoice_id;

    public String created_date;

    public String pay_amount;

    public String record;



    public String pay_method;



}
