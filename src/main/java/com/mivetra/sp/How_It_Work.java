package com.mivetra.sp;

/**
 * How it works, the page of getTermAndCondition that explains the app, shown as PrivacyPolicy shows its page.
 */
public class How_It_Work extends PrivacyPolicy {

    @Override
    protected String title() {
        return "How It Works";
    }

    @Override
    protected String page() {
        return "how it works";
    }
}
