// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists (this stand-in's own choice of colours). */
public final class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            0xFFD9534F, 0xFFF0AD4E, 0xFF5CB85C, 0xFF5BC0DE, 0xFF7E57C2
    };

    public static final int[] VORDIPLOM_COLORS = {
            0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFF59D, 0xFFFFCCBC, 0xFFE1BEE7
    };

    private ColorTemplate() {
    }
}
