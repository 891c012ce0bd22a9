/*
 * Drives the app under Robolectric with native graphics. It covers the dashboard opening the
 * gallery and a photo, the column sizing of the thumbnail grid, and the tag check that keeps late
 * images off rebound views. It also covers paging with captions, caption state across recreation,
 * aspect-ratio measuring, and texture-limit sampling of decoded photos. Before each test,
 * AsyncTask work runs inline and the AdManager singleton is reset, so no cache carries over
 * between tests; after each test, the static texture limits go back to 0. Helper methods start
 * activities, drain the main looper, and reach pager pages through the adapter's fragment
 * references.
 */
package com.mivorio.dev680484.app706815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowsingTest {
    /**
     * These asset paths are fed straight to ImageLoadTask and decode.
     */
    static final String THUMB_1 = "Gallery114750/gallery_0/thumb_1.jpg";
    static final String PHOTO_2 = "Gallery114750/gallery_0/photo_2.jpg";

    @Before
    public void runBackgroundWorkInline() {
        // Running the executor inline makes a task's background decode happen as soon as it is
        // started; its result arrives once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Dropping the singleton also drops its LruCache, so a bitmap cached by one test can't
        // turn into a cache hit in another.
        AdManager.instance = null;
    }

    @After
    public void forgetTextureLimits() {
        // Nonzero limits left behind would push decode onto its bounds-and-halving path in later
        // tests.
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the recorded start request; if nothing was started, the null intent makes the next
        // line fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent carries over its extras, such as the
        // tapped position.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Gallery114750_Content startPager(int index) {
        // The index_position extra picks the page the pager opens on.
        return start(Gallery114750_Content.class, new Intent(RuntimeEnvironment.getApplication(), Gallery114750_Content.class).putExtra("index_position", index));
    }

    static View page(Gallery114750_Content pager, int position) {
        // Reads the fragment the adapter recorded for that position, which works only if the page
        // has already been created.
        return pager.photoAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void launcherDashboardOpensGalleryAndTappedPhoto() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mivorio.dev680484.app706815");
        MainActivity dashboard = start(MainActivity.class, launch);
        RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The dashboard shows exactly one screen, labelled from the manifest.
        assertEquals(1, tiles.getChildCount());
        TextView tile = (TextView) tiles.getChildAt(0);
        assertEquals("Photo Gallery", tile.getText().toString());

        // The click runs the tile's listener, which asks Navigator to start the gallery.
        tile.performClick();
        Gallery114750 gallery = next(dashboard, Gallery114750.class);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        int thumbnails = gallery.getResources().getStringArray(R.array.Gallery114750_photo_index_files).length;
        // Every entry of the gallery's index array gets a tile, so all of them have to fit on the
        // test screen.
        assertEquals(thumbnails, grid.getChildCount());

        // Tapping the third thumbnail should open the pager on position 2.
        grid.getChildAt(2).performClick();
        Gallery114750_Content pager = next(gallery, Gallery114750_Content.class);
        assertEquals(2, pager.pager.getCurrentItem());
    }

    @Test
    public void gridLoadsThumbnailsInColumnsThatFillTheScreen() {
        Gallery114750 gallery = start(Gallery114750.class, null);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The 320 px wide screen: a third of it is 106, which leaves a remainder, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Each column is 80 px on the 320 px screen, and the thumbnail takes that full width.
        assertEquals(80, thumbnail.getLayoutParams().width);
        // A drawable plus a cleared tag show that the inline task ran and its result reached the
        // view.
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
        Rect offsets = new Rect();
        grid.getItemDecorationAt(0).getItemOffsets(offsets, thumbnail, grid, null);
        // Each side gets half the spacing, so neighbouring thumbnails end up 4 px apart.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }

    @Test
    public void lateThumbnailNeverLandsOnReboundView() {
        List<Runnable> queued = new ArrayList<>();
        // Queueing the work instead of running it lets the test rebind the view before the decode
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AdManager loader = AdManager.getInstance(view.getContext());
        view.setTag(THUMB_1);
        // The first request misses the cache, returns null and queues its task.
        assertNull(loader.loadDrawable(THUMB_1, new ImageLoadTask(view, THUMB_1)));
        view.setTag(PHOTO_2);
        // Runs the decode, which also caches the bitmap, and idle then delivers the result.
        queued.get(0).run();
        idle();
        // The result is dropped because the tag now names PHOTO_2, and that tag stays as the new
        // binding left it.
        assertNull(view.getDrawable());
        assertEquals(PHOTO_2, view.getTag());
        // The dropped result was still cached, so asking again is a hit and returns non-null.
        assertNotNull(loader.loadDrawable(THUMB_1, new ImageLoadTask(view, THUMB_1)));
    }

    @Test
    public void pagerShowsEachPhotoWithTitleAndCaptionAndSwipes() {
        Gallery114750_Content pager = startPager(1);
        View page = page(pager, 1);
        assertEquals("Orange ball", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain orange placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        int pixel = photo.getPixel(10, 10);
        // The pixel at (10, 10) has to be within 16 of cc, 66 and 33 on each channel, which allows
        // for decoding error.
        assertTrue(Math.abs(Color.red(pixel) - 0xcc) < 16 && Math.abs(Color.green(pixel) - 0x66) < 16 && Math.abs(Color.blue(pixel) - 0x33) < 16);

        int width = pager.pager.getWidth();
        long time = SystemClock.uptimeMillis();
        // A drag from 90% to 10% of the width in four steps 10 ms apart, moving right to left,
        // reads as a swipe toward the next page.
        float[] xs = {width * 0.9f, width * 0.6f, width * 0.3f, width * 0.1f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xs[i], 100, 0));
        }
        idle();
        // The swipe moves the pager from page 1 to page 2.
        assertEquals(2, pager.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery114750_Content> controller = Robolectric.buildActivity(Gallery114750_Content.class).setup();
        idle();
        Gallery114750_Content pager = controller.get();
        // The captions menu item toggles every live page, not only the current one.
        shadowOf(pager).clickMenuItem(R.id.captions);
        View current = page(pager, 0).findViewById(R.id.caption_panel);
        View other = page(pager, 1).findViewById(R.id.caption_panel);
        assertEquals(View.INVISIBLE, current.getVisibility());
        // Only the current page fades; the other page switches at once with no animation.
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, other.getVisibility());
        assertNull(other.getAnimation());
        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());

        // A third toggle hides the captions again before recreation, so that hidden state has to
        // come back from saved state.
        shadowOf(pager).clickMenuItem(R.id.captions);
        pager = controller.recreate().get();
        idle();
        pager.pager.moveToPage(2, false);
        idle();
        // Page 2 was never made before, so only the saved state can hide its caption.
        assertEquals(View.INVISIBLE, page(pager, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void aspectRatioImageViewFollowsDrawableWithinAncestorCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.photo_frame);
        activity.setContentView(ancestor, new ViewGroup.LayoutParams(400, 400));
        ShapeDrawable wide = new ShapeDrawable();
        wide.setIntrinsicWidth(200);
        wide.setIntrinsicHeight(100);
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // AT_MOST 1000 leaves plenty of room, so the ratio or the ancestor cap decides the size,
        // not the spec.
        int atMost1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);

        AspectRatioImageView heightFollows = ratioView(activity, ancestor, "1", "1.0", wide);
        heightFollows.measure(exactly300, atMost1000);
        // With the width fixed at 300 and follow set to 1, the height comes from the 200 by 100
        // drawable: 300 × 100 / 200 = 150.
        assertEquals(150, heightFollows.getMeasuredHeight());

        AspectRatioImageView widthFollows = ratioView(activity, ancestor, "2", "1.0", wide);
        widthFollows.measure(atMost1000, exactly300);
        // Follow 2 works the other way: a height of 300 gives a width of 300 × 200 / 100 = 600.
        assertEquals(600, widthFollows.getMeasuredWidth());

        // Both follow: the drawable fits inside half the 400 px ancestor.
        AspectRatioImageView both = ratioView(activity, ancestor, "3", "0.5", wide);
        both.measure(atMost1000, atMost1000);
        assertEquals(200, both.getMeasuredWidth());
        assertEquals(100, both.getMeasuredHeight());

        // No ancestor carries the id: the walk ends at the window's root and the space stays uncapped.
        ancestor.setId(View.NO_ID);
        both.measure(atMost1000, atMost1000);
        assertEquals(1000, both.getMeasuredWidth());
    }

    /**
     * Builds the view from attributes the way inflation would, giving the follow mode, the id of
     * the ancestor that caps it, and equal width and height ratios.
     */
    private static AspectRatioImageView ratioView(Activity activity, ViewGroup ancestor, String follow, String ratio, ShapeDrawable drawable) {
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.follow, follow)
                .addAttribute(R.attr.parentId, "@id/photo_frame")
                .addAttribute(R.attr.widthRatio, ratio)
                .addAttribute(R.attr.heightRatio, ratio)
                .build());
        view.setImageDrawable(drawable);
        // Adding the view under the ancestor puts it below the photo_frame id that parentId names.
        ancestor.addView(view);
        return view;
    }

    @Test
    public void columnGridPicksCountOnceWidthIsKnown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        FrameLayout root = new FrameLayout(activity);
        // The 640 px width gives the manager a measured width to size its columns by.
        root.addView(recycler, new FrameLayout.LayoutParams(640, 100));
        activity.setContentView(root);
        // Before layout has run, the count is still the one passed to the constructor.
        assertEquals(3, manager.getSpanCount());
        idle();
        // Columns a third of the 320 px reference wide: 6 of them fill 640 px.
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void textureLimitsAreRecordedOnceAndBoundDecodedPhotos() {
        Activity activity = Robolectric.buildActivity(Gallery114750.class).setup().get();
        MaxTextureSizeLinearLayout layout = (MaxTextureSizeLinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A plain Canvas is not hardware accelerated, so no limits are recorded.
        layout.onDraw(new Canvas());
        assertEquals(0, TextureLimits.maxWidth);
        // After that software draw, the layout reports willNotDraw, yet a direct onDraw call below
        // still records limits.
        assertTrue(layout.willNotDraw());
        // An accelerated canvas reporting 100 by 200 supplies the limits to record.
        layout.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 100;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 200;
            }
        });
        assertEquals(100, TextureLimits.maxWidth);
        assertEquals(200, TextureLimits.maxHeight);
        // With the limits set, decode doubles the sample size until both sides fit within 100 by
        // 200.
        Bitmap photo = AdManager.getInstance(activity).decode(PHOTO_2).getBitmap();
        assertTrue(photo.getWidth() <= 100 && photo.getHeight() <= 200);

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        layout.removeView(recycler);
        // Removing the recycler from the layout also clears its adapter.
        assertNull(recycler.getAdapter());
    }
}
