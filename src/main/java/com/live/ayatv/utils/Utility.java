package com.live.ayatv.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Utility {
    /**
     * How many columns of the given width (in dp) fit across the screen; at least one.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }
}
