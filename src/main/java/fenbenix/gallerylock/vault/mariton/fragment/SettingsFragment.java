package fenbenix.gallerylock.vault.mariton.fragment;

import android.support.v4.app.DialogFragment;

/** The settings screen. */
public class SettingsFragment extends DialogFragment {
    public static SettingsFragment _instance;
    public static boolean hideAppchange;
    public static String imgPath;

    public static SettingsFragment getInstance() {
        return _instance;
    }
}
