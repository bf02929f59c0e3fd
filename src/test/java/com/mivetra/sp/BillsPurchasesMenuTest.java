/*
 * Checks that each of the four purchases-menu tiles starts its own screen. Tiles and screens are
 * paired by position in two parallel arrays.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillsPurchasesMenuTest extends AppTestCase {

    @Test
    public void eachTileOpensItsScreen() {
        Purchanses_activity menu = Robolectric.buildActivity(Purchanses_activity.class).setup().get();
        int[] tiles = {R.id.estimates, R.id.invoces, R.id.recurring, R.id.customer};
        Class<?>[] screens = {BillActivity.class, RecieptActivity.class, VendorActivity.class, ProductServiceActivity.class};
        // Each click is checked against the next started intent, which the shadow removes as it
        // returns it, so every pass sees only the intent from its own click.
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
