/*
 * Pairs expence_id with expence_name as public strings. Each has a setter and a getter that only
 * assign or return it.
 */
package com.mivetra.sp.Model;

public class Expence {

    public String expence_id;
    public String expence_name;

    public void setExpence_id(String expence_id) {
        this.expence_id = expence_id;
    }

    public String getExpence_id() {
        return this.expence_id;
    }

    public void setExpence_name(String expence_name) {
        this.expence_name = expence_name;
    }

    public String getExpence_name() {
        return this.expence_name;
    }
}
