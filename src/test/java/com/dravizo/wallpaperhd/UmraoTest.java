/*
 * Checks the after-set screen against texts read from the stored settings. Most tests open it
 * through AppRun.openAfterSet, so it gets the intent that a set starts it with. Its link goes to
 * the app named by components when that app resolves the heroic link, and otherwise falls back to
 * a plain view intent.
 */
package com.dravizo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The after-set screen, opened as a set opens it. */
@RunWith(RobolectricTestRunner.class)
public class UmraoTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static String text(umrao screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheTitlesAndAmountFromTheSettings() throws Exception {
        umrao screen = AppRun.openAfterSet();

        // saturday must be non-empty, so the row checks cannot pass on two empty texts.
        assertFalse(AppRun.setting("saturday").isEmpty());
        assertEquals(AppRun.setting("nunavut"), text(screen, R.id.original));
        assertEquals(AppRun.setting("saturday"), text(screen, R.id.recharge));
        assertEquals(AppRun.setting("motives"), text(screen, R.id.infantry));
        // destiny and alcoholic both show the corn setting.
        assertEquals(AppRun.setting("corn"), text(screen, R.id.destiny));
        assertEquals(AppRun.setting("corn"), text(screen, R.id.alcoholic));
    }

    @Test
    public void linkOpensInThePreferredAppWhenThereElseInAnyViewer() throws Exception {
        umrao screen = AppRun.openAfterSet();
        ShadowActivity shown = shadowOf(screen);
        String link = AppRun.setting("parent");

        // Nothing resolves the heroic link yet, so the click sends an ACTION_VIEW of hoteles plus
        // the link with no component, for any viewer.
        screen.findViewById(R.id.believing).performClick();
        Intent plain = shown.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals(Uri.parse(AppRun.setting("hoteles") + link), plain.getData());
        assertNull(plain.getComponent());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = AppRun.setting("components");
        // Registering a handler from the components package for heroic plus the link makes the
        // next click target that package, with FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppRun.setting("heroic") + link)), store);
        screen.findViewById(R.id.believing).performClick();
        Intent preferred = shown.getNextStartedActivity();
        assertEquals(Uri.parse(AppRun.setting("heroic") + link), preferred.getData());
        assertEquals(AppRun.setting("components"), preferred.getComponent().getPackageName());
        assertTrue((preferred.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void menuShareSendsTheAppsLink() throws Exception {
        umrao screen = AppRun.openAfterSet();
        assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_share, 0));

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the hoteles setting followed by the package name, and the type comes
        // from family.
        assertEquals(AppRun.setting("hoteles") + "com.dravizo.wallpaperhd", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppRun.setting("family"), send.getType());
    }

    @Test
    public void opensBeforeAnyConfigIsStored() {
        // Built without AppRun.launch, so no config or settings are stored, and the screen must
        // still open without finishing.
        umrao screen = Robolectric.buildActivity(umrao.class).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closeEndsTheScreen() throws Exception {
        umrao screen = AppRun.openAfterSet();
        // Clicking baxter finishes the screen.
        screen.findViewById(R.id.baxter).performClick();
        assertTrue(screen.isFinishing());
    }
}
