/*
 * Holds one advertised app's name, package name, icon string and icon Uri, and keeps four static
 * lists of such entries as process-wide shared state for the start, interstitial, exit and top-app
 * ad slots. The lists are public statics, so any class can read, mutate or replace them, and each
 * setter swaps in the given list reference as a whole. Local_Interstitial reads the interstitial
 * list, loads its first entry's icon string as an image and opens the store page for its package
 * name.
 */
package fenbenix.gallerylock.vault.mariton.ads;

import android.net.Uri;

import java.util.ArrayList;

public class Ads_MoreApps {

    /**
     * Each static list starts empty and non-null, so a getter returns an empty list until
     * something fills it; a setter stores whatever reference it is given.
     */
    public static ArrayList<Ads_MoreApps> arrAdDataStart = new ArrayList<>();
    public static ArrayList<Ads_MoreApps> arrAdDataInterstitial = new ArrayList<>();
    public static ArrayList<Ads_MoreApps> arrAdDataExit = new ArrayList<>();

    public static ArrayList<Ads_MoreApps> getTopapps() {
        return Topapps;
    }

    public static void setTopapps(ArrayList<Ads_MoreApps> topapps) {
        Topapps = topapps;
    }

    public static ArrayList<Ads_MoreApps> Topapps = new ArrayList<>();

    public Uri getIcon_uri() {
        return icon_uri;
    }

    public void setIcon_uri(Uri icon_uri) {
        this.icon_uri = icon_uri;
    }

    Uri icon_uri;
    /**
     * The string fields default to "" rather than null, so getters on a fresh entry return ""
     * until a setter runs.
     */
    String app_name = "";
    String package_name = "";
    String app_icon = "";

    public static ArrayList<Ads_MoreApps> getArrAdDataInterstitial() {
        return arrAdDataInterstitial;
    }

    public static void setArrAdDataInterstitial(ArrayList<Ads_MoreApps> arrAdDataInterstitial) {
        Ads_MoreApps.arrAdDataInterstitial = arrAdDataInterstitial;
    }

    public static ArrayList<Ads_MoreApps> getArrAdDataStart() {
        return arrAdDataStart;
    }

    public static void setArrAdDataStart(ArrayList<Ads_MoreApps> arrAdDataStart) {
        Ads_MoreApps.arrAdDataStart = arrAdDataStart;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public static ArrayList<Ads_MoreApps> getArrAdDataExit() {
        return arrAdDataExit;
    }

    public static void setArrAdDataExit(ArrayList<Ads_MoreApps> arrAdDataExit) {
        Ads_MoreApps.arrAdDataExit = arrAdDataExit;
    }
}
