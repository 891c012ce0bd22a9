package com.mivorio.dev680484.app706815;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not part of this project. The network
 * never has an ad here: nothing loads or shows, so showThen runs its action at once.
 */
public class NetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected int getState() {
        return InterstitialState.AFTER_SHOW;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean canShowAd(Activity host) {
        return false;
    }
}
