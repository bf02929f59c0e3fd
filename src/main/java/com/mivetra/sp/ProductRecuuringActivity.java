/*
 * Lists the merchant's recurring product invoices (get_recuring, get_of=recurring_product,
 * action=list), as RecurringActivity lists the service ones. The add button opens
 * CreateProductRecurring; a row's edit button opens Edit_Recurring_Product with the invoice_id
 * extra.
 */
package com.mivetra.sp;

import com.mivetra.sp.Adapter.RecurringAdapter;
import com.mivetra.sp.Model.Invoice;

import java.util.List;

public class ProductRecuuringActivity extends RecurringActivity {

    @Override
    protected String recurringOf() {
        return "recurring_product";
    }

    @Override
    protected int title() {
        return R.string.rec_product_title;
    }

    @Override
    protected Class<?> createScreen() {
        return CreateProductRecurring.class;
    }

    @Override
    protected RecurringAdapter adapter(List<Invoice> list) {
        return new RecurringAdapter(this, list, null, Edit_Recurring_Product.class);
    }
}
