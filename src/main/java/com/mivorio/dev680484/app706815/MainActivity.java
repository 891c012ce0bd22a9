package com.mivorio.dev680484.app706815;

/**
 * The launcher: the dashboard, with its action bar and banner slot.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean showsAds() {
        return true;
    }
}
