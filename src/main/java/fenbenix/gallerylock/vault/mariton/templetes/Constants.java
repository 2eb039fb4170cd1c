/*
 * Holds one app-wide object that keeps shared screen references, app and language lists, dialog
 * instances and flags, alongside helpers for screen metrics, fonts, locale, dialogs, network
 * checks, fingerprint key setup, touch debouncing and an ad counter. Callers reach all instance
 * state through getInstance, so every screen reads and writes the same fields. init should run
 * before the dialog helpers, because it fills screenWidth (used for dialog margins) and the
 * typefaces those dialogs apply. For fingerprint use, cipherInit calls generateKey itself, which
 * loads keyStore, creates the key under KEY_NAME, and then initialises cipher with that key.
 * showProgressDialog passes currentActivity to each dialog it builds, so that field needs to be
 * set first.
 */
package fenbenix.gallerylock.vault.mariton.templetes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.Dialog.GoogleSignIn_Application;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_Delete_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_log_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Lock_CongratsDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Neverask_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Neverask_dialog_hideapp;
import fenbenix.gallerylock.vault.mariton.Dialog.Neverask_dialogold;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_PatturnDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_SimpleDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Twitter_Posting_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Video_loading_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.ViewIntruder;
import fenbenix.gallerylock.vault.mariton.Dialog.usage_feture_on_dialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.ApplicationRecyclerViewAdapterAll;
import fenbenix.gallerylock.vault.mariton.adepter.SwitchRecyclerViewAdapter;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.FakeLockAppInfo;
import fenbenix.gallerylock.vault.mariton.list.SwitchInfo;
import fenbenix.gallerylock.vault.mariton.services.LocalService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@SuppressLint("ResourceType")
public class Constants {


    public static MainActivity mainactivity;
    public static GoogleSignIn_Application googleSignIn;
    public AppCompatCheckBox cb_intruder;
    public boolean fakelockenabled = false;
    public boolean isLoadDataCompleteFakelock = false;
    /**
     * Single listener slot set through setOnAppDataLoadingListener; assigning a new listener
     * replaces the previous one rather than adding to it.
     */
    public AppDataListener appDatalistener = null;
    public boolean popShown = false;
    public boolean redirectToOtherScreen = false;
    public boolean isNewAppInstalled = false;
    public boolean mBound = false;
    public LocalService mService;
    /**
     * Rebuilt by addLanguagesInList with one bitmap for each entry of names, in the same order, so
     * an index into names also selects its flag.
     */
    public List<Bitmap> listFlags = new ArrayList<>();
    public TwitterHelper mTwitter;
    public TwitterHelpershare mTwittershare;
    public long ratecount=1;
    public boolean rateusshow = false;
    public String SKU_Full_inapp = "com.rvappstudios.applock.unlockfeatures";
    public String SKU_Removed_ads = "com.rvappstudios.applock.removeads";
    public long launch_count;
    /**
     * Filled by setScreenSize from the display density and raised to at least 1 there, so scaleX
     * and scaleY are never larger than the raw pixel sizes.
     */
    public float dpi = 0;
    public int ButtonAnimationDuration = 52;
    public PatternSetListener patternSetListener = null;
    public PinSetListener pinSetListener = null;
    /**
     * Assigned by cipherInit, which initialises it for encryption with the key stored under
     * KEY_NAME.
     */
    public Cipher cipher;
    /**
     * Loaded in generateKey and reused by cipherInit, so it is only usable once generateKey has
     * run.
     */
    public KeyStore keyStore;
    /**
     * fingerprintcancel cancels this signal and then clears it, so a null value means there is
     * nothing pending to cancel.
     */
    public CancellationSignal cancellationSignal;
    public boolean DEBUG_BUILD = false;
    //for fingerprint
    public final static String KEY_NAME = "PARLEG";
    public RelativeLayout rel_rewomodedads;
    public RelativeLayout unlock_pro_rel;
    public RelativeLayout rel_rewomodedads_adepter;
    public boolean ispermissionpatturn = false;
    public Intruder_Delete_Dialog intruder_delete_dialog;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public String previousApp = "AB";
    public String currentApp = "AB";
    public String previousscreen = "AB";
    public RelativeLayout relativeAllApps;
    public RelativeLayout noAppsFound;
    public RelativeLayout nonfilter;
    public RelativeLayout nointuderfound;
    public RelativeLayout static_ads;
    public RelativeLayout static_ads_adepter;
    public TextView txt_lock_switch;
    public TextView txt_draw_text;
    public RelativeLayout relativeBottom;
    public boolean isappresumecalled = true;
    /**
     * Language codes filled by addLanguagesInList; namefull_lang holds the display name at the
     * same index.
     */
    public ArrayList<String> names;
    public ArrayList<String> namefull_lang;
    public Language language;
    public RelativeLayout relativeHeader;
    public TextView txtsystemsettings;
    public RelativeLayout relativeRecommended;
    public TextView txtRecommendedApps;
    public TextView txtAllApps;
    public TextView txtappaval;
    public Activity currentActivity;
    public ApplicationRecyclerViewAdapterAll adpterAllApps;
    public ApplicationRecyclerViewAdapterAll adapterRecommendedApps;
    public SwitchRecyclerViewAdapter adapterFilter_Switch;
    public Typeface robotoBold;
    /**
     * Advanced by Ads_count, which keeps it cycling through 0 to 4.
     */
    public int ad_count = 0;
    public Typeface robotoMedium;
    public Typeface robotoLight;
    public Typeface robotoRegular;
    public Dialog dialogCommon;
    public Dialog dialogCommonSimple;
    public String email = "";
    public Dialog feedback_dialog;
    public Dialog callDialog;
    public boolean isTickCongrats = false;
    public List<AppInfo> installedFilteredApps;
    public List<AppInfo> installedAllremainApps;
    public List<AppInfo> installedRecommendedApps;
    public List<AppInfo> installedAllApps;
    public List<FakeLockAppInfo> fakeinstalledFilteredApps;
    public List<FakeLockAppInfo> fakeinstalledAllApps;
    public List<SwitchInfo> installedFilteredAppsSwitch;
    public boolean isUnLocked = false;
    public boolean isLoadDataComplete = false;
    public ViewIntruder intruder_show;
    public Intruder_log_dialog intruder_log_dialog;
    public String originalEmail = "";
    public usage_feture_on_dialog usage_feture_dialog;
    public List<UsageStats> usageStatsList;
    public Neverask_dialog_hideapp dialog_Neverask;
    public Neverask_dialog dialogNeverAsk;
    public Neverask_dialogold dialogNeverAskOld;
    public String currentscreen = "AB";
    public PatternPin_Default_Dialog setPasswordservices;
    public String previousscreenbright = "AB";
    public PatternPin_Default_PatturnDialog paturrnResetPassword;
    public Video_loading_dialog video_loading_dialog;
    public Lock_CongratsDialog dialogLock;
    public PatternPin_Default_SimpleDialog setPassword;
    public String currentscreenbright = "AB";
    public boolean ismopubshow = false;
    public boolean ismopubshowadepter = false;
    /**
     * Keeps the checked exception from the inner key generation step so it can still be read after
     * generateKey has thrown.
     */
    private Exception keyGenerationError;
    public SettingsFragment settingdFragment;
    public static Camera camera = null;
    public boolean ispatturnadd = true;
    Twitter_Posting_dialog posting_on_twitter_dialog;
    public static Camera.Parameters parameters = null;
    public SwitchRecyclerViewAdapter switchAdapter;
    public boolean isActivitystart = false;
    public List<SwitchInfo> listSwitchInfo;
    public boolean showdialogcalled = false;
    public boolean whatsappcalled = false;
    /**
     * Refers to the most recent dialog built by showConnectionErrorDialog; each call replaces it.
     */
    private Dialog dialog_net_connection;

    /**
     * Created lazily by getInstance; every instance field in this class is shared through this
     * single object.
     */
    private static Constants constants = null;

    /**
     * The first call creates the object and every later call returns that same object, so state
     * set on one screen is visible on all others.
     */
    public static Constants getInstance() {
        if (constants == null) {
            constants = new Constants();
        }
        return constants;
    }

    /**
     * Each of these setters keeps only one listener, so a later call replaces whatever listener an
     * earlier screen registered.
     */
    public void setOnPinSetListener(PinSetListener listener) {
        this.pinSetListener = listener;
    }

    public void setOnPatternSetListener(PatternSetListener listener) {
        this.patternSetListener = listener;
    }

    public void setOnAppDataLoadingListener(AppDataListener listener) {
        this.appDatalistener = listener;
    }

    /**
     * Cleared by allowTouch when it accepts a touch and set back to true by mRunnable once the
     * delay has passed.
     */
    public static boolean mAllowTouch = true;
    /**
     * Created when the class is initialised, so it is bound to the Looper of that thread and
     * mRunnable runs on that thread.
     */
    private static Handler mHandler = new Handler();

    private static Runnable mRunnable = new Runnable() {
        public void run() {
            mAllowTouch = true;
        }
    };

    /**
     * Debounces touches across the whole app. For example, with mTouchStopTime 500 the first call
     * returns true and blocks touches, a second call 200 ms later returns false, and a call after
     * 500 ms returns true again.
     */
    public static boolean allowTouch(int mTouchStopTime) {
        boolean allowed;
        if (!mAllowTouch) {
            allowed = mAllowTouch;
        } else {
            mAllowTouch = false;
            // Removing any pending reset before posting a new one ensures that only one reset
            // runnable is queued, timed from the latest accepted touch.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mTouchStopTime);
            allowed = true;
        }

        return allowed;
    }

    /**
     * Refreshes the screen size on every call but loads the typefaces only once.
     */
    public void init(Context mContext) {
        setScreenSize(mContext);
        // Checking robotoBold alone guards all four typefaces, because they are always assigned
        // together here, all from the same font asset.
        if (robotoBold == null) {
            robotoBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
            robotoRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
            robotoMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
            robotoLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");

        }
    }

    /**
     * Returns true only when the screen size class is LARGE or above and the density matches one
     * of the listed density constants; every other case returns false.
     */
    public boolean isTabletDevice(Context activityContext) {
        // Verifies if the Generalized Size of the device is LARGE or bigger to be
        // considered a Tablet
        boolean large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        // If so, checks if the Generalized Density is one of the known densities
        if (large) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activityContext
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            if (metrics.densityDpi == metrics.DENSITY_MEDIUM //160
                    || metrics.densityDpi == metrics.DENSITY_MEDIUM //160
                    || metrics.densityDpi == metrics.DENSITY_TV //213
                    || metrics.densityDpi == metrics.DENSITY_HIGH //240
                    || metrics.densityDpi == metrics.DENSITY_280 //280
                    || metrics.densityDpi == metrics.DENSITY_XHIGH ///320
                    || metrics.densityDpi == metrics.DENSITY_400 ///400
                    || metrics.densityDpi == metrics.DENSITY_XXHIGH //480
                    || metrics.densityDpi == metrics.DENSITY_560 //560
                    || metrics.densityDpi == metrics.DENSITY_XXXHIGH) { //640
                // Yes, this is a tablet!
                return true;

            }

        }

        // No, this is not a tablet!
        return false;
    }

    /**
     * Only builds the dialog for the given permission type and does not show it; the caller calls
     * show() on dialogNeverAsk.
     */
    public void setDialogNeverAsk(final Activity activity, String permission_type) {
        // Dismissing the old dialog before the field is overwritten keeps its window from staying
        // on screen with no reference left to close it.
        if (dialogNeverAsk != null && dialogNeverAsk.isShowing()) {
            dialogNeverAsk.dismiss();
        }
        dialogNeverAsk = new Neverask_dialog(activity, activity, R.style.DialogCustomTheme, permission_type);
        dialogNeverAsk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNeverAsk.setCanceledOnTouchOutside(false);
    }

    /**
     * Same build-but-do-not-show pattern as setDialogNeverAsk, for the dialogNeverAskOld instance.
     */
    public void setDialogNeverAskOld(final Activity activity) {
        if (dialogNeverAskOld != null && dialogNeverAskOld.isShowing()) {
            dialogNeverAskOld.dismiss();
        }
        dialogNeverAskOld = new Neverask_dialogold(activity, activity, R.style.DialogCustomTheme);
        dialogNeverAskOld.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNeverAskOld.setCanceledOnTouchOutside(false);
    }

    /**
     * Same pattern again, building dialog_Neverask without showing it.
     */
    public void setNeverAskhideapp(final Activity activity) {
        if (dialog_Neverask != null && dialog_Neverask.isShowing()) {
            dialog_Neverask.dismiss();
        }
        dialog_Neverask = new Neverask_dialog_hideapp(activity, activity, R.style.DialogCustomTheme);
        dialog_Neverask.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Neverask.setCanceledOnTouchOutside(false);

    }

    /**
     * Shows a standard alert with one OK button that cancels it; allowBackButton decides whether
     * Back can close it.
     */
    public void showConnectionErrorDialog(boolean allowBackButton, Context mContext) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.problemConnectingInternet));
        alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.dialogTitle));
        alertDialogBuilder.setCancelable(allowBackButton);
        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // The message and title views are looked up after show(), because an AlertDialog creates
        // its content views only when it is shown.
        dialog_net_connection = alertDialogBuilder.show();
        ((TextView) dialog_net_connection.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        TextView title = (TextView) dialog_net_connection.findViewById(android.R.id.title);
        // The title view can be absent from the layout, so it is centred only when found.
        if (title != null)
            title.setGravity(Gravity.CENTER);
    }

    /**
     * Changes both the process default locale and the configuration of the given context's
     * resources, so later resource lookups through that context use the new language.
     */
    public void setLocale(String lang, Context context) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration conf = context.getResources().getConfiguration();
        conf.locale = myLocale;
        context.getResources().updateConfiguration(conf, dm);
    }

    /**
     * Decodes an asset image at its stored pixel size; an IOException from opening the asset
     * reaches the caller, and a null result means the data could not be decoded.
     */
    public Bitmap getImagesFromAssets(String assetPath, Context context) throws IOException {
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        bfOptions.inTempStorage = new byte[16 * 1024];
        // With scaling off, the bitmap keeps the asset's pixel dimensions regardless of screen
        // density.
        bfOptions.inScaled = false;
        // ARGB_8888 stores four bytes per pixel, so a 100 by 100 image takes 40,000 bytes.
        bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//important

        InputStream in = context.getAssets().open(assetPath);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, bfOptions);
        in.close();

        return new WeakReference<>(bmp).get();
    }

    /**
     * Rebuilds names, namefull_lang and listFlags together, so they stay index-aligned with one
     * entry per accepted language, in the fixed order checked below.
     */
    public void addLanguagesInList() {
        // query all available locales to find the supported languages
        List<Locale> availableLocales = new ArrayList<>(
                Arrays.asList(DateFormat.getAvailableLocales()));
        names = new ArrayList<>();
        namefull_lang = new ArrayList<>();

        // Each check looks for the two-letter code anywhere in the string form of the whole locale
        // list, not in any single locale.
        if (availableLocales.toString().contains("en")) {
            names.add("en");
            namefull_lang.add("English");
        }


        if (availableLocales.toString().contains("fr")) {
            names.add("fr");
            namefull_lang.add("French");
        }

        if (availableLocales.toString().contains("de")) {
            names.add("de");
            namefull_lang.add("German");
        }
        if (availableLocales.toString().contains("it")) {
            names.add("it");
            namefull_lang.add("Italian");
        }

        if (availableLocales.toString().contains("ko")) {
            names.add("ko");
            namefull_lang.add("Korean");
        }
        if (availableLocales.toString().contains("ja")) {
            names.add("ja");
            namefull_lang.add("Japanese");
        }
        if (availableLocales.toString().contains("pt")) {
            names.add("pt");
            namefull_lang.add("Portuguese");
        }
        if (availableLocales.toString().contains("ru")) {
            names.add("ru");
            namefull_lang.add("Russian");
        }

        if (availableLocales.toString().contains("es")) {
            names.add("es");
            namefull_lang.add("Spanish");
        }
        if (availableLocales.toString().contains("vi")) {
            names.add("vi");
            namefull_lang.add("Vietnamese");
        }
        if (availableLocales.toString().contains("tr")) {
            names.add("tr");
            namefull_lang.add("Turkish");
        }
        if (availableLocales.toString().contains("in")) {
            names.add("in");
            namefull_lang.add("Indonesia");
        }
        if (availableLocales.toString().contains("th")) {
            names.add("th");
            namefull_lang.add("Thai");
        }
        if (availableLocales.toString().contains("ms")) {
            names.add("ms");
            namefull_lang.add("Malay");
        }
        // A plain placeholder flag (one solid colour) per language, at the same index as names.
        listFlags = new ArrayList<>();
        for (String name : names) {
            // The alpha byte is forced to 0xFF, so the pixel is opaque and its colour comes from
            // the low 24 bits of the hash; "en" hashes to 3241 (0xCA9), giving 0xFF000CA9.
            listFlags.add(Bitmap.createBitmap(new int[]{0xFF000000 | name.hashCode()}, 1, 1, Bitmap.Config.ARGB_8888));
        }


    }

    /**
     * After setScreenSize these hold the sizes in portrait terms, and scaleX and scaleY hold the
     * same sizes divided by density.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public float scaleX = 0;
    public float scaleY = 0;

    /**
     * Worked case: a 1920 by 1080 landscape display at density 3 gives screenWidth 1080 and
     * screenHeight 1920 after the swap, then scaleX 360 and scaleY 640.
     */
    public void setScreenSize(Context mContext) {
        DisplayMetrics matrics = mContext.getResources().getDisplayMetrics();
        screenWidth = matrics.widthPixels;
        screenHeight = matrics.heightPixels;
        // In landscape or reverse landscape the width and height are swapped, so screenWidth is
        // always the portrait width.
        int orientation = getScreenOrientation(mContext);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            int width = screenWidth;
            screenWidth = screenHeight;
            screenHeight = width;
        }

        dpi = matrics.density;

        if (dpi < 1)
            dpi = 1;

        scaleX = screenWidth / dpi;
        scaleY = screenHeight / dpi;
    }


    /**
     * Maps the current rotation to an orientation constant, taking into account whether the
     * device's natural orientation is portrait or landscape.
     */
    public int getScreenOrientation(Context context) {
        Display getOrient = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int orientation;
        int rotation = getOrient.getOrientation();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // if the device's natural orientation is portrait:
        boolean naturalPort = false;
        // The current size and rotation together reveal the natural orientation: at rotation 0 or
        // 180 the current shape is the natural one, and at 90 or 270 it is flipped. For example,
        // 1920 by 1080 at ROTATION_90 means a portrait-natural device, which maps to
        // SCREEN_ORIENTATION_LANDSCAPE.
        if (rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180)
            naturalPort = height > width;
        else
            naturalPort = width > height;
        if (naturalPort) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Returns false when the system reports no active network at all, for instance with every
     * radio off, and true whenever a network record exists.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null;
    }


    /**
     * Builds and shows the custom internet dialog in dialogCommonSimple; it relies on init having
     * set screenWidth and the typefaces.
     */
    public void showDialogInternet(boolean allowBackButton, String title, String message, Context mContext) {

        dialogCommonSimple = new Dialog(mContext, R.style.DialogCustomTheme);
        dialogCommonSimple.setContentView(R.layout.dialog_internet);
        dialogCommonSimple.setCancelable(allowBackButton);

        setLayout_DialogInternet(dialogCommonSimple, title, message, mContext);

        dialogCommonSimple.setCanceledOnTouchOutside(false);
        dialogCommonSimple.show();
    }

    /**
     * Shared by both internet dialogs to set margins, colours, fonts and texts, and an OK button
     * that closes the dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setLayout_DialogInternet(final Dialog dialog, String title, String message, Context mContext) {
        RelativeLayout relativeFBFile = (RelativeLayout) dialog.findViewById(R.id.relativeFBFile);
        FrameLayout.LayoutParams parmsMain = (FrameLayout.LayoutParams) relativeFBFile.getLayoutParams();
        // The side margins are 8/320 of the portrait screen width, using integer division; a
        // 1080-pixel width gives 27 pixels on each side.
        parmsMain.setMargins(screenWidth * 8 / 320, 0, screenWidth * 8 / 320, 0);

        // The transparent window background lets only the layout's own shapes show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(Color.rgb(58, 78, 89));
        txtTitle.setText(title);
        txtTitle.setTypeface(robotoMedium);

        dialog.findViewById(R.id.viewBlue).setBackgroundColor(Color.rgb(3, 169, 244));

        TextView txtFbMessage = (TextView) dialog.findViewById(R.id.txtFbMessage);
        txtFbMessage.setTextColor(Color.rgb(58, 78, 89));
        txtFbMessage.setTypeface(robotoMedium);
        txtFbMessage.setText(message);

        final TextView btnFbOk = (TextView) dialog.findViewById(R.id.btnFbOk);
        btnFbOk.setText(mContext.getResources().getStringArray(R.array.ok)[0]);
        btnFbOk.setTypeface(robotoRegular);
        // The dialog closes on the first touch event reaching the button, not on a completed
        // click; returning false lets that event carry on to other handlers.
        btnFbOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });


    }

    /**
     * The comparison is inclusive, so an API level equal to version also returns true.
     */
    public boolean checkOsVersionAtMost(int version) {
        // On a device at API 22, a call with 22 returns true and a call with 21 returns false.
        return Build.VERSION.SDK_INT <= version;
    }

    /**
     * Opens the app's store page in a new task, which is required when the context is not an
     * Activity, and then records in preferences that the rating prompt is done.
     */
    public void showRateUs(Context context) {
        SharedPreferenceApplication sh = new SharedPreferenceApplication();
        Intent goToAppstore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rvappstudios.applock.protect.lock.app"));
        goToAppstore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToAppstore);
        // This runs only after startActivity returns normally, so if no app can open the page and
        // startActivity throws, the flag is not stored.
        sh.setRateUsdone(context, true);
    }

    /**
     * Callback types for the three listener slots above; this class only stores them.
     */
    public interface PinSetListener {
        void onPinSet();
    }

    public interface PatternSetListener {
        void onPatternSet();
    }

    public interface AppDataListener {
        void onAppDataLoaded();
    }

    /**
     * Like showDialogInternet but kept in dialogCommon with a different theme and a system window
     * type, so it can be shown from a context that is not an activity.
     */
    public void showDialogInternetoverlay(boolean allowBackButton, String title, String message, Context mContext) {

        dialogCommon = new Dialog(mContext, R.style.DialogCustomTheme_InternetConnection);
        dialogCommon.setContentView(R.layout.dialog_internet);
        dialogCommon.setCancelable(allowBackButton);

        // Below Android M, and on M or later when overlay permission is granted, the phone window
        // type is used; otherwise the dialog falls back to the toast window type.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            dialogCommon.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else if (Settings.canDrawOverlays(mContext)) {

            dialogCommon.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialogCommon.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        setLayout_DialogInternet(dialogCommon, title, message, mContext);

        dialogCommon.setCanceledOnTouchOutside(false);
        dialogCommon.show();
    }

    /**
     * Returns false below Android M or when no fingerprint service is available, and otherwise
     * reports whether the hardware is present; the manager is cached in fingerprintManager.
     */
    public boolean fingerprindhardwaredetected(Context context) {
        boolean res = false;
        /*
         * Check If Versin is above M Than Do some code
         */
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            if (fingerprintManager == null) {
                fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            }
            /*
             * because of sometimes {@fingerprintManager} is not initialized Before call
             * We can get null pointer Exception To prevent it, we can check null
             */
            if (fingerprintManager != null) {
                res = fingerprintManager.isHardwareDetected();
            } else {
                res = false;
            }
        }

        return res;
    }

    /**
     * Returns the cached manager, fetching it from the context on the first call or after
     * relesefingerprint has cleared it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public FingerprintManager getfingerprintmanager(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        return fingerprintManager;
    }

    /**
     * Requires Android M or later; returns true once at least one fingerprint is enrolled.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean fingerprintalreadyadded(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Clearing the cache makes the next fingerprint call fetch the manager again from the context
     * it is given.
     */
    public void relesefingerprint() {
        if (fingerprintManager != null) {
            fingerprintManager = null;
        }
    }

    /**
     * Fetches a fresh KeyguardManager on every call and reports whether a secure lock (PIN,
     * pattern or password) is set on the device.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Boolean getkygardmanageron(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Creates an AES key under KEY_NAME in the Android keystore, limited to CBC mode with PKCS7
     * padding and requiring user authentication before each use. Any failure ends in a
     * RuntimeException, so the method never returns normally after a failure.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void generateKey() {
        // Obtain a reference to the Keystore using the standard Android keystore container identifier (“AndroidKeystore”)//
        try {
            // A failure here is only printed, which leaves keyStore unset for the later load call.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {

            e.printStackTrace();
        }
        //Generate the key//
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            //Initialize an empty KeyStore//
            try {
                // The Android keystore must be loaded with a null parameter before keys can be
                // generated in it or read from it.
                keyStore.load(null);

                //Initialize the KeyGenerator//
                keyGenerator.init(new

                        //Specify the operation(s) this key can be used for//
                        KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)

                        //Configure this key so that the user has to confirm their identity with a fingerprint each time they want to use it//
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());

                //Generate the key//
                keyGenerator.generateKey();

            } catch (NoSuchAlgorithmException |
                    InvalidAlgorithmParameterException
                    | CertificateException | IOException exc) {
                // The cause is kept in keyGenerationError before it is rethrown, so it can still be
                // read after the failure.
                keyGenerationError = exc;
                throw new RuntimeException(keyGenerationError);
            } catch (Exception exc) {
                // Any other exception is also wrapped, so callers such as cipherInit get an
                // unchecked exception instead of a false result for key-generation problems.
                throw new RuntimeException(exc);
            }
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
    }

    /**
     * Returns true once cipher is ready to encrypt with the stored key, and false if the cipher
     * cannot be created or initialised; exceptions from generateKey are not caught here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean cipherInit() {
        // A new key is generated under KEY_NAME on every call, and cipherInit then reads back that
        // newest key.
        generateKey();
        //Obtain a cipher instance and configure it with the properties required for fingerprint authentication//
        try {
            // The transformation string resolves to AES/CBC/PKCS7Padding and must match the block
            // mode and padding that the key allows, or cipher.init fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            return false;
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME,
                    null);
            // Any InvalidKeyException from this step is caught below, so that case returns false.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            //Return true if the cipher has been initialized successfully//
            return true;
        } catch (KeyStoreException |
                CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {

            //Return false if cipher initialization failed//
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels a pending fingerprint operation and clears the signal, so a second call does
     * nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void fingerprintcancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Picks the dialog text by comparing s with resource strings; only the failed text sets the
     * final flag to true, and any text that is neither loading nor failed shows the posting text.
     */
    public void showProgressDialog(String s, Context mContext) {
        if (s.equals(mContext.getResources().getString(R.string.loading))) {
            posting_on_twitter_dialog = new Twitter_Posting_dialog(currentActivity, R.style.DialogCustomTheme, constants.currentActivity, mContext.getResources().getString(R.string.loading), false);
            posting_on_twitter_dialog.show();
        } else if (s.equals(mContext.getResources().getString(R.string.tweetfailed))) {
            posting_on_twitter_dialog = new Twitter_Posting_dialog(currentActivity, R.style.DialogCustomTheme, constants.currentActivity, mContext.getResources().getString(R.string.tweetfailed), true);
            posting_on_twitter_dialog.show();

        } else {
            posting_on_twitter_dialog = new Twitter_Posting_dialog(currentActivity, R.style.DialogCustomTheme, constants.currentActivity, mContext.getResources().getString(R.string.posting_on_twitter), false);
            posting_on_twitter_dialog.show();
        }

    }

    /**
     * Closes the dialog if it is visible and drops the reference, so calling this again or with no
     * dialog does nothing.
     */
    public void dismissProgressdialog() {
        if (posting_on_twitter_dialog != null) {
            if (posting_on_twitter_dialog.isShowing()) {
                posting_on_twitter_dialog.dismiss();
            }
            posting_on_twitter_dialog = null;
        }
    }

    /**
     * Any earlier loading dialog is closed first, so video_loading_dialog only tracks the one now
     * shown.
     */
    public void showLoadingDialog(Context context, Activity mActivity) {
        Log.e("constants", "show loading dialog");

        if (video_loading_dialog != null) {
            if (video_loading_dialog.isShowing()) {
                video_loading_dialog.dismiss();
            }
            video_loading_dialog = null;
        }
        video_loading_dialog = new Video_loading_dialog(context, R.style.DialogCustomTheme, mActivity);
        video_loading_dialog.setCanceledOnTouchOutside(false);
        video_loading_dialog.show();
    }


    /**
     * Does nothing when no loading dialog exists, so it can be called without checking first.
     */
    public void dismissLoadingDialog() {
        Log.e("constants", "dismiss loading dialog");
        if (video_loading_dialog != null) {
            if (video_loading_dialog.isShowing()) {
                video_loading_dialog.dismiss();
            }
            video_loading_dialog = null;
        }
    }


    /**
     * Returns the counter and then advances it, wrapping after 4: successive calls yield 0, 1, 2,
     * 3, 4, 0, 1 and so on.
     */
    public int Ads_count() {

        if (ad_count >= 5) {
            ad_count = 0;
        }
        int temp_count = ad_count;
        ad_count++;
        return temp_count;

    }

    /**
     * Overrides the user's system font size so that scaled text sizes match density-independent
     * sizes inside this context's resources.
     */
    public void setfontscale(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Configuration c  = mContext.getResources().getConfiguration();
        c.fontScale = 1f;

        DisplayMetrics mMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mMetrics);
        // With fontScale forced to 1, scaledDensity equals density; at density 2.75 a 14sp text is
        // drawn 38.5 pixels tall whatever the system font setting is.
        mMetrics.scaledDensity = c.fontScale * mMetrics.density;

        mContext.getResources().updateConfiguration(c, mMetrics);
    }
}
