package com.mivorio.dev680484.app706815;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class InterstitialState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAIL = 3;
}
