/*
 * Shows a screen of eight rows, each with a caption, an amount text and an image button, all
 * filled from the private "becky" preferences. A tap on a button passes that row's stored link
 * fragment to openLink. onCreate also copies a few preference values into fields, which openLink
 * and the share menu item use later, so those fields keep the values present at creation. It then
 * parses the JSON stored under "allegro" with Gson into RemoteConfig, builds an AdSlot from it and
 * asks AdManager whether to load an ad for the stored placement. Every activity result is passed
 * on to AdManager.onResult.
 */
package com.dravizo.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class umrao extends Activity {
    SharedPreferences.Editor Ed;
    SharedPreferences sp;
    /**
     * These are filled once in onCreate. appLinkPrefix, webLinkPrefix and preferredPackage drive
     * openLink, webLinkPrefix and shareType build the share intent, and placement names the
     * AdManager counters.
     */
    String teachingsval, placement, appLinkPrefix, grovesval, webLinkPrefix, aasthaval, preferredPackage, shareType, jeemutbahanval;

    /**
     * The single View parameter gives it the signature Android requires for a method named in a
     * layout's android:onClick attribute.
     */
    public void exits(View v) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daly);


        // This button closes the screen the same way exits does.
        Button bs = findViewById(R.id.baxter);
        bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every read here uses an "" default, so an absent key gives an empty string, never null,
        // and string concatenation in openLink stays well defined.
        sp = getSharedPreferences("becky", Context.MODE_PRIVATE);
        teachingsval = sp.getString("teachings", "");
        placement = sp.getString("layout", "");
        appLinkPrefix = sp.getString("heroic", "");
        webLinkPrefix = sp.getString("hoteles", "");

        grovesval = sp.getString("grows", "");
        aasthaval = sp.getString("kidding", "");
        preferredPackage = sp.getString("components", "");
        shareType = sp.getString("family", "");
        jeemutbahanval = sp.getString("jeemutbahan", "");

        // teachings is copied into "appealing" on every creation.
        sp.edit().putString("appealing", teachingsval).apply();
        // The eight rows below repeat one pattern: a caption key, an amount text that in every row
        // comes from "corn", and an image whose tap opens the link fragment under its own key.
        TextView oup_text = (TextView) findViewById(R.id.original);
        oup_text.setText(sp.getString("nunavut", ""));
        TextView rech_txt = (TextView) findViewById(R.id.recharge);
        rech_txt.setText(sp.getString("saturday", ""));
        ImageView rech_btn = (ImageView) findViewById(R.id.believing);
        TextView sms_amt = (TextView) findViewById(R.id.destiny);
        sms_amt.setText(sp.getString("corn", ""));
        rech_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is read from preferences at tap time, but the prefixes and
                // preferredPackage used by openLink are the field values captured in onCreate.
                openLink(umrao.this, sp.getString("parent", ""));
            }
        });
        TextView whats_txt = (TextView) findViewById(R.id.statement);
        whats_txt.setText(sp.getString("pony", ""));
        ImageView whats_btn = (ImageView) findViewById(R.id.butte);
        TextView whats_amt = (TextView) findViewById(R.id.sexually);
        whats_amt.setText(sp.getString("corn", ""));
        whats_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("sion", ""));
            }
        });

        TextView gmail_txt = (TextView) findViewById(R.id.folds);
        gmail_txt.setText(sp.getString("lights", ""));
        ImageView gmail_btn = (ImageView) findViewById(R.id.elisabeth);
        TextView gmail_amt = (TextView) findViewById(R.id.doomed);
        gmail_amt.setText(sp.getString("corn", ""));
        gmail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("relative", ""));
            }
        });


        TextView fb_txt = (TextView) findViewById(R.id.exactly);
        fb_txt.setText(sp.getString("backs", ""));
        ImageView fb_btn = (ImageView) findViewById(R.id.touchdown);
        TextView fb_amt = (TextView) findViewById(R.id.couch);
        fb_amt.setText(sp.getString("corn", ""));
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("steps", ""));
            }
        });

        TextView twitter_txt = (TextView) findViewById(R.id.rest);
        twitter_txt.setText(sp.getString("strive", ""));
        ImageView twitter_btn = (ImageView) findViewById(R.id.abhimand);
        TextView twitter_amt = (TextView) findViewById(R.id.fraser);
        twitter_amt.setText(sp.getString("corn", ""));
        twitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("saatvik", ""));
            }
        });

        TextView instagram_txt = (TextView) findViewById(R.id.water);
        instagram_txt.setText(sp.getString("imposed", ""));
        ImageView instagram_btn = (ImageView) findViewById(R.id.pachaimani);
        TextView instagram_amt = (TextView) findViewById(R.id.meyer);
        instagram_amt.setText(sp.getString("corn", ""));
        instagram_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("uttal", ""));
            }
        });


        TextView g_txt = (TextView) findViewById(R.id.jyestha);
        g_txt.setText(sp.getString("domination", ""));
        ImageView g_btn = (ImageView) findViewById(R.id.screens);
        TextView g_amt = (TextView) findViewById(R.id.rushed);
        g_amt.setText(sp.getString("corn", ""));
        g_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(umrao.this, sp.getString("stylus", ""));
            }
        });

        TextView p_txt = (TextView) findViewById(R.id.infantry);
        p_txt.setText(sp.getString("motives", ""));
        ImageView p_btn = (ImageView) findViewById(R.id.posters);
        TextView p_amt = (TextView) findViewById(R.id.alcoholic);
        p_amt.setText(sp.getString("corn", ""));
        p_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                openLink(umrao.this, sp.getString("bhajan", ""));
            }
        });


        // The black background is set in code, so it overrides whatever background the layout
        // gives mainLL.
        RelativeLayout r = (RelativeLayout) findViewById(R.id.mainLL);
        r.setBackgroundColor(Color.rgb(0, 0, 0));
        Gson gson = new Gson();
        // The "{}" default lets a missing "allegro" key still parse into a RemoteConfig object.
        RemoteConfig config = gson.fromJson(sp.getString("allegro", "{}"), RemoteConfig.class);
        if (config.outbreak41 == null) {
            // A missing outbreak41 becomes "" so AdSlot always receives a non-null string.
            config.outbreak41 = "";
        }
        AdManager.initPrefs(this);
        AdSlot slot = new AdSlot(config.outbreak41);
        // Both counters are kept per placement and are compared against the caps carried by the
        // slot.
        long starts = AdManager.getStartCount(this, placement);
        long clicks = AdManager.getClickCount(this, placement);
        // All conditions must hold. "deeptimoy" defaults to 0, so it passes while the key is
        // absent, while "ecards" defaults to false and must have been stored as true. shouldShow is
        // evaluated only if every earlier condition passes.
        if (starts < slot.startCap && clicks < slot.clickCap && sp.getLong("deeptimoy", 0) < 1 && sp.getBoolean("ecards", false) &&
                (AdManager.shouldShow(this, placement, slot.randomness, slot.period, slot.limit))) {
            // The ad type is set before loadAd, so the load uses the type from this slot.
            AdManager.setAdType(slot.adType);
            AdManager.loadAd(slot.adUnit, this, slot.fee, placement);

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.accrued, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_share is handled here, and every other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is webLinkPrefix followed by this app's package name. For example, a
            // prefix of "p=" gives "p=com.dravizo.wallpaperhd".
            sendIntent.putExtra(Intent.EXTRA_TEXT, webLinkPrefix + getPackageName());
            // The MIME type comes from the "family" preference, so what the system offers as share
            // targets depends on that stored value.
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This only delegates to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This only delegates to the superclass. No preference values are re-read here, so the fields
     * still hold what onCreate loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The link is first tried under appLinkPrefix in the app named by preferredPackage. Otherwise it
     * opens under webLinkPrefix with whatever handler the system picks.
     */
    public void openLink(Context context, String link) {

        // The URI is plain concatenation. For example, appLinkPrefix "a:" and link "x" give "a:x",
        // and an empty prefix leaves only the link.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinkPrefix + link));

        boolean packageFound = false;
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 lists every activity that can handle the VIEW intent, in the order the package
        // manager returns them. The first one from preferredPackage wins.
        final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(i, 0);
        // Only an activity whose package equals preferredPackage is launched. An empty or
        // unmatched preferredPackage always falls through to the plain link.
        for (ResolveInfo resInfo : resolveInfoList) {

            String packageName = resInfo.activityInfo.applicationInfo.packageName;

            if (packageName.equals(preferredPackage)) {
                ActivityInfo activity = resInfo.activityInfo;
                // Setting an explicit component pins the intent to that exact activity, so no
                // chooser appears.
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK and RESET_TASK_IF_NEEDED start or bring forward the target app's task,
                // and CLEAR_TOP removes activities above the target if it is already running
                // there.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(name);
                context.startActivity(i);

                packageFound = true;
                // The break stops after the first match, so at most one activity is started from
                // the preferred package.
                break;

            }
        }
        // Fall back to the plain link when the preferred app is not installed
        if (!packageFound) {
            // A fresh intent is built rather than reusing i, so it carries neither the component
            // nor the flags, and the system resolves it normally under webLinkPrefix.
            Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkPrefix + link));
            context.startActivity(j);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to AdManager.onResult, and the superclass is not called.
        AdManager.onResult(requestCode, resultCode, data);
    }
}
