package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    /**
     * Column counts in this app always follow the width of the grid.
     */
    public static boolean hasAdaptiveColumns(Context context) {
        return true;
    }

    /**
     * The screen's width in portrait, that is its shorter side, in pixels.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
