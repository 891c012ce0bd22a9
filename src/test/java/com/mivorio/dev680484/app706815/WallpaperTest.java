/*
 * Robolectric tests for saving a photo to the public Pictures folder and setting it as wallpaper
 * from the grid and the pager. Once storage permission is held, each path copies the asset into
 * folder and hands a media URI to a set-as chooser. Without the permission the app asks with
 * request code 2, shows a rationale dialog first when the platform says to, and goes on only after
 * a grant. The last test covers the case where no set-as handler exists.
 */
package com.mivorio.dev680484.app706815;

import static com.mivorio.dev680484.app706815.BrowsingTest.idle;
import static com.mivorio.dev680484.app706815.BrowsingTest.start;
import static com.mivorio.dev680484.app706815.BrowsingTest.startPager;
import static com.mivorio.dev680484.app706815.SharingTest.asset;
import static com.mivorio.dev680484.app706815.SharingTest.chosen;
import static com.mivorio.dev680484.app706815.SharingTest.contextItem;
import static com.mivorio.dev680484.app706815.SharingTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Result array for a single granted permission, passed to onRequestPermissionsResult in the
     * same order as the requested permissions.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    File folder;

    @Before
    public void setUp() {
        // Copies land here, so assertAttached reads them back from this folder by file name.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Basketball Wallpapers");
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Checks that the latest chooser wraps ATTACH_DATA with a media store URI, and that the saved
     * file named copy holds the same bytes as the asset photo.
     */
    void assertAttached(Activity activity, String copy, String photo) throws IOException {
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        assertArrayEquals(asset(photo), read(new FileInputStream(new File(folder, copy))));
    }

    @Test
    public void grantedCopiesPhotoUnderFreeNameAndOffersSetAs() throws IOException {
        grantStorage();
        Gallery114750 gallery = start(Gallery114750.class, null);
        // Group 1 is set-as-wallpaper, and id 1 picks photo_2.jpg.
        assertTrue(gallery.onContextItemSelected(contextItem(1, 1)));
        assertAttached(gallery, "wallpaper.jpg", "photo_2.jpg");

        Gallery114750_Content pager = startPager(2);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Each later copy takes the next free name. wallpaper.jpg already exists, so the pager's
        // copy becomes wallpaper1.jpg and the one after it wallpaper2.jpg.
        assertAttached(pager, "wallpaper1.jpg", "photo_3.jpg");
        assertTrue(pager.onContextItemSelected(contextItem(1, 0)));
        assertAttached(pager, "wallpaper2.jpg", "photo_3.jpg");
    }

    @Test
    public void withoutPermissionAsksWithCode2AndGoesOnOnlyWhenGranted() throws IOException {
        Gallery114750 gallery = start(Gallery114750.class, null);
        // Storage is not granted in this test, so the selection asks for the permission instead of
        // copying.
        gallery.onContextItemSelected(contextItem(1, 0));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity. Taking
        // it here empties the queue, so the null check below only sees starts caused by the
        // results.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        // Denied and empty results both leave the action pending without starting anything. Only
        // GRANTED resumes it, using the photo chosen before the request, which is id 0,
        // photo_1.jpg.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
        assertAttached(gallery, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositiveButton() {
        // Telling the shadow package manager to show a rationale makes both screens open a dialog
        // before any permission request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery114750_Content pager = startPager(0);
        Gallery114750 gallery = start(Gallery114750.class, null);
        for (Activity activity : new Activity[] {pager, gallery}) {
            if (activity == pager) {
                shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
            } else {
                gallery.onContextItemSelected(contextItem(1, 0));
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button only closes the dialog. show reopens it so the positive button
            // can be pressed, and that press then requests with code 2.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertNull(shadowOf(activity).getLastRequestedPermission());
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutSetAsHandlerOpensPickerElseSetsWallpaperDirectly() {
        grantStorage();
        // With activity checking on, startActivity fails for intents that no registered activity
        // resolves, so registering a handler decides which path the app takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery114750_Content pager = startPager(0);
        Gallery114750 gallery = start(Gallery114750.class, null);

        gallery.onContextItemSelected(contextItem(1, 0));
        pager.onContextItemSelected(contextItem(1, 0));
        // One WALLPAPER_CHANGED broadcast after both selections gives two toasts. A second
        // broadcast adds none, so the confirmation is not repeated.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        // Once an activity answers ACTION_SET_WALLPAPER, both screens start that intent instead of
        // setting the wallpaper directly.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        gallery.onContextItemSelected(contextItem(1, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        pager.onContextItemSelected(contextItem(1, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
    }
}
