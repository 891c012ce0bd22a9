package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner controller, which is not part of this project. The
 * network never has an ad here, so every banner slot stays empty.
 */
public final class AdController {
    public static void showBanner(Activity activity, LinearLayout slot) {
    }

    public static void loadAds(Activity activity, LinearLayout slot) {
    }

    public static void loadBanner(Activity activity, LinearLayout slot, AdConfig.Placement placement) {
    }

    public static void refresh() {
    }

    public static void onInterstitialFinished() {
    }
}
