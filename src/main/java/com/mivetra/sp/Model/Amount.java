/*
 * Public id and name fields for a payment account, with id accessors and a name setter.
 */
package com.mivetra.sp.Model;

/**
 * Payment account, as payment_act lists it.
 */
public class Amount {

    public String id;
    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
