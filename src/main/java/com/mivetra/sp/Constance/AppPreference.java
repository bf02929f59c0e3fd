/*
 * Reads and writes the signed-in merchant's string keys in one private preferences file and clears
 * them all at logout. One instance is shared, built from the application context, and getInstance
 * rebuilds it only when that context differs. logoutUser empties the file, then starts the app's
 * launch screen in a fresh task.
 */
package com.mivetra.sp.Constance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivetra.sp.customview.ProgressDialog;

/**
 * The signed-in merchant's keys (merchant_id, category_id, user_name, ...) in the app's
 * shared preferences. A missing key reads as "".
 */
public class AppPreference {

    private static AppPreference instance;
    private final Context application;
    private final SharedPreferences preferences;

    private AppPreference(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences("merchant", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Keying on the application context means the static field holds no activity.
        if (instance == null || instance.application != application) {
            instance = new AppPreference(application);
        }
        return instance;
    }

    public String getData(String key) {
        return preferences.getString(key, "");
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Clears every key and returns to the app's start screen. */
    public void logoutUser(Activity activity) {
        preferences.edit().clear().apply();
        ProgressDialog.dismissProgressDialog();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK with CLEAR_TASK discards every screen of the old task, so back cannot reach
        // screens opened while signed in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
