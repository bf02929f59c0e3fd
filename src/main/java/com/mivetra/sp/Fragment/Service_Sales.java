/*
 * Shows three images that each open a separate screen, for estimates, invoices and recurring
 * items. Each click builds a plain Intent with no extras and starts that activity from the host.
 */
package com.mivetra.sp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivetra.sp.EstimatesActivity;
import com.mivetra.sp.InvoiceActivity;
import com.mivetra.sp.R;
import com.mivetra.sp.RecurringActivity;

public class Service_Sales extends Fragment {
        View v;
        ImageView customer,estimates,invoces,recurring;
        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null parent, so layout parameters on the XML root are not applied.
            v= inflater.inflate(R.layout.services_sales,null);
            estimates=(ImageView)v.findViewById(R.id.estimates);
            invoces=(ImageView)v.findViewById(R.id.invoces);
            recurring=(ImageView)v.findViewById(R.id.recurring);

            estimates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the host activity, so the new screen goes on the host's task
                    // and back returns to this menu.
                    Intent i=new Intent(getActivity(), EstimatesActivity.class);
                    startActivity(i);

                }
            });

            invoces.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getActivity(), InvoiceActivity.class);
                    startActivity(i);

                }
            });
            recurring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getActivity(), RecurringActivity.class);
                    startActivity(i);

                }
            });


            return v;
        }
    }
