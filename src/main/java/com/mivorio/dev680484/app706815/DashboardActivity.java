/*
 * Abstract base for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether ads show. On creation it finds its own position in the list returned by
 * getActivityClasses by comparing full class names, places the ad banner, and refreshes the ad
 * controller. The options menu adds a share action handled here and hands other items to
 * IndexPreferences before the base class.
 */
package com.mivorio.dev680484.app706815;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView bannerImage;
    /**
     * -1 means no entry in the activity list matched this class.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.selectedIndex == -1) {
            String[] activityNames = getActivityClasses();
            this.selectedIndex = -1;
            String className = getClass().getName();
            // Entries are names relative to the package, so an entry "Foo" matches the class named
            // package name plus ".Foo".
            String packagePrefix = getPackageName() + ".";
            int i = 0;
            while (true) {
                if (i >= activityNames.length) {
                    break;
                } else if (className.equals(packagePrefix + activityNames[i])) {
                    this.selectedIndex = i;
                    break;
                } else {
                    i++;
                }
            }
        }
        if (showsAds()) {
            AdController.showBanner(this, findViewById(R.id.contentAdLayout));
        }
        // Refresh runs whether or not this screen shows a banner.
        AdController.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after inflation.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bannerImage != null) {
            this.bannerImage.setImageDrawable(null);
            this.bannerImage.setBackgroundDrawable(null);
            this.bannerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share) {
            startActivity(AppFlags.createShareIntent(this));
            return true;
        }
        // handleMenuItem reports whether it consumed the item; if so, true is returned without
        // calling the base class.
        if (!IndexPreferences.handleMenuItem(this, menuItem)) {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showsAds();
}
