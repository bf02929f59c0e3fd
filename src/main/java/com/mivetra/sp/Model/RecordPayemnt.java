/*
 * Holds name, pay_account, pay_date, pay_amount and created_date as public strings. The id is
 * reached through setId and getid.
 */
package com.mivetra.sp.Model;

public class RecordPayemnt {

    public String id;

    public String name;

    public String pay_account;

    public String pay_date;
    public String pay_amount;

    public String created_date;
    public void setId(String id) {
        this.id = id;
    }

    public String getid() {
        return this.id;
    }
}
