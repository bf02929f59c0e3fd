/*
 * Covers screens reached from the More menu, each built alone with Robolectric. Content pages load
 * stored text, and the facility and favourite lists fill from the store. Change password checks
 * the old password before storing the new one, and the new one then signs in. Invite shares the
 * profile link through a wrapped share intent.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetra.sp.stubs.SignInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The More menu's screens that stand outside the bottom-bar loop. */
public class MoreScreensTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contentPagesShowTheirStoredText() {
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Page text arrives asynchronously, so the test waits for a known phrase instead of
        // checking at once.
        waitFor(() -> text(privacy, R.id.term).contains("never sell"));
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        waitFor(() -> text(faq, R.id.term).contains("How do I get credits?"));
        assertEquals("FAQ", text(faq, R.id.tvHeaderTitle));
    }

    @Test
    public void listsFacilitiesAndFavourites() {
        FacilityActivity facilities = Robolectric.buildActivity(FacilityActivity.class).setup().get();
        RecyclerView list = facilities.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        // Rows follow the stored order: the first facility is offered, the second is not.
        assertEquals("Offered", ((TextView) row(list, 0).findViewById(R.id.allow)).getText().toString());
        assertEquals("Not offered", ((TextView) row(list, 1).findViewById(R.id.allow)).getText().toString());

        FovarateActivity favourites = Robolectric.buildActivity(FovarateActivity.class).setup().get();
        RecyclerView people = favourites.findViewById(R.id.reclycler);
        waitFor(() -> count(people) == 2);
        assertEquals("Karan Shah", ((TextView) row(people, 1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void changesThePasswordAndSignsInWithTheNewOne() throws Exception {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        EditText old = screen.findViewById(R.id.old_password);
        ((EditText) screen.findViewById(R.id.new_password)).setText("fresh1");
        ((EditText) screen.findViewById(R.id.confirm_password)).setText("fresh1");
        // A wrong current password must be refused with a toast and leave the stored password
        // "secret1".
        old.setText("not-it");
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", store.find("merchants", "merchant_id", "1").getString("password"));
        old.setText("secret1");
        screen.findViewById(R.id.btnSave).performClick();
        // With the right current password the store's row takes the new one; the test waits
        // because the update is asynchronous.
        JSONObject merchant = store.find("merchants", "merchant_id", "1");
        waitFor(() -> merchant.optString("password").equals("fresh1"));

        // Signing in through SignInActivity with the merchant's mobile and the new password counts
        // as success once any activity is started.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.mobile.setText("9000000001");
        signIn.password.setText("fresh1");
        signIn.signIn.performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
    }

    @Test
    public void invitesAFriendWithTheProfileLink() {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The share button is used only after the link text has loaded, since the shared text ends
        // with that link.
        waitFor(() -> !text(invite, R.id.link).isEmpty());
        invite.findViewById(R.id.btnShare).performClick();
        // The started intent wraps an ACTION_SEND intent in EXTRA_INTENT, and its text must end
        // with the listing link.
        Intent share = next(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://listing.example/ravi-home-services"));
    }
}
