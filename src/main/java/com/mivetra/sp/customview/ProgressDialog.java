package com.mivetra.sp.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One progress dialog at a time: a second show while one is up does nothing, and dismiss
 * with none up does nothing.
 */
public class ProgressDialog {

    private static Dialog dialog;

    public static void showProgressDialog(Context context, String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (message != null && !message.isEmpty()) {
            dialog.setTitle(message);
        }
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with its activity
            }
            dialog = null;
        }
    }
}
