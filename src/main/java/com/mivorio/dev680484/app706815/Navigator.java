package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.Intent;

/**
 * Every change of screen goes through the interstitial, which runs it when its state says.
 */
public final class Navigator {
    static InterstitialHelperBase interstitial = new NetworkInterstitial();

    public static void startActivity(final Activity activity, final Intent intent) {
        interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
