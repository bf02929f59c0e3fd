/*
 * Holds a state's id and name in public fields, each also reachable through a matching setter and
 * getter.
 */
package com.mivetra.sp.Model;

/**
 * State of a country, as getStates lists it.
 */
public class States {

    public String stateid;
    public String statename;

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getStateid() {
        return this.stateid;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getStatename() {
        return this.statename;
    }

}
