/*
 * Holds an id, a question_name and its answer, all as public strings.
 */
package com.mivetra.sp.Model;

public class Question_lead {

    public String id;
    public String answer;
    public String question_name;
}
