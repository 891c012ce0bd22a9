/*
 * Shows a grid of bundled asset photos, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square columns from the
 * display and attaches PhotoAdapter, whose ThumbnailHolder sends taps to onItemClick and builds
 * the context menu. onContextItemSelected checks storage permission, remembering selectedPosition
 * across the asynchronous request so that onRequestPermissionsResult can act on the same photo.
 * The wallpaper path copies the asset into a public pictures folder, resolves a MediaStore URI and
 * opens a chooser, or calls WallpaperManager directly. The wallpaperPending flag is shared with
 * WallpaperReceiver, which confirms success when the system reports a wallpaper change.
 */
package com.mivorio.dev680484.app706815;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery114750 extends MivorioActivity implements ItemClickListener {
    /**
     * Evaluated once when the class loads. It also decides whether ThumbnailHolder adds the
     * wallpaper menu entry, so the menu and the action handlers always agree.
     */
    private static final boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();

    /**
     * Constant true, so the share entry is always added and ThumbnailHolder always registers its
     * context menu listener.
     */
    private static final boolean shareEnabled = true;

    /**
     * Static, so one AdRules instance serves every instance of this activity.
     */
    private static AdRules adRules = new AdRules();

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before the rationale dialog appears, because the dialog's listener reads this field
     * later when it requests the permission.
     */
    int permissionRequestCode;

    /**
     * Kept across the permission request, because onRequestPermissionsResult gets no position of
     * its own.
     */
    private int selectedPosition;

    /**
     * -1 means not yet loaded. onCreate fills it from IndexPreferences only in that case.
     */
    int photoIndex = -1;

    private int lastIndex = -1;

    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so the success toast appears for this app's own change only.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private static final int COLUMN_WIDTH_DIVISOR = 3;
    /**
     * Both values are computed in onCreate from the display. layoutType 1 selects the grid layout.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    private Uri copyAssetToPictures(int position, boolean useWallpaperPrefix) {
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String srcFilePrefix = "image";
                String srcFileSuffix = ".jpg";
                String srcFileName = assetUri.getLastPathSegment();
                // Takes the extension from the last dot, for example "court.png" gives ".png".
                srcFileSuffix = srcFileName.substring(srcFileName.lastIndexOf("."));
                // With the wallpaper flag the base name becomes "wallpaper", giving
                // "wallpaper.png", "wallpaper1.png" and so on. Without it the whole asset name is
                // kept as the prefix, so "court.png" becomes "court.png.png".
                if (useWallpaperPrefix) {
                    if (srcFileName != null && !"".equals(srcFileName)) {
                        srcFilePrefix = "wallpaper";
                        srcFileSuffix = srcFileName.substring(srcFileName.lastIndexOf("."));
                    } else {
                        srcFilePrefix = "wallpaper";
                        srcFileSuffix = ".jpg";
                    }
                } else {
                    if (srcFileName != null && !"".equals(srcFileName)) {
                        srcFilePrefix = srcFileName;
                    } else {
                        srcFilePrefix = "image";
                        srcFileSuffix = ".jpg";
                    }
                }
                File appDirectory;
                // From API 8 the platform call supplies the Pictures directory. On older builds
                // the same path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    appDirectory = new File(picturesDir, File.separator + "Basketball Wallpapers");
                } else {
                    File picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures");
                    appDirectory = new File(picturesDir, File.separator + "Basketball Wallpapers");
                }
                // The folder tree is created on first use so that FileOutputStream has a parent
                // directory to write into.
                if (!appDirectory.exists()) {
                    appDirectory.mkdirs();
                }
                String appDirectoryPath = appDirectory.getAbsolutePath();
                Uri dstFileUri = null;
                String destUriString = null;
                if (appDirectoryPath != null) {
                    destUriString = buildUniqueFileUri(appDirectoryPath, srcFilePrefix, srcFileSuffix);
                }
                File dstFile = null;
                if (destUriString != null) {
                    dstFileUri = Uri.parse(destUriString);
                    if (dstFileUri != null) {
                        dstFile = new File(dstFileUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        copyAssetToFile(
                                getResources().getAssets().openFd(assetPath),
                                dstFile
                        );
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                dstFileUri
                        );
                        // The scan broadcast asks the media scanner to index the new file.
                        // getMediaStoreUri still inserts a row itself if none exists yet.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes the partly written file so that a later call does not treat a
                        // truncated copy as a real image.
                        dstFile.delete();
                    }
                }
                // This URI is returned even when the copy threw. The partial file is deleted, so
                // getMediaStoreUri then finds no row and no file, and returns null.
                return dstFileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore row whose _data column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that row's _ID appended. If there is no row but the file exists,
     * it inserts a row holding only DATA and returns the Uri from insert. It returns null when
     * neither is found. The finally block closes the cursor on every return path.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] projection = { MediaStore.Images.Media._ID };
        ContentValues values = null;
        Cursor cur =  cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                "_data=? ", new String[] { filePath }, null);
        try {
            if (cur != null && cur.moveToFirst()) {
                int idIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
                int imageId = cur.getInt(idIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (imageFile.exists()) {
                values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                ContentResolver contentResolver = context.getContentResolver();
                return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cur != null) cur.close();
        }
    }

    private static String buildUniqueFileUri(String path, String namePrefix, String nameSuffix) {
        int count = 0;
        String fileName = namePrefix + nameSuffix;
        File file = new File(path, fileName);
        while(file.exists()){
            count++;
            fileName = namePrefix + count + nameSuffix;
            file = new File(path, fileName);
        }
        fileName = "file://" + path + File.separator + fileName;
        return fileName;
    }

    /**
     * Streams the asset in 8192-byte chunks through buffered streams. Any IOException is printed
     * and rethrown, so the caller can delete the partial file. The finally block closes both
     * streams whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File file) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int count;
            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset under the fixed gallery folder, using the
     * photo_files array. PhotoAdapter shows thumbnails from photo_index_files at the same
     * position, so the two arrays are indexed in parallel. An empty entry yields "".
     */
    private String getAssetPath(int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery114750_photo_files);
        if (photoFiles[position] != "") {
            return "Gallery114750/gallery_0/" + photoFiles[position];
        }
        return "";
    }


    /**
     * Does nothing when wallpaper is disabled. From Gingerbread onward, or when WallpaperHelper
     * asks for it, it goes through the "set as" chooser. Otherwise it streams the asset straight
     * into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsIntent()) {
            startSetAsIntent(position);
        } else {
            // Older devices set the wallpaper directly from the asset
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast
                    // this call causes finds it set and shows the success toast.
                    wallpaperPending = true;
                    final InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                } catch(IOException ioe) {
                    // The flag is cleared on failure, so a later wallpaper change made by another
                    // app does not produce a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(
                            Gallery114750.this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        }
    }

    /**
     * Shows the success toast at most once per pending change and then clears the flag. Broadcasts
     * that arrive while the flag is false are ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        public void onReceive(Context ctx, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset to shared storage, turns the file into a MediaStore content URI, and offers
     * it to any app handling ACTION_ATTACH_DATA, granting read and write access. If no app can
     * take the intent, it uses WallpaperHelper's fallback handler when one exists, or else sets
     * the wallpaper directly from the asset. If no MediaStore URI is found, it shows a failure
     * toast.
     */
    private void startSetAsIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        };
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // wallpaperEnabled is always true here because of the early return above, so the copy
            // is always named with the "wallpaper" prefix.
            Uri uri = copyAssetToPictures(position, wallpaperEnabled);
            Uri osUri = getMediaStoreUri(this, new File(uri.getPath()));
            if (osUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(osUri, "image/*");
                // The MIME type is given both as the intent type and as a "mimeType" extra.
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent appIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The chooser is started as a new task.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(appIntent);
                } catch(ActivityNotFoundException anfe) {
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.launchFallbackHandler(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // This follows the same direct path as setAsWallpaper, raising
                                    // the flag before setStream so that WallpaperReceiver reports
                                    // success.
                                    wallpaperPending = true;
                                    final InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch(IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(
                                            Gallery114750.this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG
                                    ).show();
                                }
                            }
                        } catch(NullPointerException npe) {

                        }
                    }
                }
            } else {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the detail activity class by name at run time and passes the tapped position as
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail activity in the back
     * stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            final Class<?> contentClass = Class.forName("com.mivorio.dev680484.app706815.Gallery114750_Content");
            final Intent contentIntent = new Intent(this, contentClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            Navigator.startActivity(this, contentIntent);
        } catch(ClassNotFoundException cnfe) { }
    }

    @Override
    protected final boolean isAdsEnabled() { return false; };

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    };

    @Override
    protected final String getIndexTitle() { return "Photo Index"; };

    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery114750_activity_title); }

    /**
     * Defers to the shared AdRules with the key "none".
     */
    @Override
    protected final boolean shouldShowAd() { return adRules.shouldShow(this, "none"); };

    @Override
    protected final void setContentLayout() { setContentView(R.layout.photo_index_main); };

    @Override
    public final void setupAds() {
        super.setupAds();
        // Ads load into contentAdLayout both here and at the end of onCreate.
        AdController.loadAds(this, findViewById(R.id.contentAdLayout));
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ThumbnailHolder encodes the adapter position as the item id and the action as the group id:
     * 1 for wallpaper and 3 for share. An id of -1 means the holder had no adapter position, so
     * the item is handed to the superclass. Group 2 is consumed without any action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        };
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The request code and position are stored before any asynchronous step, so
                    // the dialog callback and onRequestPermissionsResult both see them.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // If permission is already granted, the wallpaper is set at once. If a
                    // rationale is due, a dialog is shown, and only its OK button requests the
                    // permission. Otherwise the permission is requested directly with the literal
                    // 2, which equals permissionRequestCode.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery114750.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    };
                                }
                            };
                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // Shares the asset through the app's content provider by appending the asset path
                // to its authority URI, for example
                // ".../FileAssetProvider/Gallery114750/gallery_0/court.jpg". The type is always
                // image/jpeg, and no chooser starts when the position has no asset path.
                if (shareEnabled) {
                    Intent chooserIntent = null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev680484.app706815.provider.FileAssetProvider/"
                                        .concat(String.valueOf(assetPath))));
                        chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views are built, pairing with the unregister call
        // in onDestroy.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (photoIndex == -1) {
            photoIndex = IndexPreferences.getIndex(this);
        }

        // setupActivity must run before findViewById, because the recycler view is looked up in
        // the layout it sets up.
        this.setupActivity();
        recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null) {
            final Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The column width starts at a third of the shorter display side. Portrait 1080x1920
            // gives min(360,640)=360 and 1080/360=3 spans, so the width stays 360. Landscape
            // 1920x1080 gives 360, then 1920/360=5 with a fraction, so the span is rounded up to 6
            // and the width becomes 1920/6=320. Rounding the span up and then dividing the width
            // again lets the columns fill the whole width.
            columnWidth = Math.min(display.getWidth() / COLUMN_WIDTH_DIVISOR, display.getHeight() / COLUMN_WIDTH_DIVISOR);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double)display.getWidth() / (double)columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1, so a grid with spanCount columns is used. Any other value
            // gives a single-column list.
            switch (layoutType) {
                case 0: { layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: { layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: { layoutManager = new LinearLayoutManager(this); }
            }
            recyclerView.setLayoutManager(layoutManager);
            // The recomputed column width becomes the square thumbnail size, and the activity
            // itself receives item clicks.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(
                        new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdController.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. When the first result is a grant, the photo remembered
     * in selectedPosition is set as wallpaper. A denial, or an empty result array from a cancelled
     * request, does nothing. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    };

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



    /**
     * Reads the thumbnail file names once in the constructor. The item count is the length of that
     * array, and each row shows the asset with that name under the gallery folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        int arrayResId = R.array.Gallery114750_photo_index_files;

        private final LayoutInflater inflater;
        private AdManager imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = AdManager.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            };

            // The view is tagged with the path it should now show, because holders are recycled
            // across positions.
            final String assetPath = "Gallery114750/gallery_0/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
            thumbnailHolder.thumbnail.setTag(assetPath);
            // When the loader returns a cached drawable, it is shown at once and the tag is
            // cleared. When it returns null, the view keeps its tag and its current drawable.
            BitmapDrawable cachedImage = imageLoader.loadDrawable(assetPath, task);
            if (cachedImage != null) {
                thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context, so the constructor's inflater is not used here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Forwards taps to the click listener and builds the long-press menu for one thumbnail.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // shareEnabled is always true, so the context menu listener is always registered.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a square of thumbSize on each side, matching the
                    // computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while the holder is being removed, and that
                    // value is passed on to onItemClick unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, and the group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
