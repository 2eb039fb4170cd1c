/*
 * Keeps the app's settings in one private SharedPreferences file, named by MyPREFERENCES, through
 * pairs of getter and setter methods that each open that file from the Context they are given.
 * Scalar values (booleans, ints, a long and strings) are written with Editor.apply and read back
 * behind a contains check, so each getter returns its own fixed default until its setter has run
 * once. Lists are stored as JSON text through Gson: package-name lists for locked apps, fake-lock
 * apps and a one-time list, plus object lists of Rotationlist and Brightnesslist entries. Most
 * list writers load the current list, change it in memory and rewrite the whole JSON string, so
 * edits should go through these methods and not through the raw keys. The class keeps no state of
 * its own besides its key strings; everything shared lives in the preferences file.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instances are interchangeable: every method fetches the preferences file again from its Context,
 * so two instances, or two Contexts of the same app, read and write the same entries.
 */
public class SharedPreferenceApplication
{
    /**
     * Name of the single preferences file that every method opens with MODE_PRIVATE. Like most
     * keys here it is a non-final instance field, so each instance carries its own copy, and
     * reassigning it would redirect only that instance's methods.
     */
    public String MyPREFERENCES = "MyPreferences";
    /**
     * Key of the JSON string array of locked package names; saveLocked and addLockedAll write it
     * and getLocked parses it, so all three must agree on the String-array format.
     */
    public static final String LOCKED_APP = "locked_app";
    /**
     * Key of the one-time list used by the listOneTime_ methods, stored in the same JSON
     * string-array form as LOCKED_APP but kept as a separate entry.
     */
    public static final String LOCKED_ONETIME = "locked_onetime";

    /**
     * Key of the JSON array behind the fake-app methods; it is independent of LOCKED_APP, so a
     * package name can sit in either list, both or neither.
     */
    public static final String FAKE_APP = "faked_app";


    /**
     * getEnd_date returns this text, not null, while no end date has been stored, so callers
     * compare against this field to detect the unset case.
     */
    public String NO_DATE = "no_date";
    /**
     * START_DATE and END_DATE hold free-form strings; nothing in this class parses or checks them
     * as dates.
     */
    public String START_DATE = "start_date";
    public String END_DATE = "end_date";

    public String WALLPAPER = "wallpaper";
    /**
     * getPasswordIsSet reads this flag and getPinused reads IS_PIN_SET; both return false while
     * the flag is absent.
     */
    public String IS_PASSWORD_SET = "is_password_set";
    public String IS_PATTERN_SET = "is_pattern_set";
    public String IS_PIN_SET = "is_pin_set";

    public String CAMERA_OPT = "camera_opt";
    public String RANDOM = "random";
    public String RELOCK = "relock";


    public String NEVERASK_GETACCOUNT = "neverask_getaccount";
    public String NEVERASK_WHATSAPP = "neverask_whatsapp";
    public String NEVERASKMAIN = "neveraskmain";
    public String NEVERASHHIDEAPP = "neveraskhide";
    /**
     * Boolean flag read and written by getTime and setTime; it is separate from TIME_LOCKED, which
     * holds an int under its own key.
     */
    public String IS_TIME_LOCKED = "is_time_locked";
    /**
     * Stored under the text "is_wifi_locked"; that string, not the field name, is what identifies
     * the entry in the file.
     */
    public String IS_WIFI_LOKED = "is_wifi_locked";
    public String IS_BT_LOCKED = "is_bt_locked";

    public String IS_IN_LOCKED = "is_in_locked";
    public String IS_DETAILS_LOCKED = "is_details_locked";


    /**
     * Written by SetMdPraferance as a boolean.
     */
    public String IS_MD_LOCKED = "is_md_locked";

    /**
     * Read by getlanguage with "en" as its default, so a fresh install reports English until
     * setlanguage runs.
     */
    public String LANGUAGE = "language";
    public String REWARDVIDEOFAIL = "rewardvideofail";
    public String REMOVEADS = "RemoveAds";
    public String REMOVEADSALL = "RemoveAdsall";
    public String UNLOCK_ALL = "unlock_all";
    public String HIDEAPP = "HideApp";
    /**
     * Key for setDate and getDate; the value is stored and returned as plain text, and getDate
     * yields null while it is absent.
     */
    public String Date = "CalenderDate";
    /**
     * Holds the same key text as firstbrightnesshelp further down, so both fields address one
     * entry; the brightness help getter and setter go through this field.
     */
    private String FIRSTBRIGHTNESS = "firstbrightnessshelp";
    public String HELPCOUNT = "helpcount";
    public String REWARDEDVIDEO = "rewardedvideoshow";
    public String INAPPDONE = "inappdone";
    public String UNLOCKDIALOGSHOWING = "unlockdialogshowing";
    public String BACKPRESS = "backpress";
    public String DATE = "date";
    /**
     * Boolean flag written by setvaluefor30Days and read by getvaluefor30Days with a default of
     * false.
     */
    public String EXPIRE30DAYS = "expire30days";
    public String TIMEDATE = "timedate";

    /**
     * TIME_HOUR, TIME_MIN and TIME_SEC are always written together by settimeforlock and read one
     * at a time by getHour, getmin and getsec.
     */
    public String TIME_HOUR = "time_hour";
    public String TIME_MIN = "time_min";
    public String TIME_SEC = "time_sec";
    /**
     * Int entry behind getTimeset and setTimeset, distinct from the boolean IS_TIME_LOCKED; both
     * live in the file at once.
     */
    public String TIME_LOCKED = "time_locked";


    public String PERMISSION_CALLED = "permission_called";
    /**
     * Stored through setRateUsdone and getRateUsdone, whose names do not mention this key.
     */
    public String DONTSHOWAGAIN = "dontshowagain";
    public String TOUCH_VIBRATE = "touch_vibrate";
    public String FINGER_PRINT = "finger_print";
    public String DIALOGSHOWING = "Dialogshowing";


    /**
     * Int counter behind setVideoCount_for_feature and getVideoCount_for_feature; the getter
     * treats an absent entry as 1, not 0.
     */
    public String VIDEOCOUNTFEATURE = "videocountfeature";
    public String VIDEOOPEN = "videoAdsopen";
    public String HIDEAPPPERMISSION = "HideApppermission";
    /**
     * Private key for setcallfirsttime and iscallfirsttime; iscallfirsttime returns false until
     * the flag is written.
     */
    private String FIRSTTIMECALL = "callfirstautostart";
    public String CALLPERMISSION = "callpermission";
    /**
     * getemailid tests for the presence of this EMAILSET flag, not of EMAILID, before it reads the
     * stored address.
     */
    private String EMAILSET = "emailset";

    private String EMAILID = "emailid";
    public String EXPIRYDIALOG = "expiry_dialog";

    /**
     * These five feature keys are final, unlike most keys here, and the text stored for each
     * differs from the word in its constant's name, so code must refer to the constant rather than
     * retype the text.
     */
    public final String CURRENT_FEATURE_ROTATION_LOCK = "current feature colorpicur";
    public final String CURRENT_FEATURE_BRIGHTNESS = "current feature compass";
    public final String CURRENT_FEATURE_HEDELOCK = "current feature sos";
    public final String CURRENT_FEATURE_FAKE_LOCK = "current feature location";
    public final String CURRENT_FEATURE_THEME_LOCK = "current feature proximity";

    /**
     * Boolean entry behind setHidpatturn and getHidpatturn, false by default.
     */
    public String HIDE_PATTERN = "hide_pattern";

    public String QUESTION_NUMBER = "question_number";

    public String ANSWER = "answer";


    public String QUESTION_ALREADYSET = "question_alreadyset";


    private String NEVERASK = "neverask";


    public String GALLERY = "gallery";
    /**
     * The five feature-enable flags are private and reached only through the set_ and get_ method
     * pairs, each of which reports false until written.
     */
    private String BRIGHTNESSENABLE = "brightness enable";
    private String ROTATIONLOCKENABLE = "rotation enable";
    private String FAKELOCKENABLE = "fake lock enable";
    private String HIDELOCKENABLE = "hide lock enable";
    private String THEME_ENABLE = "theme enable";
    public String BLUETOOTHON = "bluetoothon";
    public String MOBILEDATAON = "mobiledataon";
    public String WIFION = "wifion";
    public String CHACKBOXCHANGE = "chackboxchange";
    public String FACKCHEAKBOX = "fackcheakbox";
    public String LOCKNEWAPP = "Locknewapp";

    /**
     * BRIGHTNESSLOCK and ROTATIONLOCK hold Gson JSON of whole object lists, which
     * savebrightnesslist and saveRotatelist replace in one write.
     */
    private String BRIGHTNESSLOCK = "brightnesslock";
    public String ROTATIONLOCK = "rotationlock";

    /**
     * Read by getCurrent_feature_unlock with "ABC" as the default when no feature name has been
     * saved.
     */
    public String CURRENT_FEATURE_UNLOCK = "currentfeature";
    public String INTRUDER = "intruder";
    /**
     * Int entry behind the intruder image count; setIntruderimagecount stores the number it is
     * given as is, so any counting happens in the caller.
     */
    public String INTRUDER_COUNT = "intruder_count";
    /**
     * CR_DATE and CR_TIME hold strings passed in by the intruder date and time setters; this class
     * does not format or parse them.
     */
    public String CR_DATE = "cr_date";
    public String CR_TIME = "cr_time";


    /**
     * Boolean entry behind setIntruderCapture and getIntruderCapture, distinct from the INTRUDER
     * flag.
     */
    public String INTRUDER_DETECT = "intruder_detect";

    public String VIDEOCOUNT = "videocount";

    private String ACCEPT_POLICY = "acceptpolicy";


    /**
     * String entry whose getter returns null while it is absent, so callers must null-check before
     * use.
     */
    public String PREF_ACCESS_TOKEN = "accessToken";

    /**
     * Long entry read by getTimeStamp, which reports 0 while nothing has been stored.
     */
    public String TIMESTAMP = "timestamp";
    /**
     * Default returned by getwallpaper_options while no option has been saved.
     */
    public String NONE = "none";
    private String dialogcall = "dialogcall";

    /**
     * Read by getServiceon with a default of true, so the service is reported on until
     * setServiceon stores false.
     */
    public String APPLOCKSERVICEON = "applockserviceon";
    public String TIMELOCKON = "timelockon";
    /**
     * getPassword and getPin read these keys and return an empty string while they are absent.
     */
    public String PASSWORD = "password";
    public String PIN = "pin";
    private String WALLPAPER_OPTIONS = "wallpaper_options";
    /**
     * Same key text as FIRSTBRIGHTNESS; any read or write through either field touches the same
     * stored boolean.
     */
    private String firstbrightnesshelp = "firstbrightnessshelp";
    /**
     * Key for the string stored by seturi; getimagename returns "*" while it is absent.
     */
    private String imagename1 = "imagename";


    private String ANIMATION_END = "animation_end";

    private String PREVIOUSlOCKAPP = "previous_lock_app";
    private String CURRENTlOCKAPP = "current_lock_app";


    /**
     * Final key read by getPriventtouninstall, which defaults to true when nothing is stored.
     */
    public final String PREVENT_UNINSTALL = "prevent_uninstall";


    /**
     * Overwrites the whole locked list: Gson turns the list into a JSON string array, for example
     * ["p1","p2"]. apply() updates the in-memory copy at once and writes to disk in the
     * background, so a getLocked call right after this sees the new list.
     */
    public void saveLocked(Context context, List<String> lockedApp) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(lockedApp);

        spe.putString(LOCKED_APP, json);
        spe.apply();
    }

    /**
     * Loads the current list (null before the first save), appends one name and saves everything
     * back; two Editor writes are not merged, the last saved list replaces the entry.
     */
    public void addLocked(Context context, String lockedApp) {
        List<String> locked = getLocked(context);
        if (locked == null)
            locked = new ArrayList<String>();

        // No presence check is made: adding p1 to ["p1"] stores ["p1","p1"], and removeLocked then
        // has to run twice to drop both copies.
        locked.add(lockedApp);
        saveLocked(context, locked);
    }

    /**
     * Appends the packageName of each AppInfo to the stored list and writes it with one apply.
     * Example: stored ["p1"] and input apps named p2 and p3 give ["p1","p2","p3"]; an empty input
     * rewrites the list unchanged, and with no list stored yet the result holds just the new
     * names.
     */
    public void addLockedAll(Context context, List<AppInfo> lockedApp) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        ArrayList<String> list = new ArrayList<>();
        // getLocked returns a fresh ArrayList each call, so appending to it changes nothing in the
        // file until the putString below.
        ArrayList<String> locked = getLocked(context);

        if (locked == null) {
            locked = new ArrayList<String>();
        }

        for (int i = 0; i < lockedApp.size(); i++) {
            locked.add(lockedApp.get(i).packageName);
        }

        Gson gson = new Gson();
        String json = gson.toJson(locked);

        spe.putString(LOCKED_APP, json);
        spe.apply();
    }


    /**
     * List.remove(Object) drops only the first equal entry, so one call removes one copy of a
     * duplicated name. If no list has been saved yet the method writes nothing, and the key stays
     * absent.
     */
    public void removeLocked(Context context, String lockedApp) {
        ArrayList<String> locked = getLocked(context);
        if (locked != null) {
            locked.remove(lockedApp);
            saveLocked(context, locked);
        }

    }

    /**
     * Removes each given package name once from the stored list, printing it to standard output,
     * then saves. It returns early without writing when no list has been saved; names that are not
     * in the list are skipped silently.
     */
    public void removeLockedAll(Context context, List<AppInfo> lockedApp) {
        ArrayList<String> locked = getLocked(context);
        if (locked == null)
            return;
        for (int i = 0; i < lockedApp.size(); i++) {
            locked.remove(lockedApp.get(i).packageName);
            System.out.println("Unlocked" + lockedApp.get(i).packageName);

        }
        // The list is saved even when none of the names matched, which rewrites the same JSON.
        saveLocked(context, locked);
    }

    /**
     * Returns null, not an empty list, while LOCKED_APP has never been written; addLocked,
     * addLockedAll, removeLocked and removeLockedAll all test for that case. Otherwise the JSON is
     * parsed into a String[] and wrapped in a new ArrayList.
     */
    public ArrayList<String> getLocked(Context context) {
        SharedPreferences settings;
        ArrayList<String> locked = null;
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(LOCKED_APP)) {
            String jsonFavorites = settings.getString(LOCKED_APP, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            // Arrays.asList alone gives a fixed-size view; copying it into an ArrayList is what
            // lets the add and remove methods change the list.
            locked = new ArrayList<>(Arrays.asList(favoriteItems));
        }
        return locked;
    }

    /**
     * Same load, append and save cycle as addLocked, but on FAKE_APP; a repeated name is stored
     * again.
     */
    public void addFakeApp(Context context, String lockedApp) {
        List<String> locked = getFakedApplist(context);

        if (locked == null)
            locked = new ArrayList<String>();

        locked.add(lockedApp);
        saveFakeAppList(context, locked);
    }

    /**
     * Replaces the whole fake-app entry with the JSON of the given list, the counterpart of
     * saveLocked for FAKE_APP.
     */
    public void saveFakeAppList(Context context, List<String> lockedApp) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(lockedApp);

        spe.putString(FAKE_APP, json);
        spe.apply();
    }


    /**
     * Drops the first matching name and saves; with no fake list stored, nothing is read back and
     * nothing is written.
     */
    public void removeFakeApp(Context context, String lockedApp) {
        ArrayList<String> locked = getFakedApplist(context);
        if (locked != null) {
            locked.remove(lockedApp);
            saveFakeAppList(context, locked);
        }

    }

    /**
     * Returns null while FAKE_APP is absent, otherwise a mutable copy of the parsed array,
     * mirroring getLocked.
     */
    public ArrayList<String> getFakedApplist(Context context) {
        SharedPreferences settings;
        ArrayList<String> fakedApp = null;
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(FAKE_APP)) {
            String jsonFavorites = settings.getString(FAKE_APP, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            fakedApp = new ArrayList<>(Arrays.asList(favoriteItems));
        }
        return fakedApp;
    }


    /**
     * Because getString only runs once contains() is true, the "a" argument is never what comes
     * back; an absent key yields the empty string set above.
     */
    public String getPassword(Context context) {
        SharedPreferences passwordPref;
        String text = "";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(PASSWORD)) {
            text = passwordPref.getString(PASSWORD, "a");
        }

        return text;
    }

    /**
     * Same shape as getPassword: the stored PIN text, or an empty string when no PIN has been
     * saved.
     */
    public String getPin(Context context) {
        SharedPreferences passwordPref;
        String text = "";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(PIN)) {
            text = passwordPref.getString(PIN, "a");
        }

        return text;
    }

    /**
     * Returns false until IS_PASSWORD_SET is stored; the return type is a boxed Boolean, but this
     * method never returns null.
     */
    public Boolean getPasswordIsSet(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_PASSWORD_SET)) {
            text = passwordPref.getBoolean(IS_PASSWORD_SET, false);
        }

        return text;
    }

    /**
     * Stores the flag that getWifiPragerance reads back; apply() makes it visible to later reads
     * in the same process at once.
     */
    public void SetWifiPraferance(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_WIFI_LOKED, isset);
        spe.apply();
    }

    /**
     * Stores the IS_MD_LOCKED flag with the same apply-based write as the other setters.
     */
    public void SetMdPraferance(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_MD_LOCKED, isset);
        spe.apply();
    }

    /**
     * Reports whether IS_PIN_SET holds true; false while the key is absent.
     */
    public Boolean getPinused(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_PIN_SET)) {
            text = passwordPref.getBoolean(IS_PIN_SET, false);
        }

        return text;
    }


    /**
     * Reads the flag written by SetWifiPraferance, false until it has been set.
     */
    public Boolean getWifiPragerance(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_WIFI_LOKED)) {
            text = passwordPref.getBoolean(IS_WIFI_LOKED, false);
        }

        return text;
    }


    /**
     * Reads the flag written by SetBtPraferance, false until it has been set.
     */
    public Boolean getBtPragerance(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_BT_LOCKED)) {
            text = passwordPref.getBoolean(IS_BT_LOCKED, false);
        }

        return text;
    }

    /**
     * Writes IS_BT_LOCKED; the matching reader is getBtPragerance.
     */
    public void SetBtPraferance(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_BT_LOCKED, isset);
        spe.apply();
    }


    /**
     * Reads the boolean IS_TIME_LOCKED flag; despite the name it returns no time value, only
     * whether the flag is on.
     */
    public Boolean getTime(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_TIME_LOCKED)) {
            text = passwordPref.getBoolean(IS_TIME_LOCKED, false);
        }

        return text;
    }


    /**
     * Writes only the IS_TIME_LOCKED flag; the hour, minute and second are stored separately
     * through settimeforlock.
     */
    public void setTime(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_TIME_LOCKED, isset);
        spe.apply();


    }

    /**
     * All three parts go through one editor and one apply, so a reader never sees a new hour next
     * to an old minute. No range check is made: 25, 70 or -1 are stored exactly as passed.
     */
    public void settimeforlock(Context context, int hour, int min, int sec) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putInt(TIME_HOUR, hour);
        spe.putInt(TIME_MIN, min);
        spe.putInt(TIME_SEC, sec);
        spe.apply();


    }

    /**
     * Reads the int TIME_LOCKED entry, 0 while it is absent.
     */
    public int getTimeset(Context context) {
        SharedPreferences passwordPref;
        int text = 0;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIME_LOCKED)) {
            text = passwordPref.getInt(TIME_LOCKED, 0);
        }

        return text;
    }

    /**
     * Writes the int TIME_LOCKED entry that getTimeset reads back.
     */
    public void setTimeset(Context context, int set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putInt(TIME_LOCKED, set);
        spe.apply();


    }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws a NullPointerException
     * before anything is written.
     */
    public void setTimelockon(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(TIMELOCKON, set);
        spe.apply();
    }

    /**
     * Reads TIMELOCKON, false while it is absent.
     */
    public Boolean getTimelockon(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIMELOCKON)) {
            text = passwordPref.getBoolean(TIMELOCKON, false);
        }

        return text;
    }


    /**
     * Unlike most flags here, RELOCK defaults to true: until false is stored, this returns true.
     */
    public Boolean getRelock(Context context) {
        SharedPreferences passwordPref;
        Boolean text = true;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(RELOCK)) {
            text = passwordPref.getBoolean(RELOCK, true);
        }

        return text;
    }

    /**
     * Reads the INTRUDER flag, false until setIntruderison has stored a value.
     */
    public Boolean getIntruderison(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(INTRUDER)) {
            text = passwordPref.getBoolean(INTRUDER, false);
        }

        return text;
    }

    /**
     * Writes the INTRUDER flag; INTRUDER_DETECT is a separate entry handled by the capture methods
     * below.
     */
    public void setIntruderison(Context context, boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(INTRUDER, set);
        spe.apply();
    }

    /**
     * Null is not accepted: unboxing the Boolean for putBoolean throws before the write.
     */
    public void setIntruderCapture(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(INTRUDER_DETECT, set);
        spe.apply();
    }

    /**
     * Reads INTRUDER_DETECT, false until it has been stored.
     */
    public Boolean getIntruderCapture(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(INTRUDER_DETECT)) {
            text = passwordPref.getBoolean(INTRUDER_DETECT, false);
        }

        return text;
    }

    /**
     * Stores the caller's date text under CR_DATE without checking its format.
     */
    public void setDateforintruder(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(CR_DATE, set);
        spe.apply();
    }

    /**
     * Stores the caller's time text under CR_TIME without checking its format.
     */
    public void setTimeforintruder(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(CR_TIME, set);
        spe.apply();
    }

    /**
     * Returns the empty string while CR_DATE is absent; the "false" argument is not reached
     * because the key is checked first.
     */
    public String getDateforintruder(Context context) {
        SharedPreferences passwordPref;
        String text = "";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(CR_DATE)) {
            text = passwordPref.getString(CR_DATE, "false");
        }

        return text;
    }

    /**
     * Same as getDateforintruder for CR_TIME: the stored text, or an empty string when nothing was
     * saved.
     */
    public String getTimeforintruder(Context context) {
        SharedPreferences passwordPref;
        String text = "";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(CR_TIME)) {
            text = passwordPref.getString(CR_TIME, "false");
        }

        return text;
    }

    /**
     * Reads INTRUDER_COUNT, 0 while it is absent.
     */
    public int getIntruderimagecount(Context context) {
        SharedPreferences passwordPref;
        int text = 0;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(INTRUDER_COUNT)) {
            text = passwordPref.getInt(INTRUDER_COUNT, 0);
        }

        return text;
    }


    /**
     * Stores the count as given; a caller that needs an increment reads with
     * getIntruderimagecount, adds, then calls this.
     */
    public void setIntruderimagecount(Context context, int set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putInt(INTRUDER_COUNT, set);
        spe.apply();
    }


    /**
     * Reads the LOCKNEWAPP flag with a default of true, so the answer is true until false has been
     * stored.
     */
    public Boolean getLockedApp(Context context) {
        SharedPreferences passwordPref;
        Boolean text = true;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(LOCKNEWAPP)) {
            text = passwordPref.getBoolean(LOCKNEWAPP, true);
        }

        return text;
    }


    /**
     * Returns the saved language text, or "en" while LANGUAGE is absent.
     */
    public String getlanguage(Context context) {
        SharedPreferences passwordPref;
        String text = "en";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(LANGUAGE)) {
            text = passwordPref.getString(LANGUAGE, "en");
        }

        return text;
    }

    /**
     * Stores the language text as given; no check is made that it names a known language.
     */
    public void setlanguage(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(LANGUAGE, set);
        spe.apply();


    }
    /**
     * Hour part written by settimeforlock; 0 while absent.
     */
    public int getHour(Context context) {
        SharedPreferences passwordPref;
        int text = 0;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIME_HOUR)) {
            text = passwordPref.getInt(TIME_HOUR, 0);
        }

        return text;
    }

    /**
     * Minute part written by settimeforlock; 0 while absent.
     */
    public int getmin(Context context) {
        SharedPreferences passwordPref;
        int text = 0;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIME_MIN)) {
            text = passwordPref.getInt(TIME_MIN, 0);
        }

        return text;
    }
    /**
     * Second part written by settimeforlock; 0 while absent.
     */
    public int getsec(Context context) {
        SharedPreferences passwordPref;
        int text = 0;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIME_SEC)) {
            text = passwordPref.getInt(TIME_SEC, 0);
        }

        return text;
    }


    /**
     * Returns 0 while TIMESTAMP is absent, so callers cannot tell an unset value from a stored
     * zero.
     */
    public Long getTimeStamp(Context context) {
        SharedPreferences passwordPref;
        Long text = 0L;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIMESTAMP)) {
            text = passwordPref.getLong(TIMESTAMP, 0L);
        }

        return text;
    }


    /**
     * The Long is unboxed for putLong, so a null argument throws a NullPointerException and
     * nothing is stored.
     */
    public void setTimeStamp(Context context, Long set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putLong(TIMESTAMP, set);
        spe.apply();
    }

    /**
     * Writes BLUETOOTHON; getBluetoothon reads it back with a default of false.
     */
    public void setBluetoothon(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(BLUETOOTHON, set);
        spe.apply();
    }

    /**
     * Reads BLUETOOTHON, false while it is absent.
     */
    public Boolean getBluetoothon(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(BLUETOOTHON)) {
            text = passwordPref.getBoolean(BLUETOOTHON, false);
        }

        return text;
    }

    /**
     * Writes the MOBILEDATAON flag with the same Boolean unboxing rule as the other Boolean
     * setters.
     */
    public void setMobiledataon(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(MOBILEDATAON, set);
        spe.apply();
    }

    /**
     * Writes WIFION, which getWifion reads back.
     */
    public void setWifion(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(WIFION, set);
        spe.apply();
    }

    /**
     * Reads WIFION, false while it is absent; separate from IS_WIFI_LOKED.
     */
    public Boolean getWifion(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(WIFION)) {
            text = passwordPref.getBoolean(WIFION, false);
        }

        return text;
    }

    /**
     * Writes under DONTSHOWAGAIN; getRateUsdone reads the same key.
     */
    public void setRateUsdone(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(DONTSHOWAGAIN, set);
        spe.apply();
    }

    /**
     * Returns false until setRateUsdone has stored a value under DONTSHOWAGAIN.
     */
    public Boolean getRateUsdone(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(DONTSHOWAGAIN)) {
            text = passwordPref.getBoolean(DONTSHOWAGAIN, false);
        }

        return text;
    }

    /**
     * Defaults to true: an absent PREVENT_UNINSTALL entry is reported as on.
     */
    public Boolean getPriventtouninstall(Context context) {
        SharedPreferences passwordPref;
        Boolean text = true;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(PREVENT_UNINSTALL)) {
            text = passwordPref.getBoolean(PREVENT_UNINSTALL, true);
        }

        return text;
    }

    /**
     * Writes the PERMISSION_CALLED flag, which getbackGround1 reads.
     */
    public void setbackGround1(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(PERMISSION_CALLED, set);
        spe.apply();
    }

    /**
     * Reads PERMISSION_CALLED, false until setbackGround1 has run.
     */
    public Boolean getbackGround1(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(PERMISSION_CALLED)) {
            text = passwordPref.getBoolean(PERMISSION_CALLED, false);
        }

        return text;
    }

    /**
     * Writes FINGER_PRINT; the reader below returns false until this has stored true.
     */
    public void setfingerprintsencer(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(FINGER_PRINT, set);
        spe.apply();
    }

    /**
     * Reads FINGER_PRINT, false while it is absent.
     */
    public Boolean getfingerprintsencer(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(FINGER_PRINT)) {
            text = passwordPref.getBoolean(FINGER_PRINT, false);
        }

        return text;
    }

    /**
     * Parses LOCKED_ONETIME and copies its entries into a fresh list, returning an empty list, not
     * null, while the key is absent; changes to the returned list are not written back.
     */
    public List<String> listOneTime_GetLocked(Context context, String lockedApp) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        SharedPreferences settings;
        List<String> locked = null;
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(LOCKED_ONETIME)) {
            String jsonFavorites = settings.getString(LOCKED_ONETIME, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            locked = new ArrayList<>(Arrays.asList(favoriteItems));
        }


        List<String> listReturn = new ArrayList<>();
        if (locked != null) {
            for (int i = 0; i < locked.size(); i++) {
                listReturn.add(locked.get(i));
            }
        }

        return listReturn;
    }

    /**
     * Stores "[]" instead of removing the key, so afterwards contains() is true and both one-time
     * readers see an empty list.
     */
    public void listOneTime_ResetLocked(Context mContext) {

        SharedPreferences.Editor spe = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();

        List<String> listSet = new ArrayList<>();
        Gson gson = new Gson();
        String json = gson.toJson(listSet);

        spe.putString(LOCKED_ONETIME, json);

        spe.apply();
    }

    /**
     * Appends one package name to the one-time list and writes it with a single apply. Example:
     * stored ["p1"] plus p2 gives ["p1","p2"]; with no key yet it stores ["p2"]. A name already
     * present is appended again.
     */
    public void listOneTime_SetLocked(Context context, String lockedApp) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        SharedPreferences settings;
        List<String> locked = null;
        settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (settings.contains(LOCKED_ONETIME)) {
            String jsonFavorites = settings.getString(LOCKED_ONETIME, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            locked = new ArrayList<>(Arrays.asList(favoriteItems));
        }

        List<String> listSet = new ArrayList<>();
        if (locked != null) {
            for (int i = 0; i < locked.size(); i++) {
                listSet.add(locked.get(i));
            }

            listSet.add(lockedApp);

            Gson gson = new Gson();
            String json = gson.toJson(listSet);

            spe.putString(LOCKED_ONETIME, json);
        } else {
            Gson gson = new Gson();

            List<String> listSet1 = new ArrayList<>();
            listSet1.add(lockedApp);
            String json = gson.toJson(listSet1);

            spe.putString(LOCKED_ONETIME, json);
        }
        spe.apply();

    }


    /**
     * Writes the HIDEAPP flag, which getHideApp reads back.
     */
    public void setHideApp(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(HIDEAPP, set);
        spe.apply();
    }

    /**
     * Reads HIDEAPP, false while it is absent.
     */
    public Boolean getHideApp(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(HIDEAPP)) {
            text = passwordPref.getBoolean(HIDEAPP, false);
        }

        return text;
    }

    /**
     * Writes HIDEAPPPERMISSION, a separate entry from HIDEAPP.
     */
    public void setPermissionforHideApp(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(HIDEAPPPERMISSION, set);
        spe.apply();
    }

    /**
     * Reads HIDEAPPPERMISSION, false until set.
     */
    public Boolean getPermissionforHideApp(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(HIDEAPPPERMISSION)) {
            text = passwordPref.getBoolean(HIDEAPPPERMISSION, false);
        }

        return text;
    }


    /**
     * Writes APPLOCKSERVICEON; storing false is the only way to make getServiceon report off.
     */
    public void setServiceon(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(APPLOCKSERVICEON, set);
        spe.apply();
    }

    /**
     * Defaults to true: with APPLOCKSERVICEON absent, the service is reported on.
     */
    public Boolean getServiceon(Context context) {
        SharedPreferences passwordPref;
        Boolean text = true;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(APPLOCKSERVICEON)) {
            text = passwordPref.getBoolean(APPLOCKSERVICEON, true);
        }

        return text;
    }


    /**
     * Reads IS_IN_LOCKED, false while it is absent.
     */
    public Boolean getIncommingPraferance(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_IN_LOCKED)) {
            text = passwordPref.getBoolean(IS_IN_LOCKED, false);
        }

        return text;
    }


    /**
     * Writes IS_IN_LOCKED, which getIncommingPraferance reads.
     */
    public void SetIncommingPraferance(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_IN_LOCKED, isset);
        spe.apply();
    }


    /**
     * Reads IS_DETAILS_LOCKED, false while it is absent.
     */
    public Boolean getAppDtailsPraferance(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(IS_DETAILS_LOCKED)) {
            text = passwordPref.getBoolean(IS_DETAILS_LOCKED, false);
        }

        return text;
    }

    /**
     * Writes IS_DETAILS_LOCKED, which getAppDtailsPraferance reads.
     */
    public void SetAppDtailsPraferance(Context context, boolean isset) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(IS_DETAILS_LOCKED, isset);
        spe.apply();
    }


    /**
     * Stores the option text as given under WALLPAPER_OPTIONS.
     */
    public void setwallpaper_options(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(WALLPAPER_OPTIONS, set);
        spe.apply();
    }

    /**
     * Returns the stored option text, or the NONE text "none" while nothing has been saved.
     */
    public String getwallpaper_options(Context context) {
        SharedPreferences passwordPref;
        String text = NONE;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(WALLPAPER_OPTIONS)) {
            text = passwordPref.getString(WALLPAPER_OPTIONS, NONE);
        }

        return text;
    }


    /**
     * Replaces the stored rotation list with the Gson JSON of the given list of Rotationlist
     * objects.
     */
    public void saveRotatelist(Context context, List<Rotationlist> list) {
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The removal is applied first; the later putString on the same editor then sets the new
        // JSON, so the value left in the file is always the serialized list.
        if (prefs.contains(ROTATIONLOCK)) {
            editor.remove(ROTATIONLOCK);
            editor.apply();

        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(ROTATIONLOCK, json);
        editor.apply();
    }

    /**
     * Returns null while ROTATIONLOCK is absent. The anonymous TypeToken subclass keeps the
     * generic List<Rotationlist> type at run time, which Gson needs to build Rotationlist objects,
     * and Gson's default List handling yields an ArrayList for the return type.
     */
    public ArrayList<Rotationlist> getRotationLocklist(Context mContext) {
        ArrayList<Rotationlist> rotationList = null;
        SharedPreferences prefs = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(ROTATIONLOCK)) {
            String json = prefs.getString(ROTATIONLOCK, null);
            java.lang.reflect.Type type = new TypeToken<List<Rotationlist>>() {
            }.getType();
            Gson gson = new Gson();
            rotationList = gson.fromJson(json, type);
        }

        return rotationList;
    }

    /**
     * Same remove-then-put sequence as saveRotatelist, applied to BRIGHTNESSLOCK and
     * Brightnesslist objects.
     */
    public void savebrightnesslist(Context context, List<Brightnesslist> list) {
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains(BRIGHTNESSLOCK)) {
            editor.remove(BRIGHTNESSLOCK);
            editor.apply();

        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(BRIGHTNESSLOCK, json);
        editor.apply();
    }

    /**
     * Returns null while BRIGHTNESSLOCK is absent; otherwise Gson rebuilds the Brightnesslist
     * objects through the TypeToken-captured list type.
     */
    public ArrayList<Brightnesslist> getBrightnesslist(Context context) {
        ArrayList<Brightnesslist> brightnessList = null;
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (prefs.contains(BRIGHTNESSLOCK)) {
            String json = prefs.getString(BRIGHTNESSLOCK, null);
            java.lang.reflect.Type type = new TypeToken<List<Brightnesslist>>() {
            }.getType();
            Gson gson = new Gson();
            brightnessList = gson.fromJson(json, type);
        }

        return brightnessList;
    }

    /**
     * Writes HIDE_PATTERN, which getHidpatturn reads back.
     */
    public void setHidpatturn(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(HIDE_PATTERN, set);
        spe.apply();
    }

    /**
     * Reads HIDE_PATTERN, false while it is absent.
     */
    public Boolean getHidpatturn(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(HIDE_PATTERN)) {
            text = passwordPref.getBoolean(HIDE_PATTERN, false);
        }

        return text;
    }


    /**
     * Writes TOUCH_VIBRATE; a null Boolean throws during unboxing.
     */
    public void setVibratre(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(TOUCH_VIBRATE, set);
        spe.apply();
    }

    /**
     * Reads TOUCH_VIBRATE, false until set.
     */
    public Boolean getVibratre(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TOUCH_VIBRATE)) {
            text = passwordPref.getBoolean(TOUCH_VIBRATE, false);
        }

        return text;
    }


    /**
     * Stores the given text under CURRENT_FEATURE_UNLOCK; nothing here checks it against the
     * CURRENT_FEATURE_ constants.
     */
    public void setCurrent_feature_unlock(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(CURRENT_FEATURE_UNLOCK, set);
        spe.apply();
    }

    /**
     * Returns "ABC" while no feature text has been stored.
     */
    public String getCurrent_feature_unlock(Context context) {
        SharedPreferences passwordPref;
        String text = "ABC";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(CURRENT_FEATURE_UNLOCK)) {
            text = passwordPref.getString(CURRENT_FEATURE_UNLOCK, "ABC");
        }

        return text;
    }


    /**
     * Writes the rotation enable flag; the parameter name count notwithstanding, the value is a
     * plain boolean.
     */
    public void set_rotation_enable(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(ROTATIONLOCKENABLE, count);
        editor.apply();
    }

    /**
     * Reads the rotation enable flag, false while absent.
     */
    public Boolean get_rotation_enable(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(ROTATIONLOCKENABLE)) {
            text = passwordPref.getBoolean(ROTATIONLOCKENABLE, false);
        }

        return text;
    }


    /**
     * Writes the fake lock enable flag, a separate entry from FACKCHEAKBOX.
     */
    public void set_fake_lock_eable(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FAKELOCKENABLE, count);
        editor.apply();
    }

    /**
     * Reads the fake lock enable flag, false while absent.
     */
    public Boolean get_fake_lock_eable(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(FAKELOCKENABLE)) {
            text = passwordPref.getBoolean(FAKELOCKENABLE, false);
        }

        return text;
    }

    /**
     * Writes the brightness enable flag.
     */
    public void set_brightness_eable(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(BRIGHTNESSENABLE, count);
        editor.apply();
    }

    /**
     * Reads the brightness enable flag, false while absent.
     */
    public Boolean get_brightness_eable(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(BRIGHTNESSENABLE)) {
            text = passwordPref.getBoolean(BRIGHTNESSENABLE, false);
        }

        return text;
    }

    /**
     * Writes THEME_ENABLE.
     */
    public void set_theme_enable(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(THEME_ENABLE, count);
        editor.apply();
    }

    /**
     * Reads THEME_ENABLE, false while absent.
     */
    public Boolean get_theme_enable(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(THEME_ENABLE)) {
            text = passwordPref.getBoolean(THEME_ENABLE, false);
        }

        return text;
    }


    /**
     * Writes the hide lock enable flag.
     */
    public void set_hide_lock_enable(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(HIDELOCKENABLE, count);
        editor.apply();
    }

    /**
     * Reads the hide lock enable flag, false while absent.
     */
    public Boolean get_hide_lock_enable(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(HIDELOCKENABLE)) {
            text = passwordPref.getBoolean(HIDELOCKENABLE, false);

        }

        return text;
    }


    /**
     * Stores the count as given under VIDEOCOUNT; no bounds are applied.
     */
    public void setVideoCount_Removedads(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(VIDEOCOUNT, count);
        editor.apply();
    }

    /**
     * Treats an absent VIDEOCOUNT as 1, so a fresh install reports one, not zero.
     */
    public int getVideoCount_Removedads(Context context) {
        SharedPreferences prefs;
        int count = 1;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(VIDEOCOUNT))
            count = prefs.getInt(VIDEOCOUNT, 1);
        return count;
    }


    /**
     * Writes the REMOVEADS key, which is a different entry from REMOVEADSALL used by setRemoveAds.
     */
    public void setvideofailforRemoveAds(Context context, boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(REMOVEADS, set);
        editor.apply();
    }

    /**
     * Reads REMOVEADS, false while absent.
     */
    public boolean getvideofailforRemoveAds(Context context) {
        SharedPreferences prefs;
        boolean count = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(REMOVEADS))
            count = prefs.getBoolean(REMOVEADS, false);
        return count;
    }

    /**
     * Stores the date text as given under the CalenderDate key.
     */
    public void setDate(Context context, String set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(Date, set);
        editor.apply();
    }

    /**
     * Returns null while no date has been saved, unlike most string getters here, which return a
     * non-null default.
     */
    public String getDate(Context context) {
        SharedPreferences prefs;
        String date = null;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(Date))
            date = prefs.getString(Date, null);
        return date;
    }

    /**
     * Writes the EXPIRE30DAYS flag.
     */
    public void setvaluefor30Days(Context context, boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(EXPIRE30DAYS, set);
        editor.apply();
    }

    /**
     * Reads EXPIRE30DAYS, false while absent.
     */
    public boolean getvaluefor30Days(Context context) {
        SharedPreferences prefs;
        boolean count = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(EXPIRE30DAYS))
            count = prefs.getBoolean(EXPIRE30DAYS, false);
        return count;
    }

    /**
     * Stores the caller's text under TIMEDATE without checking it.
     */
    public void setTimeDateforRemoveAds(Context context, String set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(TIMEDATE, set);
        editor.apply();
    }

    /**
     * Returns "abc" while TIMEDATE is absent.
     */
    public String getTimeDateforRemoveAds(Context context) {
        SharedPreferences passwordPref;
        String text = "abc";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(TIMEDATE)) {
            text = passwordPref.getString(TIMEDATE, "abc");
        }

        return text;
    }


    /**
     * Stores the start date text as given.
     */
    public void setStart_date(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(START_DATE, set);
        spe.apply();
    }

    /**
     * Defaults to the DATE text "date" while no start date is saved, whereas getEnd_date defaults
     * to NO_DATE, so the two unset values differ.
     */
    public String getStart_date(Context context) {
        SharedPreferences passwordPref;
        String text = DATE;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(START_DATE)) {
            text = passwordPref.getString(START_DATE, DATE);
        }

        return text;
    }


    /**
     * Stores the end date text as given.
     */
    public void setEnd_date(Context context, String set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putString(END_DATE, set);
        spe.apply();
    }

    /**
     * Returns the NO_DATE text while END_DATE is absent.
     */
    public String getEnd_date(Context context) {
        SharedPreferences passwordPref;
        String text = NO_DATE;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(END_DATE)) {
            text = passwordPref.getString(END_DATE, NO_DATE);
        }

        return text;
    }

    /**
     * Writes BACKPRESS.
     */
    public void setBackpress(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(BACKPRESS, value);
        editor.apply();
    }

    /**
     * Reads BACKPRESS, false while absent.
     */
    public Boolean getBackpress(Context context) {
        SharedPreferences prefs;
        Boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(BACKPRESS))
            text = prefs.getBoolean(BACKPRESS, false);
        return text;
    }


    /**
     * Writes UNLOCKDIALOGSHOWING.
     */
    public void setUnlockDialogShow(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(UNLOCKDIALOGSHOWING, value);
        editor.apply();
    }

    /**
     * Reads UNLOCKDIALOGSHOWING, false while absent.
     */
    public Boolean getUnlockDialogShow(Context context) {
        SharedPreferences prefs;
        Boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(UNLOCKDIALOGSHOWING))
            text = prefs.getBoolean(UNLOCKDIALOGSHOWING, false);
        return text;
    }


    /**
     * Writes REWARDEDVIDEO.
     */
    public void setRewardedVideoShow(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(REWARDEDVIDEO, value);
        editor.apply();
    }

    /**
     * Reads REWARDEDVIDEO, false while absent.
     */
    public Boolean getRewardedVideoShow(Context context) {
        SharedPreferences prefs;
        Boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(REWARDEDVIDEO))
            text = prefs.getBoolean(REWARDEDVIDEO, false);
        return text;
    }

    /**
     * Writes DIALOGSHOWING, separate from UNLOCKDIALOGSHOWING.
     */
    public void setDialogShow(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(DIALOGSHOWING, value);
        editor.apply();
    }

    /**
     * Reads DIALOGSHOWING, false while absent.
     */
    public Boolean getDialogShow(Context context) {
        SharedPreferences prefs;
        Boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(DIALOGSHOWING))
            text = prefs.getBoolean(DIALOGSHOWING, false);
        return text;
    }


    /**
     * Writes REWARDVIDEOFAIL; despite the parameter name, it is a boolean flag.
     */
    public void setRewardVideoFailed(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(REWARDVIDEOFAIL, count);
        editor.apply();
    }


    /**
     * Reads REWARDVIDEOFAIL, false while absent.
     */
    public Boolean getRewardVideoFailed(Context context) {
        SharedPreferences prefs;
        Boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(REWARDVIDEOFAIL))
            text = prefs.getBoolean(REWARDVIDEOFAIL, false);
        return text;
    }


    /**
     * Stores the feature video count as given.
     */
    public void setVideoCount_for_feature(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(VIDEOCOUNTFEATURE, count);
        editor.apply();
    }

    /**
     * Treats an absent VIDEOCOUNTFEATURE as 1.
     */
    public int getVideoCount_for_feature(Context context) {
        SharedPreferences prefs;
        int count = 1;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(VIDEOCOUNTFEATURE))
            count = prefs.getInt(VIDEOCOUNTFEATURE, 1);
        return count;
    }


    /**
     * Stores the token string as given; putString accepts null, which then reads back as null.
     */
    public void setAccessToken(Context context, String set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_ACCESS_TOKEN, set);
        editor.apply();
    }

    /**
     * Returns null while no token is stored; the " " argument is never returned because the key is
     * checked first.
     */
    public String getAccessToken(Context context) {
        SharedPreferences prefs;
        String text = null;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(PREF_ACCESS_TOKEN))
            text = prefs.getString(PREF_ACCESS_TOKEN, " ");
        return text;
    }


    /**
     * Writes REMOVEADSALL, the key behind getRemoveAds.
     */
    public void setRemoveAds(Context context, boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(REMOVEADSALL, set);
        editor.apply();
    }

    /**
     * Reads REMOVEADSALL, false while absent.
     */
    public boolean getRemoveAds(Context context) {
        SharedPreferences prefs;
        boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(REMOVEADSALL))
            text = prefs.getBoolean(REMOVEADSALL, false);
        return text;
    }

    /**
     * Writes UNLOCK_ALL.
     */
    public void setUnlockAll(Context context, boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(UNLOCK_ALL, set);
        editor.apply();
    }

    /**
     * Reads UNLOCK_ALL, false while absent.
     */
    public boolean getUnlockAll(Context context) {
        SharedPreferences prefs;
        boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(UNLOCK_ALL))
            text = prefs.getBoolean(UNLOCK_ALL, false);
        return text;
    }

    /**
     * Writes FACKCHEAKBOX, the checkbox flag read by getFacklockcheakbox.
     */
    public void setFacklockcheakbox(Context context, Boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FACKCHEAKBOX, set);
        editor.apply();
    }

    /**
     * Defaults to true while FACKCHEAKBOX is absent; the primitive result is boxed on return, so
     * it is never null.
     */
    public Boolean getFacklockcheakbox(Context context) {
        SharedPreferences prefs;
        boolean text = true;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(FACKCHEAKBOX))
            text = prefs.getBoolean(FACKCHEAKBOX, true);
        return text;
    }


    /**
     * Writes CHACKBOXCHANGE.
     */
    public void setCheakboxChange(Context context, Boolean set) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(CHACKBOXCHANGE, set);
        editor.apply();
    }

    /**
     * Reads CHACKBOXCHANGE, false while absent; the primitive local is boxed on return.
     */
    public Boolean getCheakboxChange(Context context) {
        SharedPreferences prefs;
        boolean text = false;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(CHACKBOXCHANGE))
            text = prefs.getBoolean(CHACKBOXCHANGE, false);
        return text;
    }


    /**
     * Writes VIDEOOPEN as a boolean despite the parameter name count.
     */
    public void setRewadedVideoOpen(Context context, boolean count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(VIDEOOPEN, count);
        editor.apply();
    }

    /**
     * Reads VIDEOOPEN, false while absent.
     */
    public Boolean getRewadedVideoOpen(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(VIDEOOPEN)) {
            text = passwordPref.getBoolean(VIDEOOPEN, false);
        }

        return text;
    }


    /**
     * Writes the private NEVERASK flag.
     */
    public void setneveraskme(Context context, boolean neverAsk) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NEVERASK, neverAsk);
        editor.apply();
    }

    /**
     * Reads NEVERASK, false while absent.
     */
    public boolean getneveraskme(Context context) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(NEVERASK)) {
            text = passwordPref.getBoolean(NEVERASK, false);
        }
        return text;
    }

    /**
     * Writes the dialogcall flag.
     */
    public void setLockappdialog_call(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(dialogcall, b);
        editor.apply();
    }

    /**
     * Reads the dialogcall flag, false while absent.
     */
    public boolean getLockappdialog_call(Context context) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(dialogcall)) {
            text = passwordPref.getBoolean(dialogcall, false);
        }
        return text;
    }


    /**
     * Stores the given image name under the imagename1 key; the text is not checked.
     */
    public void seturi(Context mContext, String imageName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(imagename1, imageName);
        editor.apply();
    }

    /**
     * Returns "*" while no image name has been stored.
     */
    public String getimagename(Context applicationContext) {
        SharedPreferences passwordPref;
        String text = "*";
        passwordPref = applicationContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(imagename1)) {
            text = passwordPref.getString(imagename1, "*");
        }
        return text;
    }

    /**
     * Defaults to true while the entry is absent, so the first check reports that the help has not
     * been shown yet; the setter below flips it.
     */
    public boolean getfirsthelpbrightness(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = true;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(FIRSTBRIGHTNESS)) {
            text = passwordPref.getBoolean(FIRSTBRIGHTNESS, true);
        }
        return text;
    }

    /**
     * Writes the shared firstbrightnessshelp entry.
     */
    public void setfirsthelpbrightness(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FIRSTBRIGHTNESS, b);
        editor.apply();
    }


    /**
     * Private key for the rotation help flag, declared here next to the two methods that use it.
     */
    private String FIRSTROTATION = "rotationfirst";

    /**
     * Defaults to true while FIRSTROTATION is absent, like the brightness help flag.
     */
    public boolean getfirsthelprotation(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = true;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(FIRSTROTATION)) {
            text = passwordPref.getBoolean(FIRSTROTATION, true);
        }
        return text;
    }

    /**
     * Writes FIRSTROTATION.
     */
    public void setfirsthelprotation(Context mContext, boolean b) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FIRSTROTATION, b);
        editor.apply();
    }


    /**
     * Stores the help count as given.
     */
    public void sethelpcount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(HELPCOUNT, count);
        editor.apply();
    }

    /**
     * Returns 0 while HELPCOUNT is absent.
     */
    public int gethelpcount(Context context) {
        SharedPreferences prefs;
        int count = 0;
        prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.contains(HELPCOUNT))
            count = prefs.getInt(HELPCOUNT, 0);
        return count;
    }


    /**
     * Writes INAPPDONE.
     */
    public void setInappdone(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(INAPPDONE, b);
        editor.apply();
    }

    /**
     * Reads INAPPDONE, false while absent.
     */
    public boolean getInappdone(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(INAPPDONE)) {
            text = passwordPref.getBoolean(INAPPDONE, false);
        }
        return text;
    }


    /**
     * Writes FIRSTTIMECALL.
     */
    public void setcallfirsttime(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(FIRSTTIMECALL, b);
        editor.apply();
    }

    /**
     * Returns false until setcallfirsttime has stored a value.
     */
    public boolean iscallfirsttime(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(FIRSTTIMECALL)) {
            text = passwordPref.getBoolean(FIRSTTIMECALL, false);
        }
        return text;
    }

    /**
     * Writes the CALLPERMISSION flag.
     */
    public void setneveraskCall(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(CALLPERMISSION, b);
        editor.apply();
    }

    /**
     * Reads CALLPERMISSION, false while absent.
     */
    public boolean getneveraskCall(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(CALLPERMISSION)) {
            text = passwordPref.getBoolean(CALLPERMISSION, false);
        }
        return text;
    }

    /**
     * Writes the EMAILSET flag, whose presence getemailid checks.
     */
    public void setemailset(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(EMAILSET, b);
        editor.apply();
    }

    /**
     * Reads EMAILSET, false while absent.
     */
    public boolean getemailset(Context mContext) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(EMAILSET)) {
            text = passwordPref.getBoolean(EMAILSET, false);
        }
        return text;
    }

    /**
     * Stores the address text under EMAILID.
     */
    public void setemailid(Context context, String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(EMAILID, email);
        editor.apply();
    }

    /**
     * Returns "abc" unless the EMAILSET flag has been written; with the flag present but no
     * address stored, getString still yields "abc".
     */
    public String getemailid(Context context) {
        SharedPreferences passwordPref;
        String text = "abc";
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(EMAILSET)) {
            text = passwordPref.getString(EMAILID, "abc");
        }
        return text;
    }

    /**
     * Reads ACCEPT_POLICY, false until set_User_accept_policy has stored a value.
     */
    public boolean User_accept_policy(Context context) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(ACCEPT_POLICY)) {
            text = passwordPref.getBoolean(ACCEPT_POLICY, false);
        }
        return text;
    }

    /**
     * Writes ACCEPT_POLICY.
     */
    public void set_User_accept_policy(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(ACCEPT_POLICY, b);
        editor.apply();
    }


    /**
     * Reads EXPIRYDIALOG, false while absent.
     */
    public boolean getexpiryDialogShow(Context context) {
        SharedPreferences passwordPref;
        boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (passwordPref.contains(EXPIRYDIALOG)) {
            text = passwordPref.getBoolean(EXPIRYDIALOG, false);
        }
        return text;
    }


    /**
     * Writes EXPIRYDIALOG.
     */
    public void setexpiryDialogShow(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(EXPIRYDIALOG, b);
        editor.apply();
    }


    /**
     * Writes ANIMATION_END; a null Boolean throws during unboxing.
     */
    public void setAnimation_end(Context context, Boolean set) {
        SharedPreferences.Editor spe = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        spe.putBoolean(ANIMATION_END, set);
        spe.apply();
    }

    /**
     * Reads ANIMATION_END, false while absent.
     */
    public Boolean getAnimation_end(Context context) {
        SharedPreferences passwordPref;
        Boolean text = false;
        passwordPref = context.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        if (passwordPref.contains(ANIMATION_END)) {
            text = passwordPref.getBoolean(ANIMATION_END, false);
        }

        return text;
    }


}
