/*
 * Launches the app in native graphics mode so its window draws real pixels, and saves that picture
 * to target/launch.png. It then checks the stored config and the four-item gallery, moves the
 * selection and samples the preview image.
 */
package com.dravizo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher's activity, its settings and the gallery it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void launchShowsTheGalleryAndPreviewsTheSelection() throws Exception {
        phenomena app = (phenomena) AppRun.launch().get();
        View window = app.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing into it captures the whole
        // window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A non-empty allegro shows that the default config was cached on this first launch.
        assertFalse(AppRun.setting("allegro").isEmpty());
        assertEquals(100, AppRun.prefs().getLong("valid", 0));
        Gallery gallery = app.findViewById(R.id.itself);
        assertEquals(4, gallery.getAdapter().getCount());
        assertTrue(file.length() > 0);

        // Selecting position 2 and idling lets the sportswear preview show that wallpaper.
        gallery.setSelection(2);
        AppRun.idle();
        Bitmap preview = ((BitmapDrawable) ((ImageView) app.findViewById(R.id.sportswear)).getDrawable()).getBitmap();
        // The third wallpaper is the green triangle, its centre in the triangle's colour.
        assertEquals(0xFF28A03C, preview.getPixel(preview.getWidth() / 2, preview.getHeight() * 3 / 5));
    }
}
