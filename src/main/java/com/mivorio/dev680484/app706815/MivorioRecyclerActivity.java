/*
 * Builds the dashboard grid. onCreate calls setupActivity, whose overridden setContentLayout
 * inflates photo_index_main, and then fills that layout's recycler with one tile for each entry of
 * getActivityClasses. Each tile resolves its entry against the package name and takes the manifest
 * label, or the raw entry when the package manager can't find that activity. A tap goes through
 * Navigator, so the interstitial decides when the screen actually starts.
 */
package com.mivorio.dev680484.app706815;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of tiles, one for each screen that getActivityClasses()
 * names, labelled as in the manifest. A tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before findViewById, because setupActivity is what sets the content view
        // that holds R.id.recycler.
        setupActivity();
        RecyclerView recycler = findViewById(R.id.recycler);
        // The grid starts at 2 columns, and ColumnGridLayoutManager can change that count once the
        // recycler's width is known.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.addItemDecoration(new SpacingDecoration(this, 4.0F));
        recycler.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Entries are class names relative to the package, so the entry X resolves to the
            // component named by the package name plus ".X".
            final ComponentName screen = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + classNames[position]);
            TextView tile = (TextView) holder.itemView;
            try {
                PackageManager packageManager = getPackageManager();
                tile.setText(packageManager.getActivityInfo(screen, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // When the label can't be found, the bare class name is shown so that the tile is
                // never blank.
                tile.setText(classNames[position]);
            }
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
                }
            });
        }
    }
}
