package com.dravizo.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Date;

/** Starts the app as a launcher would, with the in-process database set as a test needs it. */
final class AppRun {
    /** The database path that the settings name ("artist" + "tonight"). */
    static final String PATH = "apps/wallpaperhd";

    private AppRun() {
    }

    /** An empty database, and the gallery's decodes run as soon as they are asked for. */
    static void reset() {
        FirebaseDatabase.getInstance().getReference(PATH).setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A config that asks for no ad and leaves test mode off. */
    static RemoteConfig config() {
        RemoteConfig codes = new RemoteConfig();
        codes.loch = 100;
        codes.murari = 10;
        codes.pink = 20;
        codes.boeing = "live";
        return codes;
    }

    /** Puts a config in the database under a count above the default one, so a launch fetches it. */
    static void publish(RemoteConfig codes) {
        ConfigRecord data = new ConfigRecord();
        data.agri = 101;
        data.codes = codes;
        FirebaseDatabase.getInstance().getReference(PATH).setValue(data);
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /** Sets the selected wallpaper and opens the after-set screen as the set starts it. */
    static umrao openAfterSet() throws ClassNotFoundException {
        Activity gallery = launch().get();
        gallery.findViewById(R.id.manifold).performClick();
        umrao screen = Robolectric.buildActivity(umrao.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("becky", Context.MODE_PRIVATE);
    }

    static String setting(String name) {
        return prefs().getString(name, "");
    }

    /** Today's count of a kind ("dessert" starts, "leakage" clicks) for the placement named by a setting. */
    static long today(String kind, String placementSetting) {
        String day = new Date(System.currentTimeMillis()).toString().replace("-", "");
        return prefs().getLong(kind + day + setting(placementSetting), 0);
    }
}
