/*
 * Loads and shows interstitial ads from AdMob, the com.facebook.ads Audience SDK or Unity Ads, and
 * keeps per-day counts of ad starts and clicks in the "becky" shared preferences file. The network
 * is chosen by comparing the type passed to setAdType with type strings read from preferences.
 * initPrefs must run first, because every other path reads the separator, type strings and request
 * code it loads. loadAd fetches an ad and shows it as soon as it loads; preloadAd fetches one into
 * a second set of slots that isAdReady checks and startAd later shows. Both start paths may first
 * open the edits activity for a result, after which onResult calls showLoadedAd, and the
 * afterCallback flag picks which slot set it shows.
 */
package com.dravizo.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static and shared by every caller, so a new load replaces the activity, placement
 * and ad object that callbacks from an earlier load read when they fire.
 */
public class AdManager {

    /**
     * Reassigned from the passed activity by most methods; every one opens the same "becky" file,
     * so each assignment points at the same stored data.
     */
    private static SharedPreferences prefs;
    /**
     * Set only by initPrefs; until then it is null, and the day keys built with it cannot be
     * formed.
     */
    private static String emptyString;
    /**
     * Removed from java.sql.Date.toString(), which gives yyyy-mm-dd, so day keys carry eight
     * digits in yyyymmdd order.
     */
    private static String dateSeparator;
    /**
     * Lowercased by setAdType; each method compares it in a fixed order (AdMob, then Audience,
     * then Unity), so if two type strings are equal the first branch wins.
     */
    private static String adType;
    /**
     * Type strings read once by initPrefs; they match adType only if stored in lowercase, because
     * adType is lowercased.
     */
    private static String audienceType;
    private static String adMobType;
    private static String unityAdType;
    /**
     * Holds the placement of the latest loadAd or preloadAd call.
     */
    public static String adPlacement;
    //The activity context of the ad which is being loaded
    private static Context activityContext;
    //The activity in which the loaded ad will be hosted
    private static Activity currentActivity;
    /**
     * Incremented by both loadAd and preloadAd; isAdReady reports false while it is zero, even if
     * an ad object exists.
     */
    private static int adLoadCount;
    /**
     * Fallback text for requestCode, used when the "greek" entry is absent.
     */
    private static String defaultRequestCode;
    /**
     * Request code for the edits activity; onResult shows the ad only when the returned code
     * matches it.
     */
    private static int requestCode;
    /**
     * Appended to logged error messages.
     */
    private static String errorSuffix;
    /**
     * Preload slot filled by preloadAd and shown by showLoadedAd when afterCallback is false.
     */
    private static com.facebook.ads.InterstitialAd audienceInterstitial;
    /**
     * Load-and-show slot filled by loadAd; its listener shows it as soon as it loads.
     */
    private static com.facebook.ads.InterstitialAd audienceInterstitialB;
    /**
     * Load-and-show slot filled by loadAd; its onAdLoaded hands off to launchAd, which shows this
     * object through showLoadedAd.
     */
    private static InterstitialAd adMobInterstitial;



    //The activity in which the ad will be started
    private static Activity hostActivity;




    /**
     * Set only by startAd; showLoadedAd and the unknown-type branch of isAdReady use it for
     * toasts.
     */
    private static Context appContext;
    /**
     * True after launchAd and false after startAd; showLoadedAd reads it to choose the loadAd
     * slots (true) or the preloadAd slots (false), so the later of the two calls decides which ad
     * an onResult shows.
     */
    private static boolean afterCallback;

    /**
     * Rebuilt on every AdMob load, so it always belongs to the latest request.
     */
    private static AdRequest adRequest;
    /**
     * Read by the loadAd callbacks when they fire, so clicks are counted under the placement of
     * the newest loadAd, not the one that loaded the clicked ad.
     */
    public static String placementName;
    /**
     * Same as placementName, but for preloadAd callbacks.
     */
    public static String macroPlacementName;
    /**
     * Set by startAd and launchAd just before the start counts are written.
     */
    public static String shownPlacement;
    /**
     * Preload slot filled by preloadAd, checked by isAdReady and shown by showLoadedAd when
     * afterCallback is false.
     */
    public static InterstitialAd adMobInterstitialB;
    /**
     * Loads settings once per process: the guard passes only while audienceType is null, and
     * getString with a non-null default leaves it non-null, so later calls do nothing.
     */
    public static void initPrefs(Activity _callingActivity) {
        if(audienceType==null) {
            prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                    adLoadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("corrupt", emptyString);
            defaultRequestCode = prefs.getString("bumper", emptyString);
            audienceType = prefs.getString("fuller", emptyString);
            adMobType = prefs.getString("pretoria", emptyString);
            unityAdType = prefs.getString("wages", emptyString);
            // Falls back to the "bumper" text when "greek" is absent; a value that is not a whole
            // number makes parseInt throw NumberFormatException to the caller.
            requestCode = Integer.parseInt(prefs.getString("greek", defaultRequestCode));
            // Assigned last, so if parseInt throws, this separator stays null while audienceType
            // is already set and the guard blocks a retry.
            dateSeparator="-";

        }
    }

    /**
     * Returns today's start count for a placement, as written by startAd and launchAd. The key is
     * "dessert" plus yyyymmdd plus the placement, so a new calendar day reads a fresh key and
     * returns 0.
     */
    public static long getStartCount(Activity activity,String placement)
    {
        String todayKey="";
        Date date = new Date(System.currentTimeMillis());
        // java.sql.Date.toString uses the default time zone, so the day boundary follows the
        // device's local midnight.
        todayKey = "dessert" + date.toString().replace(dateSeparator, emptyString)+placement;
        prefs = activity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }


    /**
     * Returns today's click count for a placement, as written by the click and Unity finish
     * callbacks under "leakage" plus yyyymmdd plus the placement; 0 when nothing was recorded that
     * day.
     */
    public static long getClickCount(Activity activity,String placement)
    {
        String todayKey="";
        Date date = new Date(System.currentTimeMillis());
        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+placement;
        prefs = activity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }

    // Counts this call for the placement; true once more than "randomness" calls were made,
    // then every "period" calls, while the stored "subaru" count stays below the limit
    public static Boolean shouldShow(Activity activity,String placement, Long randomness,Long period,Long _limit)
    {
        // Decides whether to show: "found" counts calls without a date, so the count carries
        // across days. Example with randomness 2 and period 3: calls 1 and 2 return false, call 3
        // gives searchCount 0 and returns true, calls 4 and 5 give 1 and 2, and call 6 gives 3, so
        // true again.
        prefs = activity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        String todayKey="";
        // get the editor
        SharedPreferences.Editor editor = prefs.edit();
        long accumulated = 0;
        long actual = 0;
        // The counter is incremented on every call, whether or not the method returns true.
        todayKey = "found" + placement;
        actual = prefs.getLong(todayKey, 0);
        actual++;
        editor.putLong(todayKey, actual);
        // apply writes to memory at once and to disk in the background, so the getLong calls below
        // already see the new value.
        editor.apply();
        prefs = activity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        // The limit compares against this stored "subaru" value per placement; the method reads it
        // but does not change it.
        accumulated = prefs.getLong("subaru" + placement, 0);
        // Counts calls past the warm-up, starting at 0 on the first call that passes randomness,
        // so shows fall on calls randomness+1, randomness+1+period and so on.
        Long searchCount=actual-randomness-1;
        // period must be non-zero, or the modulo throws ArithmeticException; null Long arguments
        // throw NullPointerException on unboxing.
        if (actual>randomness&& searchCount % period==0 && accumulated<_limit)
        {
            return true;
        }
        else
        {
            return false;
        }
    }





    /**
     * Fetches an ad and shows it as soon as it loads. AdMob goes through launchAd, so starts are
     * counted; Audience shows directly without counting a start. Unity initializes, then shows
     * when its placement is ready. Any exception, including a null adType, is caught and only
     * logged or toasted.
     */
    public static void loadAd(String _adUnit, Activity _callingActivity,Long feeRate,String placement) {
        prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        try {
            //The activity in which ad will be hosted
            currentActivity = _callingActivity;
            //The activity context associated with the ad which is about to be loaded
            activityContext = _callingActivity;
            placementName=placement;
            adPlacement=placement;
            // Counted before the type check, so a call with an unknown type still makes isAdReady
            // proceed past its zero check.
            adLoadCount++;
            if (adType.equals(adMobType)) {
                // Replaces any earlier load-and-show AdMob object; the old one's listener can
                // still fire and read the shared fields.
                adMobInterstitial = new InterstitialAd(_callingActivity);
                adMobInterstitial.setAdUnitId(_adUnit);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {

                                                    @Override public void onAdClosed() {

                                                    }

                                                    @Override public void onAdOpened() {

                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int errorCode) {
                                                        // Load errors are printed; a toast appears only when
                                                        // the "luv" flag is true.
                                                        System.out.println(errorCode+errorSuffix);
                                                        if(prefs.getBoolean("luv",false )==true)
                                                        {
                                                            Toast.makeText(activityContext, errorCode+errorSuffix, Toast.LENGTH_LONG).show();

                                                        }

                                                    }

                                                    // Counts a click twice for today: once under the
                                                    // current placementName and once under the placement
                                                    // named by the "watson" preference, both in one
                                                    // editor and one apply.
                                                    @Override public void onAdLeftApplication() {
                                                        // get the editor
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        String todayKey = "";
                                                        long accumulated = 0;
                                                        Date date = new Date(System.currentTimeMillis());
                                                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+placementName;
                                                        accumulated = prefs.getLong(todayKey, 0);
                                                        accumulated++;
                                                        editor.putLong(todayKey, accumulated);

                                                        // The "watson" key gathers clicks from every
                                                        // placement into one daily total; if "watson" is
                                                        // absent the key ends in the empty string.
                                                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                                        accumulated = prefs.getLong(todayKey, 0);
                                                        accumulated++;
                                                        editor.putLong(todayKey, accumulated);
                                                        editor.apply();
                                                        // Re-reads the file from the current activity after
                                                        // the write, so later reads in this class use that
                                                        // activity's handle.
                                                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                                    }

                                                    @Override
                                                    public void onAdLoaded() {
                                                        // The null check guards against destroyAd having
                                                        // cleared the field before the load finished;
                                                        // launchAd then counts a start and shows through
                                                        // showLoadedAd.
                                                        if (adMobInterstitial != null) {
                                                            launchAd(currentActivity, feeRate,placement);
                                                        }

                                                    }
                                                }
                );
                adMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(audienceType)) {
                // The name is passed to the SDK as the ad's placement id; each call replaces the
                // previous load-and-show Audience object.
                audienceInterstitialB = new com.facebook.ads.InterstitialAd(_callingActivity, _adUnit);
                audienceInterstitialB.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        //UI
                        if(prefs.getBoolean("luv",false )==true)
                        {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        if (audienceInterstitialB != null) {
                            // Shown directly, so no "dessert" start count and no edits screen
                            // happen on this path, unlike the AdMob path.
                            audienceInterstitialB.show();
                        }
                    }

                    // Same double click count as the AdMob path: today's placementName key plus
                    // the "watson" total key.
                    @Override
                    public void onAdClicked(Ad ad) {
                        // get the editor
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayKey = "";
                        long accumulated = 0;
                        Date date = new Date(System.currentTimeMillis());
                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+placementName;
                        accumulated = prefs.getLong(todayKey, 0);
                        accumulated++;
                        editor.putLong(todayKey, accumulated);

                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                        accumulated = prefs.getLong(todayKey, 0);
                        accumulated++;
                        editor.putLong(todayKey, accumulated);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Interstitial ad impression logged callback

                    }
                });
                audienceInterstitialB.loadAd();
            } else if (adType.equals(unityAdType)) {
                // The ad unit holds "gameId#placementId"
                String[] entitySplit1 = _adUnit.split("#");
                // Cleared first, so a malformed unit leaves both ids empty instead of keeping a
                // previous pair.
                unityGameId = emptyString;
                unityPlacementId = emptyString;
                // Only exactly one "#" is accepted: "g#p" splits into two parts, while "g" or
                // "g#p#q" gives another length and falls through to the error toast.
                if (entitySplit1.length == 2) {
                    unityGameId = entitySplit1[0];
                    unityPlacementId = entitySplit1[1];
                    // A placement that is already ready skips initialization and is shown at once
                    // in the else branch below.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The final argument passes the "luv" flag as Unity's test-mode switch.
                        // The listener's counting callbacks read placementName at the time they
                        // fire.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                                // unityPlacementId is read when the callback fires, so a later
                                // loadAd that changes it changes which placement this matches.
                                if (placement.equals(unityPlacementId)) {

                                    // Shown in currentActivity as it is when the placement becomes
                                    // ready, which may be a later activity than the one that
                                    // called loadAd.
                                    UnityAds.show(currentActivity, unityPlacementId);

                                }


                            }

                            @Override
                            public void onUnityAdsStart(String placement) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {

                                // Both a completed and an errored finish add one to today's
                                // placement and "watson" counts under the same "leakage" keys; a
                                // skipped finish changes nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    // get the editor
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayKey = "";
                                    long accumulated = 0;
                                    Date date = new Date(System.currentTimeMillis());
                                    todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+placementName;
                                    accumulated = prefs.getLong(todayKey, 0);
                                    accumulated++;
                                    editor.putLong(todayKey, accumulated);

                                    todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                    accumulated = prefs.getLong(todayKey, 0);
                                    accumulated++;
                                    editor.putLong(todayKey, accumulated);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                    // Skipped ads are not counted.
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    // get the editor
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String todayKey = "";
                                    long accumulated = 0;
                                    Date date = new Date(System.currentTimeMillis());
                                    todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+placementName;
                                    accumulated = prefs.getLong(todayKey, 0);
                                    accumulated++;
                                    editor.putLong(todayKey, accumulated);

                                    todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                    accumulated = prefs.getLong(todayKey, 0);
                                    accumulated++;
                                    editor.putLong(todayKey, accumulated);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                //UI
                                if(prefs.getBoolean("luv",false )==true)
                                {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();

                                }
                            }


                        }, prefs.getBoolean("luv", false));
                    } else {
                        // Shown at once with no start count; finish events reach only a listener
                        // given to an earlier initialize.
                        UnityAds.show(currentActivity, unityPlacementId);
                    }

                } else {
                    if(prefs.getBoolean("luv",false )==true)
                    {
                        // Shown for a unit without exactly one "#"; the "cloth" entry supplies the
                        // message text.
                        Toast.makeText(activityContext, prefs.getString("cloth",emptyString), Toast.LENGTH_LONG).show();

                    }
                }
            }
        } catch (Exception es) {
            // Errors print only the exception message, and the toast depends on the "luv" flag.
            System.out.println(es.getMessage());
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(activityContext, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }
    /**
     * The first pair belongs to loadAd and the "B" pair to preloadAd; showLoadedAd picks between
     * them with afterCallback.
     */
    public static String unityPlacementId="";
    public static String unityGameId="";
    public static String unityPlacementIdB="";
    public static String unityGameIdB="";

    //Prefetch ads
    public static void preloadAd(String _adUnit,  Activity _callingActivity,String macroPlacement) {
        // Fetches an ad into the preload slots without showing it; isAdReady reports when it can
        // be shown and startAd shows it. It sets the same currentActivity and activityContext as
        // loadAd, so the later call of the two decides where callbacks act.
        prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        try {
            //The activity in which ad will be hosted
            currentActivity = _callingActivity;
            //The activity context associated with the ad which is about to be loaded
            activityContext = _callingActivity;
            // The AdMob, Audience and Unity callbacks count clicks under macroPlacementName,
            // read at callback time.
            macroPlacementName=macroPlacement;
            // adPlacement is shared with loadAd, so it holds whichever placement was set last.
            adPlacement=macroPlacement;
            adLoadCount++;
            // Uses the same branch order as loadAd, so both methods pick the same network for a
            // given adType.
            if (adType.equals(adMobType)) {

                // Replaces any earlier preloaded AdMob ad, so only the latest preload can be
                // shown.
                adMobInterstitialB = new InterstitialAd(_callingActivity);
                adMobInterstitialB.setAdUnitId(_adUnit);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitialB.setAdListener(new AdListener() {

                                                    @Override public void onAdClosed() {

                                                    }

                                                    // Nothing is shown here; the ad waits until
                                                    // showLoadedAd runs with afterCallback false.
                                                    @Override
                                                    public void onAdLoaded() {
                                                    }

                                                    @Override public void onAdOpened() {

                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int errorCode) {
                                                        // Errors go to the log with errorSuffix appended;
                                                        // the toast shows the bare code plus suffix only
                                                        // when "luv" is true.
                                                        Log.e("employ", errorCode+errorSuffix);
                                                        //UI
                                                        if(prefs.getBoolean("luv",false )==true)
                                                        {
                                                            Toast.makeText(activityContext, errorCode+errorSuffix, Toast.LENGTH_LONG).show();

                                                        }

                                                    }

                                                    @Override public void onAdLeftApplication() {
                                                        // get the editor
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        String todayKey = "";
                                                        long accumulated = 0;
                                                        Date date = new Date(System.currentTimeMillis());
                                                        // Clicks count under macroPlacementName as it is
                                                        // when the click happens, plus the "watson" total
                                                        // key.
                                                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+macroPlacementName;
                                                        accumulated = prefs.getLong(todayKey, 0);
                                                        accumulated++;
                                                        editor.putLong(todayKey, accumulated);
                                                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                                        accumulated = prefs.getLong(todayKey, 0);
                                                        accumulated++;
                                                        editor.putLong(todayKey, accumulated);
                                                        editor.apply();
                                                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                                    }

                                                }
                );
                adMobInterstitialB.loadAd(adRequest);
            } else if (adType.equals(audienceType)) {
                // The preload Audience slot; the load-and-show slot is audienceInterstitialB.
                audienceInterstitial = new com.facebook.ads.InterstitialAd(_callingActivity, _adUnit);
                audienceInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("employ", adError.getErrorMessage()+errorSuffix);
                        //UI
                        if(prefs.getBoolean("luv",false )==true)
                        {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                        }
                    }

                    // Left empty so the ad stays loaded until isAdReady sees it and showLoadedAd
                    // shows it.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Preloaded ads are shown later by showLoadedAd

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // get the editor
                        SharedPreferences.Editor editor = prefs.edit();
                        String todayKey = "";
                        long accumulated = 0;
                        Date date = new Date(System.currentTimeMillis());
                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+macroPlacementName;
                        accumulated = prefs.getLong(todayKey, 0);
                        accumulated++;
                        editor.putLong(todayKey, accumulated);
                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                        accumulated = prefs.getLong(todayKey, 0);
                        accumulated++;
                        editor.putLong(todayKey, accumulated);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Interstitial ad impression logged callback

                    }
                });

                // The loaded state is read later through isAdLoaded in isAdReady.
                audienceInterstitial.loadAd();
            } else if (adType.equals(unityAdType)) {

                {
                    // The ad unit holds "gameId#placementId"
                    String[] entitySplit1 = _adUnit.split("#");
                    // Cleared first, so isAdReady checks an empty placement when the unit is
                    // malformed.
                    unityGameIdB = emptyString;
                    unityPlacementIdB = emptyString;
                    if (entitySplit1.length == 2) {
                        unityGameIdB = entitySplit1[0];
                        unityPlacementIdB = entitySplit1[1];
                        // When the placement is already ready nothing more is needed, and
                        // isAdReady will report true.
                        if (!UnityAds.isReady(unityPlacementIdB)) {
                            UnityAds.initialize(currentActivity, unityGameIdB, new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {
                                }

                                @Override
                                public void onUnityAdsStart(String s) {

                                }

                                @Override
                                public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {

                                    if (state == UnityAds.FinishState.COMPLETED) {
                                        // get the editor
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String todayKey = "";
                                        long accumulated = 0;
                                        Date date = new Date(System.currentTimeMillis());
                                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+macroPlacementName;
                                        accumulated = prefs.getLong(todayKey, 0);
                                        accumulated++;
                                        editor.putLong(todayKey, accumulated);

                                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                        accumulated = prefs.getLong(todayKey, 0);
                                        accumulated++;
                                        editor.putLong(todayKey, accumulated);
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                    } else if (state == UnityAds.FinishState.SKIPPED) {
                                        // Skipped ads are not counted.
                                    } else if (state == UnityAds.FinishState.ERROR) {
                                        // get the editor
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String todayKey = "";
                                        long accumulated = 0;
                                        Date date = new Date(System.currentTimeMillis());
                                        todayKey = "leakage" + date.toString().replace(dateSeparator, emptyString)+macroPlacementName;
                                        accumulated = prefs.getLong(todayKey, 0);
                                        accumulated++;
                                        editor.putLong(todayKey, accumulated);

                                        todayKey = "leakage" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
                                        accumulated = prefs.getLong(todayKey, 0);
                                        accumulated++;
                                        editor.putLong(todayKey, accumulated);
                                        editor.apply();
                                        prefs = currentActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
                                    }
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                    System.out.println(message);
                                    //UI
                                    if(prefs.getBoolean("luv",false )==true)
                                    {
                                        Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();

                                    }
                                }
                            }, prefs.getBoolean("luv", false));
                        }
                    }
                }
            }
            else {
                if(prefs.getBoolean("luv",false )==true)
                {
                    // The message text is read through activityContext's own preferences rather
                    // than the prefs field, from the same "becky" file.
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("becky", Context.MODE_PRIVATE).getString("cloth",emptyString), Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception es) {
            System.out.println(es.getMessage());
            Log.e("employ", es.getMessage()+errorSuffix);
            //UI
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(activityContext, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    //Check whether the preloaded ad is ready to be shown in the given activity
    public static boolean isAdReady(Activity _callingActivity) {

        // True only when a preloaded ad exists for this network and the caller's activity class
        // matches the one that last ran loadAd or preloadAd; a null activity on either side
        // returns false.
        if(currentActivity==null)
        {
            return false;
        }

        if(_callingActivity==null)
        {
            return false;
        }

        prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);

        //The ad must have been preloaded in the same activity
        if(!currentActivity.getLocalClassName().equals(_callingActivity.getLocalClassName()))
        {
            // Activities are compared by local class name, so two instances of the same screen
            // count as a match.
            return false;
        }


        try {
            boolean isLoaded = false;
            // No load of either kind has happened in this process, so nothing can be ready.
            if (adLoadCount == 0) {
                return isLoaded;
            }
            if (adType.equals(adMobType)) {
                if (adMobInterstitialB == null) {
                    return isLoaded;
                }
                if (adMobInterstitialB.isLoaded()) {
                    isLoaded = true;
                }
            } else if (adType.equals(audienceType)) {
                if (audienceInterstitial == null) {
                    return isLoaded;
                }
                if (audienceInterstitial.isAdLoaded()) {
                    isLoaded = true;

                }
            } else if (
                    adType.equals(unityAdType)) {

                // Only the preload placement is checked, so a ready loadAd placement does not make
                // this true.
                isLoaded = UnityAds.isReady(unityPlacementIdB);
            }

            else
                {
                if(prefs.getBoolean("luv",false )==true)
                {
                    Toast.makeText(appContext, prefs.getString("cloth",emptyString), Toast.LENGTH_LONG).show();

                }
            }
            // Returns false for an unknown type after the optional toast.
            return isLoaded;
        } catch (Exception es) {
            Log.e("employ", es.getMessage()+errorSuffix);
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(_callingActivity, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
        // Reached only after an exception, so any failure reads as not ready.
        return false;

    }



    /**
     * Shows the preloaded ad. It counts a start for today under the placement and the "watson"
     * total, then either shows at once or, when serverFee is non-zero, opens edits and waits for
     * onResult. A loadAd or preloadAd must have set currentActivity first, or the class check
     * throws and the catch only logs.
     */
    public static void startAd( final Activity _callingActivity, long serverFee,String placement) {
        prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        // Cleared before anything can fail, so a later showLoadedAd uses the preload slots.
        afterCallback=false;
        try {
            //The activity in which an ad about to be started
            hostActivity = _callingActivity;
            // Stored for toasts in this method and in showLoadedAd.
            appContext = _callingActivity.getApplicationContext();


            // A different activity class means the ad was preloaded elsewhere, so nothing is
            // counted or shown and the "orgasms" message may be toasted.
            if(!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName()))
            {
                if(prefs.getBoolean("luv",false )==true)
                {
                    Toast.makeText(appContext, prefs.getString("orgasms",emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            // Recorded before counting, so it names this placement even if the show later fails.
            shownPlacement = placement;
            //Ad is starting
            // get the editor
            SharedPreferences.Editor editor = prefs.edit();
            String todayKey = "";
            long accumulated = 0;
            Date date = new Date(System.currentTimeMillis());
            // Daily start key, "dessert" plus yyyymmdd plus placement, the same form getStartCount
            // reads.
            todayKey = "dessert" + date.toString().replace(dateSeparator, emptyString)+placement;
            accumulated = prefs.getLong(todayKey, 0);
            accumulated++;
            editor.putLong(todayKey, accumulated);

            // Adds one to the daily total under the placement named by "watson", in the same apply
            // as the line above.
            todayKey = "dessert" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
            accumulated = prefs.getLong(todayKey, 0);
            accumulated++;
            editor.putLong(todayKey, accumulated);
            editor.apply();
            prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
            // A non-zero value first opens the edits screen; the ad is shown when it returns RESULT_OK
            if (serverFee != 0) {
                // edits receives serverFee as "granted" and the stored "assist" string; its result
                // returns through onResult with requestCode.
                Intent intent = new Intent(appContext, edits.class);
                intent.putExtra("granted", serverFee);
                intent.putExtra("assist",prefs.getString("assist",emptyString));
                // Started from hostActivity, so that activity's result handling must pass the
                // result to onResult, or the ad is never shown.
                hostActivity.startActivityForResult(intent, requestCode);
            } else {
                // A zero serverFee skips edits and shows the preloaded ad at once.
                showLoadedAd();
            }
        } catch (Exception es) {
            Log.e("employ", es.getMessage()+errorSuffix);
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(appContext, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Called from the AdMob onAdLoaded of loadAd. It counts a start like startAd, but sets
     * afterCallback, so showLoadedAd uses the loadAd slots. Unlike startAd it skips the activity
     * class check.
     */
    public static void launchAd(Activity _callingActivity, long serverFee,String placement) {
        prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
        // Set before the try, so even a failed launch leaves showLoadedAd pointed at the loadAd
        // slots.
        afterCallback=true;



        try {
            shownPlacement=placement;
            //Ad is starting
            // get the editor
            SharedPreferences.Editor editor = prefs.edit();
            String todayKey = "";
            long accumulated = 0;
            Date date = new Date(System.currentTimeMillis());
            todayKey = "dessert" + date.toString().replace(dateSeparator, emptyString)+placement;
            accumulated = prefs.getLong(todayKey, 0);
            accumulated++;
            editor.putLong(todayKey, accumulated);

            todayKey = "dessert" +  date.toString().replace(dateSeparator, emptyString)+prefs.getString("watson",emptyString);
            accumulated = prefs.getLong(todayKey, 0);
            accumulated++;
            editor.putLong(todayKey, accumulated);
            editor.apply();
            prefs = _callingActivity.getSharedPreferences("becky", Context.MODE_PRIVATE);
            // A non-zero value first opens the edits screen; the ad is shown when it returns RESULT_OK
            if (serverFee != 0) {
                // Stores the "inaccurate" value under "appealing" before edits opens; showLoadedAd
                // overwrites it with "tasty" when the ad is shown.
                prefs.edit().putString("appealing",prefs.getString("inaccurate",emptyString)).apply();
                Intent intent = new Intent(activityContext, edits.class);
                intent.putExtra("granted", serverFee);
                intent.putExtra("assist",prefs.getString("assist",emptyString));
                // Started from currentActivity, the activity of the latest load, so that
                // activity's results must reach onResult.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {

                // A zero serverFee shows the just-loaded ad at once.
                showLoadedAd();


            }

        } catch (Exception es) {
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(activityContext, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Releases ad objects for the current network: AdMob references are dropped, Audience objects
     * have destroy called but keep their references, and Unity has nothing to release. Before
     * setAdType, adType is null and the method returns at once.
     */
    public static void destroyAd(Activity activity)
    {
        try {
            if(adType==null)
            {
                return;
            }
            if (adType.equals(adMobType)) {
                if (adMobInterstitialB != null) {
                    // Setting the field to null makes the null checks in showLoadedAd and
                    // isAdReady skip this ad.
                    adMobInterstitialB = null;
                }
                if (adMobInterstitial != null) {
                    adMobInterstitial = null;
                }
            } else if (adType.equals(audienceType)) {
                if (audienceInterstitial != null) {
                    // The destroyed objects stay in the fields, so isAdReady and showLoadedAd
                    // still reach them after this call.
                    audienceInterstitial.destroy();
                }
                if (audienceInterstitialB != null) {
                    audienceInterstitialB.destroy();
                }

            } else if (adType.equals(unityAdType)) {

            } else {
                if(prefs.getBoolean("luv",false )==true)
                {
                    Toast.makeText(activity, prefs.getString("cloth",emptyString), Toast.LENGTH_LONG).show();

                }

            }
        } catch (Exception es) {
            Log.e("employ", es.getMessage());
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(activity, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Expects the result of the edits activity started by startAd or launchAd. Only a matching
     * requestCode with RESULT_OK shows the ad; a cancel or any other result leaves it unshown.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }

        }
    }

    public static void setAdType(String _adType) {
        // Lowercased so the type matches the stored type strings whatever its case; a null
        // argument throws NullPointerException.
        adType = _adType.toLowerCase();
    }

    /**
     * Shows the ad in the slot set that afterCallback selects: loadAd slots when true, preload
     * slots when false. Before each show it copies "tasty" into "appealing". It reads the prefs
     * field as the last method left it, so one of the other methods must have run first.
     */
    static void showLoadedAd() {
        try {
            // Read once, so every branch writes the same value.
            String valueAppealing = prefs.getString("tasty", emptyString);
            if (adType.equals(adMobType)) {
                // Each AdMob and Audience show is skipped when its slot is null, for example after
                // destroyAd cleared it.
                if(afterCallback==true)
                {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("appealing",valueAppealing).apply();
                        adMobInterstitial.show();

                    }
                }
                else
                {
                    if (adMobInterstitialB != null)
                    {
                        prefs.edit().putString("appealing",valueAppealing).apply();
                        adMobInterstitialB.show();


                    }
                }
            } else if (adType.equals(audienceType)) {
                if(afterCallback==true)
                {
                    if (audienceInterstitialB != null) {
                        prefs.edit().putString("appealing",valueAppealing).apply();
                        audienceInterstitialB.show();

                    }
                }
                else
                {
                    if (audienceInterstitial != null) {
                        prefs.edit().putString("appealing",valueAppealing).apply();
                        audienceInterstitial.show();

                    }
                }

            } else if (
                    adType.equals(unityAdType)) {
                if(afterCallback==true)
                {
                    prefs.edit().putString("appealing",valueAppealing).apply();
                    // Unity shows are attempted without a readiness check or null check; an empty
                    // placement id from a malformed unit goes to the SDK as is.
                    UnityAds.show(currentActivity, unityPlacementId);


                }
                else
                {
                    prefs.edit().putString("appealing",valueAppealing).apply();
                    UnityAds.show(currentActivity, unityPlacementIdB);


                }
            } else {
                // An adType matching no type string shows only the optional "cloth" toast.
                if(prefs.getBoolean("luv",false )==true)
                {
                    Toast.makeText(appContext, prefs.getString("cloth",emptyString), Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception es) {


            // Any failure while showing is only logged and optionally toasted, so callers get no
            // signal that the ad did not appear.
            Log.e("employ", es.getMessage());
            if(prefs.getBoolean("luv",false )==true)
            {
                Toast.makeText(appContext, es.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }



}
