package fenbenix.gallerylock.vault.mariton.app;

import android.support.v4.app.Fragment;

public class PatternFragment extends Fragment {
    public static PatternFragment _instance;

    public static PatternFragment getInstance() {
        if (_instance == null) {
            _instance = new PatternFragment();
        }
        return _instance;
    }

    public void Requst_finger_print() {
    }
}
