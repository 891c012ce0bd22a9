package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme, content, title and ads. Subclasses set up their views
 * through setupActivity once onCreate has run.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether an ad may show at a placement; the placement "none" has none.
     */
    public static class AdRules {
        public boolean shouldShow(Context context, String placement) {
            return !"none".equals(placement);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldShowAd()) {
            refreshAds();
        }
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getIndexTitle() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getActivityType() {
        return "Index";
    }

    protected boolean shouldShowInterstitial() {
        return isAdsEnabled();
    }

    protected boolean shouldShowAd() {
        return shouldShowInterstitial();
    }

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected void setContentLayout() {
        loadContentView();
    }

    protected void loadContentView() {
    }

    public void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowAd()) {
            setupAds();
        }
    }

    /**
     * Each screen places its own banner; the base has nothing to add.
     */
    public void setupAds() {
    }

    public void refreshAds() {
        AdController.refresh();
    }
}
