package fenbenix.gallerylock.vault.mariton.fragment;

import android.support.v4.app.Fragment;

public class Email_fragment extends Fragment {
    public static Email_fragment _instance;

    public static Email_fragment getInstance() {
        if (_instance == null) {
            _instance = new Email_fragment();
        }
        return _instance;
    }
}
