/*
 * Process-wide mutable ad settings shared by the other classes. Ads_SplashActivity overwrites the
 * id fields from the server response, Constant picks among them, and Local_Interstitial checks
 * local_intertial. They are plain statics, so they fall back to these defaults whenever the
 * process restarts.
 */
package fenbenix.gallerylock.vault.mariton.ads;

public class Zcard_Const {
    public static String START_APP_ID = "";
    public static String FB_BANNER_PUB_ID = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String FB_NATIVE_PUB_ID1 = "";
    public static String FB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_BANNER_PUB_ID = "";
    public static String ADMOB_NATIVE_PUB_ID1 = "";
    public static String ADMOB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static boolean is_Ads_Active = true;
    public static boolean local_intertial = false;
    /**
     * Only "YES" sends the splash to AdActivityFirst; this empty default sends it to SplashScreen.
     */
    public static String AD_SCREEN_VISIBLE = "";
    public static String ADMOBApp_ID = "";
    public static String PRIVACY_POLICY = "https://app-vendor.example/privacy-policy.html";
    public static String HOST_URL = "http://ads-host.example/prank_adservice/";
    public static String REWARD_VIDEO = "";
}
