/*
 * Builds one pager page from its arguments bundle: a title, a caption, a caption panel whose
 * visibility is written back into the arguments, and a photo fetched through AdManager. The
 * photo's tag is set to its path before loading, so a background ImageLoadTask fills the view only
 * if that tag is still there when it finishes. A cache hit is shown at once and clears the tag.
 * Because the caption flag lives in the arguments, it outlasts recreation, and setCaptionsVisible
 * works whether or not the view exists yet.
 */
package com.mivorio.dev680484.app706815;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";
    private AdManager adManager;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String url, String title, String caption, boolean captionsVisible, AdManager adManager) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.adManager = adManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        ImageView photo = view.findViewById(R.id.photo);
        // The activity's onCreateContextMenu builds the menu for a long press on the photo.
        registerForContextMenu(photo);
        if (adManager == null) {
            // A page the pager restored after recreation was not given the loader.
            adManager = AdManager.getInstance(inflater.getContext());
        }
        String url = args.getString(ARG_URL);
        // The tag must be set before loadDrawable, because a task started there compares this tag
        // with its path when it finishes.
        photo.setTag(url);
        BitmapDrawable cached = adManager.loadDrawable(url, new ImageLoadTask(photo, url));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // A null tag marks the view as loaded, so a task finishing later for this path can no
            // longer replace the drawable.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets setCaptionsVisible record the flag without touching a view
        // that has been destroyed.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The flag is written before the null check, so a page whose view doesn't exist yet still
        // picks up the latest state in onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so the photo doesn't
        // shift when the captions toggle.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
