/*
 * Tests the launcher activity's work against the in-process database and the shadowed platform
 * services. Each test empties the database and launches through AppRun. It then checks what the
 * launch pushed or cached, or clicks a gallery button and checks the wallpaper, the Downloads copy
 * with its MediaStore row, or the share intent. readDatabase reads the stored ConfigRecord back
 * and returns null when the path holds nothing.
 */
package com.dravizo.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The gallery's jobs: remote settings, set, save and share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static ConfigRecord readDatabase() {
        // A one-element array lets the anonymous listener hand its value out. The idle delivers
        // the callback before read[0] is returned.
        final ConfigRecord[] read = new ConfigRecord[1];
        FirebaseDatabase.getInstance().getReference(AppRun.PATH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives null when the path holds nothing, which the offline check relies
                // on.
                read[0] = dataSnapshot.getValue(ConfigRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppRun.idle();
        return read[0];
    }

    @Test
    public void emptyDatabaseGetsTheDefaults() throws Exception {
        // With nothing stored, the launch writes its defaults: count 100, boeing equal to the
        // judgement setting, valid 100 and luv false.
        AppRun.launch();

        ConfigRecord pushed = readDatabase();
        assertEquals(100, pushed.agri);
        assertEquals(AppRun.setting("judgement"), pushed.codes.boeing);
        assertEquals(100, AppRun.prefs().getLong("valid", 0));
        assertFalse(AppRun.prefs().getBoolean("luv", true));
    }

    @Test
    public void remoteConfigIsCachedAndAppliesOffline() throws Exception {
        // The first launch stores the defaults under count 100, so the published 101 counts as
        // newer.
        AppRun.launch();
        RemoteConfig codes = AppRun.config();
        codes.boeing = AppRun.setting("sual");
        AppRun.publish(codes);

        // The second launch fetches it: valid becomes 101, the JSON in allegro holds the new
        // boeing and luv turns true.
        AppRun.launch();
        assertEquals(101, AppRun.prefs().getLong("valid", 0));
        assertTrue(AppRun.setting("allegro").contains(codes.boeing));
        assertTrue(AppRun.prefs().getBoolean("luv", false));

        // Emptying the database and dropping the active network makes the next launch offline. luv
        // stays true from the cached config, and readDatabase returning null shows that nothing
        // was written back.
        AppRun.reset();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AppRun.launch();
        assertTrue(AppRun.prefs().getBoolean("luv", false));
        assertNull(readDatabase());
    }

    @Test
    public void setMakesTheSelectionTheWallpaperAndOpensTheAfterSetScreen() throws Exception {
        phenomena app = (phenomena) AppRun.launch().get();
        app.findViewById(R.id.manifold).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFFC82828, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        // examiners and pleasant each count the one set.
        assertEquals(1, AppRun.prefs().getLong("examiners", 0));
        assertEquals(1, AppRun.prefs().getLong("pleasant", 0));
        assertEquals(umrao.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoDownloadsOncePerName() throws Exception {
        phenomena app = (phenomena) AppRun.launch().get();
        ShadowActivity screen = shadowOf(app);
        // Without the storage permission, the first click only asks for it, so nothing is written
        // yet.
        app.findViewById(R.id.lowest).performClick();

        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaperhd_wall_circle.png");
        assertFalse(saved.exists());
        // Drops whatever the first click started, so the final check sees only the activity
        // started after the save.
        screen.getNextStartedActivity();

        shadowOf(app.getApplication()).grantPermissions(asked.requestedPermissions);
        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.findViewById(R.id.lowest).performClick();

        InputStream original = app.getResources().openRawResource(R.drawable.wall_circle);
        // The copy has to match the raw wall_circle resource byte for byte.
        assertArrayEquals(readAll(original), Files.readAllBytes(saved.toPath()));
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // DISPLAY_NAME holds the file's full path. DATE_ADDED is in seconds and must lie within
        // 86400 seconds, one day, of now.
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - values.getAsLong(MediaStore.MediaColumns.DATE_ADDED)) < 86400);
        // hassan and suday count both clicks, including the one that only asked for the
        // permission.
        assertEquals(2, AppRun.prefs().getLong("hassan", 0));
        assertEquals(2, AppRun.prefs().getLong("suday", 0));
        assertEquals(umrao.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws Exception {
        phenomena app = (phenomena) AppRun.launch().get();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permission is granted up front, so the click goes straight to sharing.
        app.findViewById(R.id.thistle).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI with the app's package as authority, backed by
        // images/image.png in the cache directory, and it must decode as a bitmap.
        assertEquals("content://com.dravizo.wallpaperhd/images/image.png", image.toString());
        assertTrue(new File(app.getCacheDir(), "images/image.png").exists());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(image)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // available() is taken as the whole length of the raw resource stream, and the assert
        // checks that one read fills it.
        byte[] data = new byte[in.available()];
        assertEquals(data.length, in.read(data));
        return data;
    }
}
