/*
 * Pairs subcat_id with subcat_name as strings and carries a spinnerPosition index. Every setter
 * and getter only assigns or returns its field.
 */
package com.mivetra.sp.Model;

public class Subcat {
    public String subcat_id;
    public String subcat_name;
    /**
     * This is an int, so it reads 0 until setSpinnerPosition assigns a value. Nothing here checks
     * it against any list size.
     */
    public int spinnerPosition;

    public void setSpinnerPosition(int spinnerPosition) {
        this.spinnerPosition = spinnerPosition;
    }

    public int getSpinnerPosition() {
        return this.spinnerPosition;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getSubcat_id() {
        return this.subcat_id;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

    public String getSubcat_name() {
        return this.subcat_name;
    }


}
