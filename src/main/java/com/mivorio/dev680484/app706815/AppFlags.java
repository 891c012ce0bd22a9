package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.Intent;

public final class AppFlags {
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser that sends the app's name and its store link as text.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
