package com.mivetra.sp.Adapter;

import android.content.Context;

import com.mivetra.sp.CreateInvoce;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.List;

/**
 * Lists the service lines staged in INVOICEDETAILS; a row's delete removes it there and has
 * CreateInvoce show its lines and totals again.
 */
public class CustomAdapter1 extends CreateestimateAdapter {

    public CustomAdapter1(Context context, List<Items> data) {
        super(context, data);
    }

    @Override
    protected void removeLine(Controllerdb controldb, int id) {
        controldb.delete1(id);
        ((CreateInvoce) context).displayData();
    }
}
