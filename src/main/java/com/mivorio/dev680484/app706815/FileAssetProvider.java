/*
 * Content provider that serves files packed in the app's assets, where the URI path minus its
 * leading slash is the asset name. The open calls return a descriptor from AssetManager.openFd and
 * turn any failure into FileNotFoundException with a localized message; query returns one row
 * describing the asset. Insert, update and delete change nothing and return null or 0, and every
 * item is typed image/jpeg whatever its content.
 */
package com.mivorio.dev680484.app706815;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate, which the platform runs before any other call on the provider.
     */
    private AssetManager assetManager;

    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String str) throws FileNotFoundException {
        // Example: a path of "/photos/a.jpg" gives the asset name "photos/a.jpg".
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // openFd throws IOException for an asset stored compressed in the package, which
                // also ends in FileNotFoundException.
                return this.assetManager.openFd(assetName);
            } catch (IOException unused) {
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    public ParcelFileDescriptor openFile(Uri uri, String str) {
        return null;
    }

    /**
     * Same lookup as openAssetFile; the mime filter and the options bundle are not used.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String str, Bundle bundle) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return this.assetManager.openFd(assetName);
            } catch (IOException unused) {
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // Stays 0 when the asset cannot be opened, which selects the column set without _size.
        long length = 0;
        String[] columns;
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                AssetFileDescriptor descriptor = this.assetManager.openFd(assetName);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed at once;
                        // a failure to close is ignored.
                        descriptor.close();
                    } catch (IOException unused) {
                    }
                }
            } catch (IOException unused) {
            }
        }
        // The size column is only reported when the asset length is known
        if (length == 0) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (length == 0) {
            // Display name and _data both hold the last path segment, such as "a.jpg" for the path
            // above.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
