/*
 * Shows the app's bundled asset photos in a swipeable pager and lets the user toggle captions,
 * share the current photo, or set it as wallpaper. Each page is a PhotoViewerFragment built from
 * the same index in the photo-file, title and caption string arrays, and getPhotoPath turns an
 * index into an asset path under a fixed folder prefix. Sharing copies the asset into private app
 * files and hands out a FileProvider Uri. Setting a wallpaper first passes through
 * checkStoragePermission and then either writes the asset straight to WallpaperManager or exports
 * a public copy and offers it through a "set as" chooser. Caption visibility lives in one flag
 * that is saved across recreation and pushed to live fragments through weak references kept by the
 * adapter.
 */
package com.mivorio.dev680484.app706815;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery114750_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Both are created in onCreate; every menu, page and permission callback below reads them, so
     * none of those may run before onCreate.
     */
    PhotoPagerAdapter photoAdapter;   PhotoViewPager pager;
    /**
     * permissionRequestCode is set to 2 in checkStoragePermission, the same code
     * onRequestPermissionsResult switches on.
     */
    private int permissionRequestCode;    int startIndex;
    /**
     * Static, so one rule object is shared by every instance of this screen;
     * shouldShowInterstitial asks it with the placement "none".
     */
    private static MivorioActivity.AdRules adRules = new MivorioActivity.AdRules();
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useExtrasIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Set just before a direct WallpaperManager write and cleared on an IOException there or by
     * WallpaperSetReceiver after it shows the success toast.
     */
    private boolean wallpaperPending;
    /**
     * Current caption toggle; new fragments get it from getItem, live ones through
     * updateFragmentCaptions and the weak-reference loop.
     */
    private boolean captionsVisible;
    private AdManager adManager;
    private Uri exportImage(int row, boolean forWallPaper) {
        String fileName = "";
        String suffix = "";
        if (getPhotoPath(row) != "") {
            Uri mediaUri = Uri.parse(getPhotoPath(row));
            if (mediaUri != null) {
                String path = mediaUri.getLastPathSegment();
                fileName = path;
                // The extension starts at the last dot of the last path segment, e.g. "sunset.png"
                // gives ".png".
                suffix = path.substring(path.lastIndexOf("."));
                if (forWallPaper) {
                    if (path != null && !"".equals(path)) {
                        suffix = path.substring(path.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (path == null || "".equals(path)) {
                    fileName = "image";
                    suffix = ".jpg";
                }
            }
        }
        Uri fileUri = null;
        if (!"".equals(fileName)) {
            File dir = null;
            // The public Pictures directory call exists only from API 8, so older devices build
            // the same path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Basketball Wallpapers");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Basketball Wallpapers");
            }
            if (!dir.exists())
                dir.mkdirs();
            String uri = null;
            uri = dir.getAbsolutePath();
            if (uri != null) {
                uri = uniqueFileName(uri, fileName, suffix);
            }
            if (uri != null) {
                fileUri = Uri.parse(uri);
                if (fileUri != null) {
                    File file = new File(fileUri.getPath());
                    if (file != null) {
                        try {
                            // openFd works only for assets stored uncompressed. Otherwise it
                            // throws an IOException, which is caught below, where a partly
                            // written copy is deleted.
                            AssetFileDescriptor afd = getResources().getAssets().openFd(getPhotoPath(row));
                            copyAssetToFile(afd, file);
                            // The scan request lets the media store pick up the new copy;
                            // getMediaStoreUri also inserts it itself when no row exists yet.
                            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                            this.sendBroadcast(i);
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                        }
                    }
                }
            }
        }
        return fileUri;
    }
    // Looks the file up in the media store and registers it there if it is missing.
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (c != null) {
            c.close();
        }
        return uri;
    }
    // Appends an increasing number to the name until no file with that name exists.
    private static String uniqueFileName(String path, String fileName, String ext) {
        String uniqueUri = null;
        int suffix = 0;
        String fullName = fileName + ext;
        File uniqueFile = new File(path, fullName);
        while (uniqueFile.exists()) {
            fullName = fileName + Integer.toString(++suffix) + ext;
            uniqueFile = new File(path, fullName);
        }
        if (uniqueFile != null)
            uniqueUri = "file://" + path + File.separator + fullName;
        return uniqueUri;
    }
    /**
     * The bounds check lets onPageScrolled pass position + 1 on the last page harmlessly. The
     * fragment comes through the adapter's instantiateItem, which also refreshes that position's
     * weak reference.
     */
    private void updateFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < photoAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }
    /**
     * Streams the asset through an 8 KB buffer; any IOException is logged and rethrown so
     * exportImage can delete the partly written file. Both streams are closed in the finally
     * block.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * The same listener receives both OK and Cancel; callers tell them apart by the which
     * argument, as checkStoragePermission does.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }
    /**
     * Copies the row's asset into the app's private files directory and returns an ACTION_SEND
     * intent carrying a FileProvider Uri under the authority package name + ".provider". The
     * result is null when sharing is off, the row has no path, or any step of the copy or Uri
     * lookup throws; streams are closed on that error path.
     */
    private Intent buildShareIntent(int row) {
        String shareFileName = null;
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            if (getPhotoPath(row) == "") {
                shareIntent = null;
            } else {
                String extension = null, path = null;
                InputStream myInput = null;
                FileOutputStream fos = null;
                extension = getPhotoPath(row);
                extension = extension.substring(extension.lastIndexOf("."));
                // The name is the current millisecond clock plus the asset's extension, e.g.
                // "<millis>.jpg", so repeated shares write separate files.
                shareFileName = "" + System.currentTimeMillis() + extension;
                File shareFile = new File(this.getFilesDir(), shareFileName);
                path = getPhotoPath(row);
                try {
                    myInput = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    // The loop stops at the first read that returns 0 or -1, the latter marking
                    // end of stream.
                    int length = myInput.read(buffer, 0, 1024);
                    fos = new FileOutputStream(shareFile);
                    while (length > 0) {
                        fos.write(buffer, 0, length);
                        length = myInput.read(buffer, 0,
                                1024);
                    }
                    fos.close();
                    myInput.close();
                    Uri imageURI = FileProviderWrapper.getUriForFile(
                            this.getApplicationContext(),
                            this.getPackageName() + ".provider", shareFile);
                    // The read grant lets the receiving app open the content Uri without any
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                } catch (Exception e) {
                    shareIntent = null;
                    try {
                        if (fos != null) fos.close();
                        if (myInput != null) myInput.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
        return shareIntent;
    }
    /**
     * Returns null when sharing is off or buildShareIntent failed; both callers check for null
     * before startActivity.
     */
    private Intent createShareChooser(int row) {
        Intent shareChooser = null;
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(row);
            if (shareIntent != null) {
                String title = getString(R.string.share_using);
                shareChooser = Intent.createChooser(shareIntent, title);
            }
        }
        return shareChooser;
    }
    /**
     * Reloads the string array on each call. An out-of-range row gives ""; otherwise the result is
     * the entry under the fixed asset folder, e.g. entry "a.jpg" at row 0 gives
     * "Gallery114750/gallery_0/a.jpg".
     */
    private String getPhotoPath(int row) {
        String photoPath = "";
        Resources res = this.getResources();
        String photoPaths[] = res.getStringArray(
                R.array.Gallery114750_photo_files);
        if (row >= 0 && row < photoPaths.length && photoPaths[row] != "") {
            photoPath = "Gallery114750" + '/' + "gallery_0" + '/' + photoPaths[row];
        }
        return photoPath;
    }
    /**
     * Before Gingerbread, unless WallpaperHelper.useSetAsIntent(), the asset is written straight
     * to WallpaperManager. In every other case it is exported and offered through the "set as"
     * chooser.
     */
    private void setAsWallpaper(int row) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsIntent()) {
                String photoPath = this.getPhotoPath(row);
                if (photoPath != "") {
                    try {
                        // The flag goes up before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows a successful write shows the success toast.
                        this.wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(wallpaperStream);
                        wallpaperStream.close();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.setImageAsWallpaper(row);
            }
        }
    }
    /**
     * Exports a copy, swaps its file Uri for a media store content Uri and offers it through an
     * ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, WallpaperHelper's
     * fallback handler is launched when present; otherwise the asset is written straight to
     * WallpaperManager, as in setAsWallpaper. A failed media store lookup shows the failure toast.
     */
    private void setImageAsWallpaper(int row) {
        if (wallpaperEnabled) {
            String photoPath = this.getPhotoPath(row);
            if (photoPath != "") {
                // wallpaperEnabled is always true inside this branch, so the export is named after
                // "wallpaper".
                Uri uri = this.exportImage(row, wallpaperEnabled);
                File exportedFile = new File(uri.getPath());
                // Receiving apps get the media store content Uri, to which the read and write
                // grant flags below apply.
                uri = getMediaStoreUri(this, exportedFile);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, chooserTitle);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.launchFallbackHandler(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(wallpaperStream);
                                        wallpaperStream.close();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Both wallpaper entry points go through here, since exportImage writes to public external
     * storage. With the permission already granted, the current page is set as wallpaper at once.
     * Otherwise the permission is requested with code 2, after a rationale dialog when the
     * platform asks for one; in that dialog only OK leads to the request. The flow resumes in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery114750_Content.this,
                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            int currentItem = pager.getCurrentItem();
            this.setAsWallpaper(currentItem);
        }
    }
    /**
     * wallpaperEnabled comes from AppFlags; caption visibility starts equal to captionsEnabled and
     * onCreate may replace it from saved state.
     */
    public Gallery114750_Content() {
        super();
        this.startIndex = -1;
        this.useExtrasIndex = true;
        this.wallpaperEnabled = !AppFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.adManager = null;
    }
    @Override
    protected final boolean isDetailActivity() {
        return true;
    }
    @Override
    protected final String getActivityType() {
        return "Photo";
    }
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery114750_activity_title);
    }
    @Override
    protected final boolean shouldShowInterstitial() {
        return adRules.shouldShow(this, "none");
    }
    @Override
    protected final void loadContentView() {
        setContentView(R.layout.photo_main);
    }
    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style from the
     * superclass is returned unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int originalResId = super.getThemeStyle();
        int resId;
        if (originalResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (originalResId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        } else {
            resId = originalResId;
        }
        return resId;
    }
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdController.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Switches on the group ids given in onCreateContextMenu: 1 starts the wallpaper flow and 3
     * shares; 2 is consumed with no action. All act on the pager's current page, not on the view
     * that opened the menu, and other groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int rowPosition = this.pager.getCurrentItem();
        if (rowPosition != AdapterView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent chooser = createShareChooser(rowPosition);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
    /**
     * captionsVisible is settled before the adapter exists because getItem hands it to each new
     * fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean(
                    "CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.adManager = AdManager.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity; onDestroy unregisters the same receiver
        // object.
        this.registerReceiver(wallpaperReceiver, filter);
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // Converts a 16dp page gap to pixels for this screen, e.g. 32 px at density 2.0; the cast
        // drops any fraction.
        float fPageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, outMetrics);
        pager.setPageMargin((int) fPageMargin);
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);
        if (useExtrasIndex) {
            Bundle extras = getIntent().getExtras();
            int extrasIndex = -1;
            if (extras != null) {
                extrasIndex = extras.getInt("index_position", -1);
            }
            // -1 is both the default and the "no index" value, so only a supplied index moves the
            // pager, and without animation.
            if (extrasIndex != -1) {
                pager.moveToPage(extrasIndex, false);
            }
        }
        AdController.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }
    /**
     * The group ids 1 and 3 used here are what onContextItemSelected switches on; each item
     * appears only when its feature is enabled.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * Share is added in code as an always-visible action with id R.id.share, which
     * onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareAction = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareAction != null) {
                shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareAction.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }
    /**
     * Captions toggles the shared flag, animating it on the current page and applying it at once
     * to every other fragment still alive. Share and set-as-wallpaper act on the current page, the
     * latter through the permission check.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentPage = pager.getCurrentItem();
                this.updateFragmentCaptions(currentPage, this.captionsVisible, true);
                PhotoViewerFragment fragment;
                // Only fragments that are still alive are updated; new ones pick up the state on creation.
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    fragment = null;
                    WeakReference<Fragment> ref = photoAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment) ref.get();
                    }
                    // The current page is skipped because it was already updated with animation
                    // above.
                    if (i != currentPage && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                result = true;
                break;
            case R.id.share:
                int currentItem = pager.getCurrentItem();
                Intent chooser = this.createShareChooser(currentItem);
                if (chooser != null) {
                    startActivity(chooser);
                }
                result = true;
                break;
            case R.id.set_as_wallpaper:
                this.checkStoragePermission();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    @Override
    public final void onPageScrollStateChanged(int value) {
    }
    /**
     * Updates both the page being left and the one sliding in, so the incoming page already shows
     * the current caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragmentCaptions(position, this.captionsVisible, false);
        this.updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }
    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        this.updateFragmentCaptions(position, this.captionsVisible, false);
    }
    public void onPause() {
        super.onPause();
    }
    /**
     * Case 2 is the code used by checkStoragePermission. Only one permission is requested, so only
     * the first result is checked; a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Reads the same "CaptionState" key as onCreate, with true when it is missing.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean(
                    "CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    public void onResume() {
        super.onResume();
    }
    /**
     * Written under "CaptionState" so onCreate and onRestoreInstanceState can read it back after
     * recreation.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }
    public void onStart() {
        super.onStart();
    }
    public void onStop() {
        super.onStop();
    }
    /**
     * A field, so the object registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Shows the success toast only while wallpaperPending is set and then clears it, so wallpaper
     * changes from elsewhere or later broadcasts show nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery114750_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                Gallery114750_Content.this.wallpaperPending = false;
            }
        }
    }
    /**
     * Page count is the length of the photo-file array. Each page pairs the same index in the
     * file, title and caption arrays, so those arrays must be at least as long. fragmentRefs lets
     * the activity reach live fragments without keeping them alive: an entry is replaced on each
     * instantiateItem and cleared on destroyItem.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its get() now returns null, which the caption loop in
            // onOptionsItemSelected skips.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
        @Override
        public final int getCount() {
            return Gallery114750_Content.this.getResources().getStringArray(
                    R.array.Gallery114750_photo_files).length;
        }
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoPaths = res.getStringArray(
                        R.array.Gallery114750_photo_files);
                String[] photoTitles = res.getStringArray(
                        R.array.Gallery114750_photo_titles);
                String[] photoCaptions = res.getStringArray(
                        R.array.Gallery114750_photo_captions);
                if (photoPaths != null && photoTitles != null
                        && photoCaptions != null) {
                    // Builds the same asset path that getPhotoPath gives; the fragment starts with
                    // the current caption state and the shared AdManager.
                    String url = "Gallery114750" + '/' + "gallery_0" + '/' + photoPaths[position];
                    fragment = PhotoViewerFragment.newInstance(
                            url, photoTitles[position],
                            photoCaptions[position], captionsVisible, adManager);
                }
            }
            return fragment;
        }
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Clears the old reference before storing a new one for this position.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }
}
