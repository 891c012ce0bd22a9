/*
 * Robolectric tests for sharing. A photo shared from the grid goes out as a content URI of the
 * app's asset provider, and the provider answers type, query and open calls with the bundled asset
 * bytes. The pager instead shares a copy through a file provider with a read grant, and the
 * dashboard shares text naming the app. The static helpers here are also used by WallpaperTest to
 * read streams, load expected assets, fake context menu items and unwrap chooser intents.
 */
package com.mivorio.dev680484.app706815;

import static com.mivorio.dev680484.app706815.BrowsingTest.start;
import static com.mivorio.dev680484.app706815.BrowsingTest.startPager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Authority and folder path of the asset provider for the first gallery; appending a file name
     * gives the URI that the provider serves from the asset of that name under
     * Gallery114750/gallery_0.
     */
    static final String ASSET_URI = "content://com.mivorio.dev680484.app706815.provider.FileAssetProvider/Gallery114750/gallery_0/";

    /**
     * Copies the whole stream in 4096-byte chunks until read returns -1, then closes it, so
     * callers must not use the stream afterwards.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        // Expected bytes come straight from AssetManager, so the provider output and the saved
        // copies are compared with the real file.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery114750/gallery_0/" + name));
    }

    /**
     * Context menu handlers dispatch on both group and item id, so the fake item carries both. In
     * these tests group 3 shares, and the id picks the photo: id 1 yields photo_2.jpg.
     */
    static RoboMenuItem contextItem(int group, int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and a second call for the same start finds nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridSharesPhotoThroughAssetProvider() {
        Gallery114750 gallery = start(Gallery114750.class, null);
        assertTrue(gallery.onContextItemSelected(contextItem(3, 1)));
        Intent send = chosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(ASSET_URI + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesAssetsToOtherApps() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(ASSET_URI + "photo_1.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        Cursor row = resolver.query(photo, null, null, null, null);
        row.moveToFirst();
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_display_name")));
        // _size matches the asset's byte length, so the provider reports the real file size rather
        // than a placeholder.
        assertEquals(asset("photo_1.jpg").length, row.getLong(row.getColumnIndex("_size")));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_data")));
        row.close();
        assertArrayEquals(asset("photo_1.jpg"), read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));
        assertArrayEquals(asset("photo_1.jpg"), read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));

        // A name with no matching asset still returns a cursor, but without a _size column.
        // Opening it throws FileNotFoundException with the URI in the message.
        Uri missing = Uri.parse(ASSET_URI + "missing.jpg");
        Cursor unknown = resolver.query(missing, null, null, null, null);
        assertEquals(-1, unknown.getColumnIndex("_size"));
        unknown.close();
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void pagerSharesCopyThroughFileProvider() throws IOException {
        // startPager(2) opens the third photo, so the shared copy must hold the bytes of
        // photo_3.jpg.
        Gallery114750_Content pager = startPager(2);
        shadowOf(pager).clickMenuItem(R.id.share);
        Intent send = chosen(pager);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app706815.provider", stream.getAuthority());
        // The stream URI belongs to the app's own provider authority, so the chooser target can
        // read it only through this read permission grant.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset("photo_3.jpg"), read(pager.getContentResolver().openInputStream(stream)));

        // The pager's share context item also ends in a send intent wrapped in a chooser.
        assertTrue(pager.onContextItemSelected(contextItem(3, 0)));
        assertEquals(Intent.ACTION_SEND, chosen(pager).getAction());
    }

    @Test
    public void dashboardSharesTheApp() {
        MainActivity dashboard = start(MainActivity.class, null);
        shadowOf(dashboard).clickMenuItem(R.id.share);
        String text = chosen(dashboard).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text opens with the app name and ends with the package name as an id=
        // parameter.
        assertTrue(text.startsWith("Basketball Wallpapers "));
        assertTrue(text.endsWith("id=com.mivorio.dev680484.app706815"));
    }
}
