/*
 * Holds review_id, r_name, images, status, rdate and created_by as strings. Only review_id has a
 * setter and getter.
 */
package com.mivetra.sp.Model;

public class Review {

    public String review_id;
    public String r_name;

    public String images;

    public String status;

    public String rdate;

    public String created_by;

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getReview_id() {
        return this.review_id;
    }
}
