package com.mivetra.sp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the leads tests: a lead opened as the lead lists open it, and a page's view. */
public abstract class LeadsTestCase extends AppTestCase {

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lead_Activity with the extras LeadAdapter and LeadAdapter1 send. */
    protected static Lead_Activity openLead(String leadId, String credits) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lead_Activity.class)
                .putExtra("lead_id", leadId).putExtra("credits", credits);
        return Robolectric.buildActivity(Lead_Activity.class, intent).setup().get();
    }

    /** The view of the host's page that holds a fragment of the given class, or null before it is made. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = fragment(activity, type);
        return f == null ? null : f.getView();
    }

    /** The host's fragment of the given class, or null before it is made. */
    protected static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
