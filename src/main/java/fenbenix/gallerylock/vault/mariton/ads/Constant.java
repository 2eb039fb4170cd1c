/*
 * Stores two integer flags in private SharedPreferences and picks one of two ad ids at random for
 * each ad format. Each flag lives under the key "value" in its own preferences file, so the two
 * never collide, and a read returns 0 when nothing has been saved. The pickers read Zcard_Const at
 * call time, so they return the empty defaults unless Ads_SplashActivity's fetch has filled those
 * fields.
 */
package fenbenix.gallerylock.vault.mariton.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Constant {

    /**
     * This value names a preferences file, not a key; the key inside it is "value".
     */
    private static final String PRIVACYPOLOCY = "setapi_key";
    private static final String PERMISSION ="permission_key";

    public static void setprivacypolocy(Context context, int value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PRIVACYPOLOCY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("value", value);
        // apply() writes asynchronously: a read right after sees the new value from memory, while
        // the disk write may finish later.
        editor.apply();
    }
    public static int getprivacypolocy(Context context) {
        int j = 0;

        // Any exception while reading yields 0, the same as an unset flag, so callers cannot tell
        // the two apart.
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(PRIVACYPOLOCY, Context.MODE_PRIVATE);
            j = sharedPref.getInt("value", 0);
        } catch (Exception e) {
        }
        return j;
    }



    public static void setPermission(Context context, int value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("value", value);
        editor.apply();
    }

    public static int getPermission(Context context) {
        int j = 0;

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE);
            j = sharedPref.getInt("value", 0);
        } catch (Exception e) {
        }
        return j;
    }


    /**
     * Builds a two-element list and picks index 0 or 1 with equal chance, using a new Random on
     * each call; for example, nextInt(2) returning 1 selects ADMOB_NATIVE_PUB_ID2.
     */
    public static String admob_native() {
        List<String> list1 = new ArrayList<>();
        list1.add(Zcard_Const.ADMOB_NATIVE_PUB_ID1);
        list1.add(Zcard_Const.ADMOB_NATIVE_PUB_ID2);
        Random rand1 = new Random();
        return list1.get(rand1.nextInt(list1.size()));
    }

    public static String fb_native() {
        List<String> list = new ArrayList<>();
        list.add(Zcard_Const.FB_NATIVE_PUB_ID1);
        list.add(Zcard_Const.FB_NATIVE_PUB_ID2);
        Random rand = new Random();
        return list.get(rand.nextInt(list.size()));
    }

    /**
     * Makes the same two-way pick over the FB interstitial ids; if both ids are equal, the pick
     * makes no difference.
     */
    public static String fb_interetial() {
        List<String> list = new ArrayList<>();
        list.add(Zcard_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        list.add(Zcard_Const.FB_INTRESTITIAL_AD_PUB_ID2);
        Random rand = new Random();
        return list.get(rand.nextInt(list.size()));
    }

    public static String admob_interetial() {
        List<String> list1 = new ArrayList<>();
        list1.add(Zcard_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
        list1.add(Zcard_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);
        Random rand1 = new Random();
        return list1.get(rand1.nextInt(list1.size()));
    }
}
