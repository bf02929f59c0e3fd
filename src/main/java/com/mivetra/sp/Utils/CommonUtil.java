/*
 * Fires implicit intents from the calling activity: a support mail draft, this app's store
 * listing, the Facebook page and a phone call. Each method starts its intent at once and returns
 * nothing.
 */
package com.mivetra.sp.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents the support and about screens send: mail to support, the store page, the
 * Facebook page and a phone call.
 */
public class CommonUtil {

    public static final String SUPPORT_EMAIL = "support@mivetra.example";
    public static final String FACEBOOK_PAGE = "https://www.facebook.com/mivetra";

    public static void sendMail(Activity activity) {
        // ACTION_SENDTO with a mailto URI offers only mail apps; the subject is preset and the
        // body is left empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support");
        activity.startActivity(Intent.createChooser(intent, "Send mail"));
    }

    public static void redirectToPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens the store app; if no activity handles it, the catch opens
            // the web listing for the same package name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void redirectToFacebookPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
    }

    public static void phoneCall(Activity activity, String number) {
        // ACTION_CALL places the call directly instead of opening the dialer, so it needs the
        // call-phone permission; number is put after tel: as given.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
