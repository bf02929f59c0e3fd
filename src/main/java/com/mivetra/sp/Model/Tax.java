/*
 * Holds one tax entry: tax_id, tax_name, option_value and status as strings, with tax_rate as an
 * int. Each setter and getter only assigns or returns its field.
 */
package com.mivetra.sp.Model;

public class Tax {

    public String tax_id;
    public String tax_name;
    public String option_value;
    /**
     * A whole-number rate that starts at 0. Being an int, it cannot hold a fractional rate such as
     * 2.5.
     */
    public int tax_rate;

    public String status;

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getTax_id() {
        return this.tax_id;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    public String getTax_name() {
        return this.tax_name;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public String getOption_value() {
        return this.option_value;
    }

    public void setTax_rate(int tax_rate) {
        this.tax_rate = tax_rate;
    }

    public int getTax_rate() {
        return this.tax_rate;
    }

}
