package com.fendefen.formation.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DimensionsHelper {

    // A phone dialog keeps this much space on each side of the screen (dp)
    private static final int PHONE_SIDE_MARGIN_DP = 16;

    /**
     * True on the screens the sw600dp layouts are for.
     */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // 600 is the same threshold as the sw600dp resource qualifier, so code and layouts agree.
        return configuration.smallestScreenWidthDp >= 600;
    }

    /**
     * The screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Three fifths of the screen height, in dp.
     */
    public static float getThreeFifthsHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1920 px at density 3 is 640 dp, so this returns 384 dp.
        return metrics.heightPixels / metrics.density * 3 / 5;
    }

    /**
     * The widest a view may be on a phone: the screen width less a margin on each side, in dp.
     */
    public static int getMaxPhoneWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.75 is 392.7 dp, truncated to 392, minus 32 gives 360
        // dp.
        return (int) (metrics.widthPixels / metrics.density) - 2 * PHONE_SIDE_MARGIN_DP;
    }
}
