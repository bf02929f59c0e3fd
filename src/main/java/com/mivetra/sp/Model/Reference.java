/*
 * Holds id, relationship, customer_name, crdate, mobileno and message as public strings.
 */
package com.mivetra.sp.Model;

public class Reference {

    public String id;
    public String relationship;

    public String customer_name;

    public String crdate;

    public String mobileno;

    public String message;

}
