package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public final class IndexPreferences {
    static final String KEY_INDEX = "index";

    /**
     * The saved index, or -1 when none is saved.
     */
    public static int getIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INDEX, -1);
    }

    /**
     * The dashboard menu holds no items of its own, so every item goes back to the caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        return false;
    }
}
