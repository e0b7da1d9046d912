/*
 * Runs a wallpaper gallery screen: it fills a horizontal gallery from resource-name arrays,
 * previews the selected image on a background task, and can set it as the wallpaper, save it to
 * Downloads or share it. Before that, onCreate decodes a bundled hex resource into the "becky"
 * preferences file. It reads its string settings back from that file and reconciles a stored
 * RemoteConfig JSON ("allegro", with version "valid") against a realtime-database record under a
 * configured path. The chosen config then decides, through AdSlot and AdManager, whether ads are
 * loaded, preloaded or started at creation, on resume and after enough gallery views. Almost all
 * state is shared through the one preferences file, which each writer re-reads after apply().
 */
package com.dravizo.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class phenomena extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail resource ids, index-aligned with wallpaperIds; the adapter's count comes from this
     * list while previews, saves and shares index wallpaperIds by the same gallery position.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Full-size wallpaper resource ids, resolved from the R.array.hussain names in array order.
     */
    private ArrayList<Integer> wallpaperIds;
    private ImageView previewView;
    /**
     * Current preview decode, or null once a decode has been shown; cancelled when the selection
     * changes or the activity is destroyed.
     */
    private BitmapLoadTask loadTask;
    private Gallery gallery;
    /**
     * Bitmap now shown in previewView, kept so it can be recycled when the next preview replaces
     * it.
     */
    private Bitmap previewBitmap;
    boolean suppressLoad;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Scratch object built by pushConfigToDatabase and saveConfigLocally from default preference
     * values.
     */
    RemoteConfig newConfig;
    /**
     * Last config parsed from "allegro"; set by applyConfig, refreshAd and the adapter, and read
     * by onResume.
     */
    RemoteConfig config;

    /**
     * Locally stored record: codes from "allegro" and agri from "valid", filled only when stored
     * JSON exists.
     */
    ConfigRecord cache;
    ConfigRecord unusedCheckout;
    /**
     * Full record read from the database by fetchRemoteConfig; null when nothing is stored at that
     * path.
     */
    ConfigRecord remoteData;

    /**
     * Version number read from the database's "agri" child, compared against localCount.
     */
    Long remoteCount;
    /**
     * Version of the locally stored config; 0 means none was stored and a default is written.
     */
    Long localCount;
    boolean mortar;

    /**
     * Random draw in 1..randomBound taken once per creation; applyConfig turns "ecards" off when
     * it exceeds config.loch.
     */
    long randomPick;
    /**
     * Version threshold: a local config is applied without the database only when localCount is at
     * least this.
     */
    long totalLimit;
    long ventureLimit;

    /**
     * How many times the adapter has triggered refreshAd; 0 selects the first threshold (murari),
     * anything else the repeat threshold (pink).
     */
    long adCounter;

    FirebaseDatabase database;
    DatabaseReference dataRef;
    boolean remoteLoaded;
    /**
     * Resume counter for onResume; onCreate leaves it at 0, so the first onResume after creation
     * makes it 1.
     */
    long resumeCount;
    /**
     * Adapter getView calls since the last refreshAd; reset to 0 when an ad refresh is triggered.
     */
    private int clickCount = 0;

    /**
     * Exclusive upper bound for the random draws and also the PNG quality argument; parsed from
     * the same "paolo" value as totalLimit.
     */
    int randomBound;
    RemoteConfig mLocalConfig;

    /**
     * Fallback string used when "paolo" or "ventures" is absent, so it must itself parse as a
     * number.
     */
    String numberDefault;
    String factoring;
    String adversely;
    String treasures;
    String kudoz;
    String lycos;
    String loadPlacement;
    String preloadPlacement;
    String investment;
    String pardon;
    String mansion;
    String guild;
    String hoodie;
    String analyse;
    /**
     * Leading part of the database path; the rest comes from the "tonight" preference.
     */
    String settingsPathPrefix;
    String mangal;
    String bids;
    /**
     * When config.boeing equals this, applyConfig sets "luv" instead of scheduling ads, and "luv"
     * enables the diagnostic toasts.
     */
    String testModeCode;
    /**
     * Value written as boeing into every default config built here.
     */
    String defaultTestCode;
    String georgetown;
    String honolulu;
    /**
     * Subdirectory of the cache directory that holds shared images; it must be covered by the
     * FileProvider paths for the URI to resolve.
     */
    String cacheDirName;
    String couples;
    String mitigate;
    String sized;
    String worrying;
    String zoofilia;
    String want;
    /**
     * Suffix that, after mitigate, forms the path column key in notifyMediaScanner.
     */
    String nameColumn;
    String dateAddedColumn;
    String mimeTypeColumn;
    String saying;
    /**
     * Resource type passed to getIdentifier for every wallpaper and thumbnail name.
     */
    String resourceType;
    String chooserTitle;
    String empty;
    /**
     * Name of the wallpaper last saved to Downloads; onWallpaperSetWithShare builds "kona" from
     * it, so saving must run first.
     */
    String selectedName;

    int requestCode;
    /**
     * Action to resume after the storage permission dialog: 1 saves, 2 shares.
     */
    int pendingAction;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Every field here is reset per creation; counters that must survive restarts live in
        // preferences instead.
        resumeCount = 0L;
        adCounter = 0L;
        prefs = getSharedPreferences(
                "becky", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Must run before the reads below, because the values it decodes are what fill the
        // preferences they read; prefs must already be set.
        loadConfigResource();

        empty = "";
        // Missing keys read back as the empty string, which later string concatenations and
        // comparisons then see.
        numberDefault= prefs.getString("bumper",empty);
        factoring= prefs.getString("factoring",empty);
        adversely= prefs.getString("adversely",empty);
        treasures= prefs.getString("treasures",empty);
        kudoz= prefs.getString("kudoz",empty);
        lycos= prefs.getString("lycos",empty);
        loadPlacement= prefs.getString("casting",empty);
        preloadPlacement = prefs.getString("downtime", empty);
        investment= prefs.getString("scoreboard",empty);
        pardon= prefs.getString("gemstone",empty);
        mansion= prefs.getString("tailed",empty);
        guild= prefs.getString("teachings",empty);
        hoodie= prefs.getString("layout",empty);
        analyse= prefs.getString("tilt",empty);
        settingsPathPrefix= prefs.getString("artist",empty);
        mangal= prefs.getString("tasty",empty);
        bids= prefs.getString("inaccurate",empty);
        testModeCode= prefs.getString("sual",empty);
        defaultTestCode= prefs.getString("judgement",empty);
        georgetown= prefs.getString("corrupt",empty);
        honolulu= prefs.getString("epic",empty);
        cacheDirName= prefs.getString("gorge",empty);
        couples= prefs.getString("camps",empty);
        mitigate= prefs.getString("jeemutbahan",empty);
        sized= prefs.getString("ordinary",empty);
        worrying= prefs.getString("touch",empty);
        zoofilia= prefs.getString("samson",empty);
        want= prefs.getString("jogaraja",empty);
        nameColumn= prefs.getString("ncaa",empty);
        dateAddedColumn= prefs.getString("michel",empty);
        mimeTypeColumn= prefs.getString("philip",empty);
        saying = prefs.getString("gaurang", empty);
        resourceType= prefs.getString("gaze",empty);
        chooserTitle= prefs.getString("laurel",empty);

        // Long.parseLong throws on a non-numeric string, so "paolo" or the numberDefault fallback
        // must hold digits.
        totalLimit =Long.parseLong(prefs.getString("paolo",numberDefault));
        ventureLimit =Long.parseLong(prefs.getString("ventures",numberDefault));
        // nextInt needs a positive bound, so the "paolo" value must be at least 1; an example
        // value of 10 gives draws 1 through 10.
        randomBound = Integer.parseInt(prefs.getString("paolo",numberDefault));

        int versionCode=0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        clickCount=0;
        AdManager.initPrefs(this);

        // The +1 shifts nextInt's 0..bound-1 into 1..bound, so randomPick is never 0.
        randomPick= new Random().nextInt(randomBound)+1;
        prefsEditor = prefs.edit();

        prefsEditor.putString("appealing", lycos);
        // This local shadows the field of the same name; the field stays 0 for onResume while the
        // stored "dodgers" count grows once per creation.
        long resumeCount= prefs.getLong("dodgers",0);
        prefsEditor.putLong("dodgers",resumeCount + 1);

        // The three per-session counters restart at 0 on each creation; onWallpaperSet and
        // onWallpaperSetWithShare raise "examiners" and "hassan".
        prefsEditor.putLong("examiners",0);
        prefsEditor.putLong("hassan", 0);
        prefsEditor.putLong("semantic", 0);
        // Each placement name gets a fresh random draw stored under its own key, one edit per
        // placement.
        prefsEditor.putLong("subaru"+treasures, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+kudoz, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+loadPlacement, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+preloadPlacement, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+pardon, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+mansion, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+hoodie, new Random().nextInt(randomBound)+1);
        prefsEditor.putLong("subaru"+analyse, new Random().nextInt(randomBound)+1);

        // Ads start enabled and the diagnostic flag off each time; applyConfig may flip either one
        // after a config is chosen.
        prefsEditor.putBoolean("ecards", true);
        prefsEditor.putBoolean("luv", false);
        prefsEditor.putString("assist", prefs.getString("diluted",empty));

        // apply() writes asynchronously, but the in-memory preferences already hold the new values
        // when the file is re-read below.
        prefsEditor.apply();
        prefs = getSharedPreferences(
                "becky", Context.MODE_PRIVATE);


        // Builds the gallery before the config decision, so browsing works even while the database
        // query is pending.
        setupViews();


        Gson gson = new Gson();
        String json = prefs.getString("allegro", empty);
        cache = new ConfigRecord();
        localCount=0L;
        // With no stored JSON, localCount stays 0 and cache.codes stays unset, forcing a default
        // config to be written below.
        if (!json.equals(empty)) {
            cache.codes = gson.fromJson(json, RemoteConfig.class);
            localCount= prefs.getLong("valid",0);
            cache.agri=localCount;
        }
        if (localCount ==0) {
            // Writes the default config and "valid"=totalLimit, so the local version then equals
            // the threshold and a later offline start can apply it.
            saveConfigLocally();
            localCount=totalLimit;
        }

        if(isNetworkAvailable()){
            try {
                if(isPlayServicesAvailable(this)){
                    remoteCount=null;
                    database = FirebaseDatabase.getInstance();
                    // This reference is stored but the listener below is attached to a separately
                    // built reference to the same child.
                    dataRef = database.getReference(settingsPathPrefix + prefs.getString("tonight",empty)).child("agri");
                    remoteLoaded = false;

                    database.getReference(settingsPathPrefix +prefs.getString("tonight",empty)).child("agri")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded = true;
                            remoteCount = dataSnapshot.getValue(Long.class);
                            // No version in the database means no record there yet: the defaults
                            // are uploaded and treated as version totalLimit.
                            if (remoteCount == null) {
                                pushConfigToDatabase();
                                remoteCount= totalLimit;
                            }
                            // Example with totalLimit 5: remote 5 and local 5 apply the local
                            // copy; remote 999 and local 5 also apply it; remote 7 and local 5
                            // download the record first.
                            if (remoteCount.equals(localCount))
                                applyConfig();
                            else if (remoteCount ==999 && localCount >=totalLimit)
                                applyConfig();
                            else
                                fetchRemoteConfig();

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;
                            SharedPreferences pref = phenomena.this.getSharedPreferences("becky", Context.MODE_PRIVATE);
                            boolean testFlag = pref.getBoolean("luv", false);
                            if (testFlag)
                                Toast.makeText(phenomena.this,
                                        databaseError.getMessage(), Toast.LENGTH_LONG).show();

                            if (localCount >=totalLimit)
                                applyConfig();

                        }
                    });
                }
                else {
                    // Without Play services the database is not used and the same threshold rule
                    // decides whether the local config is applied.
                    SharedPreferences pref = phenomena.this.getSharedPreferences("becky", Context.MODE_PRIVATE);
                    boolean testFlag = pref.getBoolean("luv", false);
                    if (testFlag)
                        Toast.makeText(phenomena.this,
                                "without", Toast.LENGTH_LONG).show();
                    if (localCount >=totalLimit)
                        applyConfig();
                }
            } catch (Exception e) {

                // Any exception from setting up the query falls back to the same threshold rule.
                SharedPreferences pref = phenomena.this.getSharedPreferences("becky", Context.MODE_PRIVATE);
                boolean testFlag = pref.getBoolean("luv", false);
                if (testFlag)
                    Toast.makeText(phenomena.this,
                            e.getMessage(), Toast.LENGTH_LONG).show();
                if (localCount >=totalLimit)
                    applyConfig();
            }
        } else {
            // Offline starts also use only the local copy, and only when its version has reached
            // the threshold.
            if (localCount >=totalLimit)
                applyConfig();
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Writes a complete record (config plus agri=totalLimit) at the parent path, which also
     * creates the "agri" child that onCreate reads.
     */
    private void pushConfigToDatabase() {
        newConfig = new RemoteConfig();
        // The four numeric defaults must be numeric strings in preferences, or parseLong throws
        // and nothing is written.
        newConfig.loch = Long.parseLong(prefs.getString("sleeping",empty));
        newConfig.stickers = 0L;
        newConfig.murari = Long.parseLong(prefs.getString("lent",empty));
        newConfig.pink = Long.parseLong(prefs.getString("inter",empty));
        newConfig.challenger = Long.parseLong(prefs.getString("talaketu",empty));
        newConfig.tunnel = prefs.getString("moines",empty);
        newConfig.symphony = prefs.getString("satindra",empty);
        newConfig.rugged = prefs.getString("powerpoint",empty);
        newConfig.boeing = defaultTestCode;
        // All eight slot strings start empty; AdSlot receives these strings for the two slots
        // applyConfig reads.
        newConfig.outbreak11=empty;
        newConfig.outbreak12=empty;
        newConfig.outbreak21=empty;
        newConfig.outbreak22=empty;
        newConfig.outbreak31=empty;
        newConfig.outbreak32=empty;
        newConfig.outbreak41=empty;
        newConfig.outbreak42=empty;

        ConfigRecord remoteConfig = new ConfigRecord();
        remoteConfig.agri=totalLimit;
        remoteConfig.codes= newConfig;
        database.getReference(settingsPathPrefix +prefs.getString("tonight",empty)).setValue(remoteConfig);
    }

    /**
     * Builds the same defaults as pushConfigToDatabase but stores them as JSON in "allegro" with
     * version "valid"=totalLimit.
     */
    private void saveConfigLocally() {
        newConfig = new RemoteConfig();
        newConfig.loch = Long.parseLong(prefs.getString("sleeping",empty));
        newConfig.stickers = 0L;
        newConfig.murari = Long.parseLong(prefs.getString("lent",empty));
        newConfig.pink = Long.parseLong(prefs.getString("inter",empty));
        newConfig.challenger = Long.parseLong(prefs.getString("talaketu",empty));
        newConfig.tunnel = prefs.getString("moines",empty);
        newConfig.symphony = prefs.getString("satindra",empty);
        newConfig.rugged = prefs.getString("powerpoint",empty);
        newConfig.boeing = defaultTestCode;
        newConfig.outbreak11=empty;
        newConfig.outbreak12=empty;
        newConfig.outbreak21=empty;
        newConfig.outbreak22=empty;
        newConfig.outbreak31=empty;
        newConfig.outbreak32=empty;
        newConfig.outbreak41=empty;
        newConfig.outbreak42=empty;
        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        prefsEditor.putLong("valid",totalLimit);
        prefsEditor.putString("allegro", json);
        prefsEditor.apply();
        prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the whole record, replaces the local JSON and version with it, then applies it; an
     * empty path leaves the local copy and applies nothing.
     */
    private void fetchRemoteConfig() {

        database.getReference(settingsPathPrefix + prefs.getString("tonight",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteData = dataSnapshot.getValue(ConfigRecord.class);
                if (remoteData !=null) {
                    prefsEditor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteData.codes);
                    prefsEditor.putString("allegro", json);
                    // Storing the downloaded version makes the next start see equal versions and
                    // skip this download.
                    prefsEditor.putLong("valid",remoteData.agri);
                    prefsEditor.apply();
                    prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
                    applyConfig();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed download shows a toast regardless of the "luv" flag and applies no
                // config.
                Toast.makeText(phenomena.this,
                        "impacts", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Parses the stored JSON and sets the session flags; unless test mode matches, it then
     * schedules two ad slots, loading one and preloading the other.
     */
    private void applyConfig() {
                String json = prefs.getString("allegro", empty);
                Gson gson = new Gson();
                config = gson.fromJson(json, RemoteConfig.class);

                // Example: with config.loch 3 and randomPick 5, ads are turned off for this
                // session; picks 1 through 3 keep them on.
                if (randomPick > config.loch) {

                    prefsEditor.putBoolean("ecards", false);
                    prefsEditor.apply();

                    prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);

                }

                // A matching test code turns the diagnostics flag on and skips all ad scheduling
                // for this session.
                if (config.boeing.equals(testModeCode)) {

                    prefsEditor.putBoolean("luv", true);
                    prefsEditor.apply();

                    prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
                } else {

                        // Null fields become empty before being handed to AdSlot.
                        if (config.outbreak21 == null) {
                            config.outbreak21 = empty;
                        }
                        // AdSlot turns the slot string into caps, timing values, ad type, unit and
                        // fee used below.
                        AdSlot loadSlot = new AdSlot(config.outbreak21);

                        long loadStarts = AdManager.getStartCount(phenomena.this, loadPlacement);
                        long loadDeeptimoy = prefs.getLong("deeptimoy", 0);

                        boolean loadEcards = prefs.getBoolean("ecards", false);

                        // All five conditions must hold: start and click counts under the slot's
                        // caps, "deeptimoy" still 0, "ecards" on, and AdManager's timing check
                        // passing.
                        if ( (loadStarts < loadSlot.startCap) && (AdManager.getClickCount(phenomena.this, loadPlacement) < loadSlot.clickCap)
                                && (loadDeeptimoy < 1) && (loadEcards)
                                && (AdManager.shouldShow(phenomena.this, loadPlacement, loadSlot.randomness, loadSlot.period, loadSlot.limit))) {
                            // The type is set globally on AdManager before the load, so the load
                            // uses this slot's type.
                            AdManager.setAdType(loadSlot.adType);
                            AdManager.loadAd(loadSlot.adUnit, phenomena.this,
                                    loadSlot.fee, loadPlacement);
                        }



                    if (config.outbreak22 == null) {
                        config.outbreak22 = empty;
                    }
                    AdSlot preloadSlot = new AdSlot(config.outbreak22);


                        long preloadStarts = AdManager.getStartCount(phenomena.this, preloadPlacement);
                        long preloadDeeptimoy = prefs.getLong("deeptimoy", 0);

                        boolean preloadEcards = prefs.getBoolean("ecards", false);
                        // This block has no AdManager.shouldShow check, unlike the first block and
                        // refreshAd.
                        if ((preloadStarts < preloadSlot.startCap) && (AdManager.getClickCount(phenomena.this, preloadPlacement) < preloadSlot.clickCap)
                                && (preloadDeeptimoy < 1) && (preloadEcards)) {

                            AdManager.setAdType(preloadSlot.adType);
                            // Preloading only fetches the ad; refreshAd or AdManager decides later
                            // whether it is started.
                            AdManager.preloadAd(preloadSlot.adUnit, phenomena.this,
                                    preloadPlacement);

                        }



                }

    }

    /**
     * Only the write permission is checked; it is also the first entry in the request, which
     * onRequestPermissionsResult reads.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Streams the raw resource straight into the system wallpaper, then records the event and
     * opens the next screen; an IOException only logs and skips both.
     */
    private void applyWallpaperAt(int position) {
        try {
            InputStream wpis = getResources().openRawResource(
                    wallpaperIds.get(position));
            setWallpaper(wpis);
            wpis.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("rubbing", e.getMessage());
        }
    }

    /**
     * This uses the same checks as the second block of applyConfig, plus AdManager.shouldShow and
     * AdManager.isAdReady.
     */
    private void refreshAd() {
        // Re-parses the stored JSON each call so it sees a config downloaded after creation.
        String json = prefs.getString("allegro", empty);
        Gson gson = new Gson();
        config = gson.fromJson(json, RemoteConfig.class);
        if (config.outbreak22 == null) {
            config.outbreak22 = empty;
        }
        AdSlot preloadSlot = new AdSlot(config.outbreak22);

        long starts = AdManager.getStartCount(phenomena.this, preloadPlacement);
        long deeptimoy = prefs.getLong("deeptimoy", 0);

        boolean ecards = prefs.getBoolean("ecards", false);

        if ((starts < preloadSlot.startCap) && (AdManager.getClickCount(phenomena.this, preloadPlacement) < preloadSlot.clickCap)
                && (deeptimoy < 1) && (ecards)
                && (AdManager.shouldShow(phenomena.this, preloadPlacement,preloadSlot.randomness,preloadSlot.period,preloadSlot.limit))
                && (AdManager.isAdReady(phenomena.this))) {
            // Shows the preloaded ad for the preload placement, passing the slot's fee.
            AdManager.startAd(phenomena.this, preloadSlot.fee,preloadPlacement);
        }
    }

    /**
     * Names that do not resolve to a resource are skipped, so a missing name shifts every later id
     * against its name and against the other list.
     */
    private void collectIds(Resources res, String packageName, int titlesId, int imagesId) {
        String[] titles = res.getStringArray(titlesId);
        for (String s : titles)
        {
            // getIdentifier returns 0 for an unknown name, which is the skip signal.
            int resourceID = res.getIdentifier(s, resourceType, packageName);
            if (resourceID != 0)
                wallpaperIds.add(resourceID);
        }
        String[] images = res.getStringArray(imagesId);
        for (String t : images)
        {
            int resourceID = res.getIdentifier(t, resourceType, packageName);
            if (resourceID != 0)
                thumbnailIds.add(resourceID);
        }
    }

    /**
     * Rebuilds both lists from scratch; 24 is only the starting capacity, not a limit.
     */
    private void initIds() {

        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);

        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        // The first array gives full wallpapers, the second thumbnails; saveWallpaperToDownloads
        // re-reads the first by the same position.
        collectIds(res, packageName, R.array.hussain, R.array.longest);

    }

    /**
     * Records a set-wallpaper event in "kona" and two counters, then starts umrao; the counters
     * are read back before the increment so each call adds exactly one.
     */
    public void onWallpaperSet() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("kona", prefs.getString("datta", empty));
        long examiners= prefs.getLong("examiners",0);
        // The leading plus is unary and changes nothing; the stored value becomes examiners+1.
        prefsEditor.putLong("examiners", +examiners+1);
        long pleasant= prefs.getLong("pleasant",0);
        prefsEditor.putLong("pleasant", pleasant+1);
        prefsEditor.apply();
        prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
        Intent intent = new Intent(this, umrao.class);
        startActivity(intent);
    }

    public void onWallpaperSetWithShare() {
        prefsEditor = prefs.edit();
        // The stored text joins two preference values and four settings around selectedName, so it
        // reflects the file saved just before.
        prefsEditor.putString("kona",
                prefs.getString("influences", empty) + prefs.getString("adsl", empty)
                        + mitigate + selectedName
                        + couples + want);
        long hassan= prefs.getLong("hassan",0);
        prefsEditor.putLong("hassan", hassan+1);
        long suday= prefs.getLong("suday",0);
        prefsEditor.putLong("suday", suday+1);
        prefsEditor.apply();
        prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);

        Intent intent = new Intent(this, umrao.class);
        startActivity(intent);
    }

    /**
     * Dispatches the three buttons; on Android 6.0 and later the save and share actions first need
     * the runtime storage permission.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lowest:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                        onWallpaperSetWithShare();

                    } else {
                        // The action is remembered so onRequestPermissionsResult can run it once
                        // permission is granted.
                        this.pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                    onWallpaperSetWithShare();
                }

                break;
            case R.id.thistle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImageAt(gallery.getSelectedItemPosition());
                    } else {
                        this.pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImageAt(gallery.getSelectedItemPosition());
                }

                break;
            case R.id.manifold:
                // Setting the wallpaper needs no storage permission because it reads only the
                // app's own resources.
                applyWallpaperAt(gallery.getSelectedItemPosition());
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the wallpaper, writes it as a PNG into a cache subdirectory, and offers it through a
     * FileProvider URI in a share chooser.
     */
    private void shareImageAt(int position) {
        InputStream raw = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap bm=BitmapFactory.decodeStream(raw);

        try {
            raw.close();
            File mediaStorageDir =new
                    File(getCacheDir(),cacheDirName);

            mediaStorageDir.mkdirs();
            // The write path is built by joining strings onto the directory, while the URI below
            // uses new File(dir, name); both must name the same file for the share to carry the
            // image.
            FileOutputStream out = new FileOutputStream(mediaStorageDir
                    + worrying + honolulu
                    + couples + zoofilia);
            // PNG is lossless, so the quality argument has no effect here.
            bm.compress(Bitmap.CompressFormat.PNG, randomBound, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is shared.
            return;
        }
        File mediaStorageDir=new
                File(getCacheDir(),cacheDirName);

        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri bmpUri = FileProvider.getUriForFile(this, "com.dravizo.wallpaperhd",new File(mediaStorageDir , honolulu
                + couples + zoofilia));

        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the cache file through the URI without
            // storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(bmpUri, getContentResolver().getType(bmpUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is torn down before the superclass, and a running preview decode is cancelled so
        // it does not touch a destroyed view.
        AdManager.destroyAd(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Each selection cancels the unfinished decode first, so only the latest position can reach
     * the preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!suppressLoad) {
            // The position is passed on to doInBackground, which indexes wallpaperIds with it.
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        // The preferences are re-read because other screens may have changed the ad counters or
        // flags.
        super.onResume();
        prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
        resumeCount+=1;
        // The first resume comes right after onCreate and does nothing; from the second on, the
        // preload is checked again.
        if((resumeCount) > 1 )  {
            boolean trust = false;
            if (resumeCount == 2) {
                trust=true;
            }
            if ((resumeCount > 2)) {
                trust=true;
            }
            if (trust){

                // Relies on config having been set already by applyConfig, refreshAd or the
                // adapter.
                if (config.outbreak22 == null) {
                    config.outbreak22 = empty;
                }
                AdSlot preloadSlot = new AdSlot(config.outbreak22);

                long starts = AdManager.getStartCount(phenomena.this, preloadPlacement);
                long deeptimoy = prefs.getLong("deeptimoy", 0);
                boolean ecards = prefs.getBoolean("ecards", false);
                if ((starts < preloadSlot.startCap) && (AdManager.getClickCount(phenomena.this, preloadPlacement) < preloadSlot.clickCap)
                        && (deeptimoy < 1) && (ecards)) {


                    // When AdManager.isAdReady is true, the show happens only if AdManager.adPlacement differs
                    // from preloadPlacement, after AdManager.destroyAd runs first.
                    if (AdManager.isAdReady(phenomena.this)) {

                        // A ready ad kept for another placement is discarded and replaced; one
                        // already ready for this placement is kept.
                        if (!AdManager.adPlacement.equals(preloadPlacement)) {
                            AdManager.destroyAd(phenomena.this);
                            AdManager.setAdType(preloadSlot.adType);
                            AdManager.preloadAd(preloadSlot.adUnit, phenomena.this,
                                    preloadPlacement);


                        }

                    }
                    else {
                        // With no ready ad, a new one is preloaded under the same caps and flags.
                        AdManager.setAdType(preloadSlot.adType);
                        AdManager.preloadAd(preloadSlot.adUnit, phenomena.this,
                                preloadPlacement);

                    }
                }
            }

            if (!trust){
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked, which belongs to the write permission; a denial leaves
        // the action pending and does nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                // Resumes the save that onClick deferred, using the gallery position selected now.
                saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                onWallpaperSetWithShare();

            }
            if (pendingAction == 2) {
                shareImageAt(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AdManager only; this activity starts nothing else for a
        // result.
        AdManager.onResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw resource named at this position into the public Downloads folder and
     * registers it with the media store.
     */
    private void saveWallpaperToDownloads(int position) {
        Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(
                wallpaperIds.get(position)));

        String[] names = getResources().getStringArray(
                R.array.hussain);
        // Names and wallpaperIds share positions only while every name in the array resolved in
        // collectIds.
        selectedName = names[position];
        // The file name is assembled from settings, a stored preference and the wallpaper's name,
        // so the same wallpaper saved twice gets the same path.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ worrying + prefs.getString("adsl", empty)  + mitigate + selectedName+couples + want;

        File destination = new File(path);

        // The resource is looked up again by name, so the bytes copied are the original file, not
        // a re-encoded bitmap.
        InputStream instream = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
        // Now copy file
        try {
            // A failed copy is only printed; onClick still records the save afterwards.
            copyStream(instream, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates parent directories and the file, copies in 1 KB chunks until read returns 0 or less,
     * closes both streams, then registers the result.
     */
    public void copyStream(InputStream instream, File outputFile) throws IOException {
        int read;
        outputFile.getParentFile().mkdirs();
        // createNewFile leaves an existing file in place; the stream below then truncates and
        // overwrites it.
        outputFile.createNewFile();
        FileOutputStream out = new FileOutputStream(outputFile);
        byte[] buff = new byte[1024];
        while ((read = instream.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        instream.close();
        out.close();
        // Register the saved file with the media store
        notifyMediaScanner(outputFile);
       
    }

    /**
     * Inserts a row for the file into the external images table so gallery apps can list it; the
     * path, mime type and date column keys all come from settings.
     */
    private void notifyMediaScanner(File file) {
        ContentValues values = new ContentValues();
        values.put(mitigate + nameColumn, file.getAbsolutePath());
        values.put(mimeTypeColumn, honolulu + "/" + want);
        // The date column is set in seconds, hence the division of the millisecond clock by 1000.
        values.put(dateAddedColumn, System.currentTimeMillis() / 1000);
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory(String dirName) {
        final String TAG = "executives :: ";
        File dir = new File(dirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e(TAG, "ignorant");
                return false;
            }
        }
        return true;
    }

    /**
     * The database is used only when this returns true; any other availability code counts as
     * missing.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        return (result == ConnectionResult.SUCCESS);
    }

    /**
     * Reads the whole raw resource, decodes it, and writes each line holding a quoted name and
     * quoted value into preferences; it always returns the empty string.
     */
    private String loadConfigResource() {
        InputStream fisSecurity=null;
        BufferedReader bufferedReaderConfig = null;
        try {
            fisSecurity = getResources().openRawResource(R.raw.swift);
            bufferedReaderConfig = new BufferedReader(new InputStreamReader(fisSecurity));
            // The buffer is sized by available(), so it covers the whole resource only when all of
            // it is reported as readable at once.
            char[] contentChars = new char[fisSecurity.available()];
            bufferedReaderConfig.read(contentChars);
            bufferedReaderConfig.close();
            String data = new String(contentChars);
            // The decoding key is derived from the package name
            String key = encodeKey("com.dravizo.wallpaperhdgoogle",
                    "dhrepapllaw.repapllawyrenecsrepapllaw.moc");
            data = decode(data, key);
            prefsEditor = prefs.edit();
            String[] lines = data.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes puts the name at index 1 and the value at index 3;
                // for example "a":"b" splits into "", a, :, b, four parts.
                String[] keyValue = lines[i].split("\"");
                // Lines with fewer than four parts, such as blank lines or lines with one quoted
                // string, are skipped.
                if (keyValue.length > 3) {
                    String entry = keyValue[1];
                    String value = keyValue[3];
                    prefsEditor.putString(entry, value);
                }
            }
            // All decoded entries go in one apply(), and a later line with the same name
            // overwrites an earlier one.
            prefsEditor.apply();
            prefs = getSharedPreferences("becky", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (bufferedReaderConfig != null) {
                    bufferedReaderConfig.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        return "";
    }

    /**
     * Must run after initIds fills the lists, because the adapter reads thumbnailIds for its
     * count.
     */
    private void setupViews() {

        clickCount = 0;
        initIds();
        setContentView(R.layout.entre);
        gallery = (Gallery) findViewById(R.id.itself);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Turning off callbacks during fling means onItemSelected, and with it a decode, fires
        // only when the gallery settles.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.manifold).setOnClickListener(this);
        findViewById(R.id.lowest).setOnClickListener(this);
        findViewById(R.id.thistle).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.sportswear);
    }

    /**
     * Counts as online only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Static so it does not hold an implicit outer reference, though it keeps an explicit owner to
     * reach resources and the preview view.
     */
    static class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        private phenomena owner;
        private BitmapFactory.Options decodeOptions;

        BitmapLoadTask(phenomena owner) {
            this.owner = owner;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            // Full 32-bit colour without dithering at decode time; dithering is set on the
            // drawable later instead.
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // Asks BitmapFactory to abort a decode in progress, then cancels the task so
            // onPostExecute discards any result.
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(owner.getResources(),
                        owner.wallpaperIds.get(params[0]).intValue(), decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap b) {
            if (b == null) return;
            // A result that was cancelled, either by the task or by the decode options, is
            // recycled instead of shown.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // The previous preview is recycled only after the new bitmap is ready, so the view
                // is never left showing a recycled bitmap.
                if (owner.previewBitmap != null) {
                    owner.previewBitmap.recycle();
                }
                owner.previewView.setImageBitmap(b);
                owner.previewBitmap = b;
                final Drawable drawable = owner.previewView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                owner.previewView.postInvalidate();
                // Clearing loadTask marks that no decode is pending for the next selection.
                owner.loadTask = null;
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Turns each two-digit hex pair into a number and XORs it with the key character at the same
     * position; the key is repeated until it covers half the input length.
     */
    private static String decode(String hexInput, String hexPassword) {
    final StringBuilder output = new StringBuilder();
    final StringBuilder keyBuff = new StringBuilder();
    // For example a 10-character input holds 5 bytes, so the key is appended until it has at least
    // 5 characters.
    while (keyBuff.length() < hexInput.length() / 2) {
        keyBuff.append(hexPassword);
    }
    String key = keyBuff.toString();
    for (int i = 0; i < hexInput.length(); i += 2) {
        // The input must have an even length, or the last substring runs past the end and throws.
        final String hex = hexInput.substring(i, i + 2);
        final int decoded = Integer.parseInt(hex,16);
        final char toDecode = key.charAt(i / 2);
        // For example the pair "41" is 0x41, and with key character 0x01 the result is 0x40.
        final int value = toDecode ^ decoded;
        final String decodedStr = Character.toString((char) value);
        output.append(decodedStr);
    }
    return output.toString();
} 

    // XORs the input with the repeated password and returns it as two-digit hex values
    private static String encodeKey(String input, String password) {
        String output = "";
        // The password is doubled, not extended to the exact length, so it may end up longer than
        // the input; only its first characters are used.
        while (password.length() < input.length()) {
            password = password + password;
        }
        for (int i = 0; i < input.length(); i++) {
            String hex = Integer.toHexString(input.charAt(i) ^ password.charAt(i));
            // Values below 16 get a leading zero, for example 0x03 becomes "03", so each character
            // gives two digits while the XOR fits in one byte.
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            output = output + hex;
        }
        return output;
    }

/**
 * Non-static inner class, so getView can use the activity's prefs, config, adCounter and refreshAd
 * directly as well as through owner.
 */
private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private phenomena owner;

        ImageAdapter(phenomena context) {
            inflater = context.getLayoutInflater();
            this.owner = context;
        }

        public int getCount() {
            // The count follows thumbnailIds, while previews and saves use wallpaperIds at the
            // same positions.
            return owner.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

public View getView(int position, View convertView, ViewGroup parent) {

            // This counts views built while scrolling, not taps, and each call re-parses the
            // stored config.
            clickCount++;
            String json = prefs.getString("allegro",empty);
            Gson gson = new Gson();
            config = gson.fromJson(
                    json, RemoteConfig.class);
                // Skipped when no config parses from the stored JSON, so no refresh can be
                // triggered then.
                if (config != null) {
                    if (adCounter == 0) {
                        // The first refresh needs more than murari+5 views: with murari 10, the
                        // 16th view triggers it and resets the count.
                        if ((owner.clickCount - 5) > config.murari) {
                            owner.refreshAd();
                            owner.clickCount = 0;
                            adCounter += 1;
                        }
                    } else {
                        // Later refreshes need more than pink views since the last reset.
                        if (owner.clickCount > config.pink) {
                            owner.refreshAd();
                            owner.clickCount = 0;
                            adCounter += 1;
                        }
                    }
                }
            


        ImageView imageView;
        // A recycled view is reused; only a null convertView inflates a new thumbnail.
        if (convertView == null) {
            imageView = (ImageView) inflater.inflate(
                    R.layout.cookies, parent, false);
        } else {
            imageView = (ImageView) convertView;
        }
        int thumbnailResource = owner.thumbnailIds.get(position);
        imageView.setImageResource(thumbnailResource);
        Drawable thumbnailImage = imageView.getDrawable();
        // A resource that yields no drawable is logged and the view is still returned, left blank.
        if (thumbnailImage != null) {
            thumbnailImage.setDither(true);
        } else {
            Log.e("appl", String.format("shrinath", thumbnailResource, position));
        }
        return imageView;
    }
  }
}
