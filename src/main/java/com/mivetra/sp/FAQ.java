package com.mivetra.sp;

/**
 * Frequently asked questions, the FAQ page of getTermAndCondition, shown as PrivacyPolicy shows its page.
 */
public class FAQ extends PrivacyPolicy {

    @Override
    protected String title() {
        return "FAQ";
    }

    @Override
    protected String page() {
        return "faq";
    }
}
