/*
 * Base for interstitial ad helpers that runs a caller's action around an ad, with the timing
 * picked by the subclass's getState(). showThen stores the action and runs it at once for
 * BEFORE_SHOW, or when no ad is showing or the state is AFTER_SHOW. Otherwise the action waits for
 * onDismissed (ON_DISMISS or ON_DISMISS_OR_FAIL) or onFailed (ON_DISMISS_OR_FAIL only).
 * runPendingAction clears the action after running it, so a later callback won't repeat it. The
 * static fields hold a context, a broadcast manager and audio state shared by all helpers.
 */
package com.mivorio.dev680484.app706815;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static Context appContext = null;
    static LocalBroadcastManager broadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;
    static boolean audioPending = false;
    static AudioItem pendingAudio = null;
    private Runnable pendingAction = null;
    boolean enabled = true;
    protected abstract int getState();
    protected abstract boolean isReady();
    protected abstract boolean isShowing();
    protected abstract boolean isLoaded();
    protected abstract void load();
    protected abstract boolean canShowAd(Activity host);
    public String getAdUnitId() {
        return "developer_forgot_about_this_one";
    }
    /**
     * Reads the audio state from an extra. On Paused, while audioPending is set, it keeps the
     * parcelable extra as pendingAudio and clears the flag; other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(
                    intent.getAction())) {
                AudioServiceBase.AudioState audioState = AudioServiceBase.AudioState.valueOf(
                        intent.getStringExtra(""));
                switch (audioState) {
                    case Paused:
                        if (InterstitialHelperBase.audioPending) {
                            InterstitialHelperBase.pendingAudio = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPending = false;
                        }
                        break;
                }
            }
        }
    }
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    public final boolean showThen(Runnable action) {
        pendingAction = action;
        if (getState() == InterstitialState.BEFORE_SHOW) {
            runPendingAction();
            AdController.onInterstitialFinished();
        }
        boolean showing = isShowing();
        // If an ad is showing and the state is not AFTER_SHOW, the stored action waits for
        // onDismissed or onFailed.
        if (!showing || getState() == InterstitialState.AFTER_SHOW) {
            runPendingAction();
            AdController.onInterstitialFinished();
        }
        return showing;
    }
    protected final void onDismissed() {
        if (getState() == InterstitialState.ON_DISMISS || getState() == InterstitialState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdController.onInterstitialFinished();
    }
    protected final void onFailed() {
        if (getState() == InterstitialState.ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdController.onInterstitialFinished();
    }
}
