package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    /**
     * The photo goes through a "set as" chooser rather than straight to WallpaperManager.
     */
    public static boolean useSetAsIntent() {
        return true;
    }

    /**
     * Whether a wallpaper picker answers ACTION_SET_WALLPAPER on this device.
     */
    public static boolean hasFallbackHandler() {
        MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    public static void launchFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
