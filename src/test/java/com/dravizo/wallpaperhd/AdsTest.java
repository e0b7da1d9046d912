/*
 * Runs the ad slots end to end. Each test empties the database, publishes a RemoteConfig whose
 * outbreak text fills one slot, starts screens through AppRun and reads the results back from the
 * stored preferences. adShown compares two stored settings, and today reads a day's start or click
 * count for a placement. Interstitial loads are posted to the main looper, so a test idles after
 * each launch, resume or browse before it checks what loaded or showed.
 */
package com.dravizo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The ad slots as the screens run them, through AdManager and the ad networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An AdMob slot with no fee, five starts and clicks a day, asked for on every call. */
    private static final String ADMOB = "admob,unit-1,0,5,5,0,1,101";

    @Before
    public void setUp() {
        AppRun.reset();
    }

    /**
     * An absent setting reads as empty text, so two absent settings also count as equal here.
     */
    private static boolean adShown() {
        return AppRun.setting("appealing").equals(AppRun.setting("tasty"));
    }

    /** Publishes slot 21, asked for at launch. */
    private static void publishLaunchSlot(String slot) {
        RemoteConfig codes = AppRun.config();
        codes.outbreak21 = slot;
        AppRun.publish(codes);
    }

    /** Publishes slot 22, asked for from the first thumbnails drawn on. */
    private static void publishBrowsingSlot(String slot) {
        RemoteConfig codes = AppRun.config();
        // murari and pink drop from the config's 10 and 20 to 0, so the six thumbnail draws in
        // browse are enough to pass murari.
        codes.murari = 0;
        codes.pink = 0;
        codes.outbreak22 = slot;
        AppRun.publish(codes);
    }

    /** Lets the gallery draw thumbnails until the config's murari is passed. */
    private static void browse(phenomena app) {
        Gallery gallery = app.findViewById(R.id.itself);
        Adapter thumbnails = gallery.getAdapter();
        // Positions run 0, 1, 2, 3, 0, 1 over the gallery's four wallpapers, and a null
        // convertView passes no view to reuse.
        for (int i = 0; i < 6; i++) {
            thumbnails.getView(i % 4, null, gallery);
        }
        AppRun.idle();
    }

    @Test
    public void launchSlotShowsAtOnceUntilTheDaysCap() throws Exception {
        // Fee 0, one start a day, five clicks, randomness 0, period 1 and limit 101.
        publishLaunchSlot("admob,unit-21,0,1,5,0,1,101");

        AppRun.launch();
        assertTrue(adShown());
        assertEquals(1, AppRun.today("dessert", "casting"));
        assertEquals(1, AppRun.today("dessert", "watson"));

        // The second launch on the same day finds the start count already at the cap of 1, so no
        // ad shows and casting stays at 1.
        AppRun.launch();
        assertFalse(adShown());
        assertEquals(1, AppRun.today("dessert", "casting"));
    }

    @Test
    public void browsingSlotIsPreloadedShownWhileBrowsingAndPreloadedAgainOnResume() throws Exception {
        publishBrowsingSlot(ADMOB);
        ActivityController<? extends Activity> launch = AppRun.launch();
        phenomena app = (phenomena) launch.get();
        InterstitialAd preloaded = AdManager.adMobInterstitialB;
        assertTrue(preloaded.isLoaded());

        // A resume while the preloaded ad is still loaded keeps the same instance and shows
        // nothing.
        launch.pause().resume();
        AppRun.idle();
        assertSame(preloaded, AdManager.adMobInterstitialB);
        assertFalse(adShown());

        browse(app);
        assertTrue(adShown());
        assertEquals(1, AppRun.today("dessert", "downtime"));

        // Showing cleared the loaded flag, so this resume puts a new interstitial in place, and
        // the idle loads it.
        launch.pause().resume();
        AppRun.idle();
        assertNotSame(preloaded, AdManager.adMobInterstitialB);
        assertTrue(AdManager.adMobInterstitialB.isLoaded());
    }

    @Test
    public void feeOpensThePreAdScreenAndTheAdShowsOnlyWhenItReturnsOk() throws Exception {
        // A fee of 1500 sends the gallery to the pre-ad screen instead of showing the ad, and the
        // waits below idle the same 1500 ms.
        publishBrowsingSlot("admob,unit-22,1500,5,5,0,1,101");
        phenomena app = (phenomena) AppRun.launch().get();
        browse(app);
        ShadowActivity gallery = shadowOf(app);
        Intent preAd = gallery.getNextStartedActivity();
        assertEquals(edits.class.getName(), preAd.getComponent().getClassName());
        assertEquals(AppRun.setting("diluted"), preAd.getStringExtra("assist"));

        // Back finishes with the default RESULT_CANCELED. Idling past the delay then checks that
        // the delayed runnable sees isFinishing and leaves that result alone.
        edits left = Robolectric.buildActivity(edits.class, preAd).setup().get();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        // receiveResult hands the result to the gallery, so a cancel leaves the ad unshown and a
        // later OK shows it.
        gallery.receiveResult(preAd, Activity.RESULT_CANCELED, null);
        assertFalse(adShown());

        edits waited = Robolectric.buildActivity(edits.class, preAd).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(waited.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waited).getResultCode());
        gallery.receiveResult(preAd, Activity.RESULT_OK, null);
        assertTrue(adShown());
    }

    @Test
    public void afterSetSlotShowsAtOnce() throws Exception {
        RemoteConfig codes = AppRun.config();
        codes.outbreak41 = ADMOB;
        AppRun.publish(codes);

        AppRun.openAfterSet();
        assertTrue(adShown());
        assertEquals(1, AppRun.today("dessert", "layout"));
    }

    @Test
    public void unityShowsOnEachLoadAndShowSlotAndCountsEachFinishUnderItsPlacement() throws Exception {
        RemoteConfig codes = AppRun.config();
        // The ad unit keeps its part after the hash. Slots 21 and 41 share the text, so the launch
        // and the after-set screen each load and show once.
        codes.outbreak21 = "unity,game-1#video,0,5,5,0,1,101";
        codes.outbreak41 = codes.outbreak21;
        AppRun.publish(codes);

        umrao screen = AppRun.openAfterSet();
        assertEquals(1, AppRun.today("leakage", "casting"));
        assertEquals(1, AppRun.today("leakage", "layout"));
        // leakage counts 1 for casting and 1 for layout, and watson counts 2, the sum of both.
        assertEquals(2, AppRun.today("leakage", "watson"));

        // A third load through AdManager, followed by isAdReady and an idle, raises watson to 3
        // without a launch or after-set screen.
        AdManager.loadAd("game-1#pending", screen, 0L, "pending");
        AdManager.isAdReady(screen);
        AppRun.idle();
        assertEquals(3, AppRun.today("leakage", "watson"));
    }

    @Test
    public void preloadedUnityAdCountsItsFinishUnderItsPlacement() throws Exception {
        publishBrowsingSlot("unity,game-2#browse,0,9,9,0,1,101");

        browse((phenomena) AppRun.launch().get());
        assertTrue(adShown());
        // The leakage count under downtime has to match the dessert count there.
        assertEquals(AppRun.today("dessert", "downtime"), AppRun.today("leakage", "downtime"));
    }

    @Test
    public void shouldShowWaitsForRandomnessThenEveryPeriodUnderTheLimit() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] shown = new boolean[9];
        // Nine calls with place p and the values 2, 3 and 5 return true only on the third, sixth
        // and ninth call.
        for (int call = 0; call < shown.length; call++) {
            shown[call] = AdManager.shouldShow(screen, "p", 2L, 3L, 5L);
        }
        assertEquals("[false, false, true, false, false, true, false, false, true]", Arrays.toString(shown));

        // Storing 5 under subarup, equal to the last argument, makes every later call return
        // false.
        AppRun.prefs().edit().putLong("subarup", 5).apply();
        assertFalse(AdManager.shouldShow(screen, "p", 2L, 3L, 5L));
        assertFalse(AdManager.shouldShow(screen, "p", 2L, 3L, 5L));
        assertFalse(AdManager.shouldShow(screen, "p", 2L, 3L, 5L));
    }

    @Test
    public void slotTextParsesEightPartsAndFewerAskForNoAd() {
        AdSlot unity = new AdSlot("unity,game-1#video,1500,3,4,2,6,101");
        assertEquals("unity", unity.adType);
        assertEquals("game-1#video", unity.adUnit);
        assertEquals(1500, unity.fee);
        assertEquals(3, unity.startCap);
        assertEquals(4, unity.clickCap);
        assertEquals(2, unity.randomness);
        assertEquals(6, unity.period);
        assertEquals(101, unity.limit);

        // Four parts are fewer than eight, so every field keeps its default. The empty text splits
        // into one part and gets the same defaults.
        AdSlot partial = new AdSlot("admob,unit-1,0,5");
        assertEquals("", partial.adType);
        assertEquals(0, partial.startCap);
        assertEquals(0, new AdSlot("").clickCap);
    }
}
