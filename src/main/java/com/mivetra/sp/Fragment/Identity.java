/*
 * Shows the social_work layout as a fragment and stores the merchant id from AppPreference each
 * time its view is created.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.R;

public class Identity extends Fragment {
    View rootView;
    String merchant_id;
    RecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout params are not resolved against a container. The
        // fragment manager still attaches the returned view.
        rootView =inflater.inflate(R.layout.social_work,null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        return rootView;
    }
}
