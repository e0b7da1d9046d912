package android.app.wallpaper;

/** Named by Robolectric 4.18.1's wallpaper shadow and missing from android-all 15. */
public class WallpaperDescription {
}
