/*
 * Robolectric tests for separate pieces of the app: when the interstitial helper runs a deferred
 * action, how Navigator holds back a screen change until the ad is dismissed, the Glide
 * configuration, the checkbox preference title, the audio broadcast receiver and AudioItem
 * parceling. The interstitial tests use a subclass whose state and showing flag are set by hand. A
 * shared counter records each run of the deferred action. The audio test sets static fields of
 * InterstitialHelperBase directly and reads them back after each onReceive.
 */
package com.mivorio.dev680484.app706815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /** An interstitial whose state and showing the test sets, as the ad network would. */
    static final class Interstitial extends InterstitialHelperBase {
        /**
         * Returned by getState, so each test picks which InterstitialState rule showThen and the
         * dismiss and fail callbacks follow.
         */
        int state;
        /**
         * Starts true so showThen sees an ad on screen and waits for a callback; the last case
         * sets it false to take the path with no ad.
         */
        boolean showing = true;

        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean isShowing() { return showing; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected void load() { }
        @Override protected boolean canShowAd(Activity host) { return true; }
    }

    /**
     * Counts runs of count. shown resets it to zero before each showThen, so every assertion sees
     * only the runs from that one show.
     */
    int runs;
    final Runnable count = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /**
     * Builds an ad in the given state, resets runs and asserts that showThen returns true, which
     * it does here because showing is true; callers then fire onDismissed or onFailed on the
     * returned ad.
     */
    Interstitial shown(int state) {
        Interstitial ad = new Interstitial();
        ad.state = state;
        runs = 0;
        assertTrue(ad.showThen(count));
        return ad;
    }

    @Test
    public void interstitialRunsActionOnceWhenItsStateSays() {
        // BEFORE_SHOW and AFTER_SHOW both end with exactly one run once the ad is dismissed,
        // counted from zero.
        shown(InterstitialState.BEFORE_SHOW).onDismissed();
        assertEquals(1, runs);
        shown(InterstitialState.AFTER_SHOW).onDismissed();
        assertEquals(1, runs);

        // ON_DISMISS ignores a failure and runs the action once, even when dismissal is reported
        // twice.
        Interstitial onDismiss = shown(InterstitialState.ON_DISMISS);
        onDismiss.onFailed();
        assertEquals(0, runs);
        onDismiss.onDismissed();
        onDismiss.onDismissed();
        assertEquals(1, runs);

        // ON_DISMISS_OR_FAIL lets a failure alone trigger the action.
        shown(InterstitialState.ON_DISMISS_OR_FAIL).onFailed();
        assertEquals(1, runs);

        // With no ad showing, showThen returns false and runs the action at once instead of
        // waiting for a callback.
        Interstitial noAd = new Interstitial();
        noAd.state = InterstitialState.ON_DISMISS;
        noAd.showing = false;
        runs = 0;
        assertFalse(noAd.showThen(count));
        assertEquals(1, runs);
    }

    @Test
    public void navigatorChangesScreenThroughInterstitial() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Interstitial ad = new Interstitial();
        ad.state = InterstitialState.ON_DISMISS;
        // Navigator.interstitial is static, so the earlier value is kept and put back in finally;
        // otherwise this ad would stay in place for later tests.
        InterstitialHelperBase before = Navigator.interstitial;
        Navigator.interstitial = ad;
        try {
            Navigator.startActivity(activity, new Intent(activity, Gallery114750.class));
            // No activity starts while the ad is up. The Intent goes out only after onDismissed,
            // and its component still names the requested screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
            ad.onDismissed();
            assertEquals(Gallery114750.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Navigator.interstitial = before;
        }
    }

    @Test
    public void glideAppliesManifestModule() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private in Glide, so it is read by reflection. The expected ARGB_8888
        // preference has to come from the module applied when the application's Glide singleton is
        // built.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }

    @Test
    public void checkboxPreferenceTitleWrapsAfterBinding() {
        Context context = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need more than one line on a narrow screen");
        screen.addPreference(preference);
        PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(screen);
        // The holder is created for the item's view type but not yet bound, so its title still
        // allows only one line; onBindViewHolder lifts that limit to Integer.MAX_VALUE.
        PreferenceViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        assertEquals(1, title.getMaxLines());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    @Test
    public void audioReceiverTakesPausedItemOnlyWhilePending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // An item read from an empty parcel serves as a distinct marker object, so assertSame can
        // tell whether pendingAudio was replaced.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        // The action and extra names are hidden in the source as empty strings; the test uses the same.
        Intent paused = new Intent("").putExtra("", AudioServiceBase.AudioState.Paused.name());
        InterstitialHelperBase.pendingAudio = earlier;
        InterstitialHelperBase.audioPending = false;
        // None of these three calls may change anything: a Paused intent while audioPending is
        // false, a null intent, and an intent with another action while pending.
        receiver.onReceive(context, paused);
        receiver.onReceive(context, null);
        InterstitialHelperBase.audioPending = true;
        receiver.onReceive(context, new Intent("other").putExtra("", "Paused"));
        assertSame(earlier, InterstitialHelperBase.pendingAudio);
        assertTrue(InterstitialHelperBase.audioPending);

        // Only the Paused intent with the expected action, sent while audioPending is true, is
        // acted on: it clears the pending flag and replaces pendingAudio.
        receiver.onReceive(context, paused);
        // Both extras share the one hidden name, so the state string leaves no parcelable item.
        assertNull(InterstitialHelperBase.pendingAudio);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void audioItemComesBackFreshFromParcel() {
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name ahead of the fields, so readParcelable needs a
        // class loader that can find AudioItem.
        parcel.writeParcelable(item, 0);
        // Rewinds to the start; without this the read would begin after the written data and find
        // nothing.
        parcel.setDataPosition(0);
        AudioItem copy = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(copy);
        // readParcelable builds a new instance through CREATOR rather than handing back the object
        // that was written.
        assertNotSame(item, copy);
        assertEquals(0, copy.describeContents());
        parcel.recycle();
    }
}
