package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, which
 * SDK 35 lacks, so WallpaperManager could not load at all without it.
 */
public final class WallpaperDescription {
}
