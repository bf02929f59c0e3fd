/*
 * Holds a name with two totals, allincome and paidincome, all kept as strings.
 */
package com.mivetra.sp.Model;

public class IncomeProduct {

    public String name;
    public String allincome;
    public String paidincome;
}
