package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    /**
     * The photo goes through a "set as" chooser rather than straight to WallpaperManager.
     */
    public static boolean prefersChooser() {
        return true;
    }

    public static boolean useSetAsIntent() {
        return prefersChooser();
    }

    /**
     * Whether a wallpaper picker answers ACTION_SET_WALLPAPER on this device.
     */
    public static boolean hasAlternative() {
        MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    public static boolean hasFallbackHandler() {
        return hasAlternative();
    }

    public static void showAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallbackHandler(Activity activity) {
        showAlternative(activity);
    }
}
