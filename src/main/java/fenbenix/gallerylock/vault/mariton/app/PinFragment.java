package fenbenix.gallerylock.vault.mariton.app;

import android.support.v4.app.Fragment;

public class PinFragment extends Fragment {
    public static PinFragment _instance;

    public static PinFragment getInstance() {
        if (_instance == null) {
            _instance = new PinFragment();
        }
        return _instance;
    }

    public void Requst_finger_print() {
    }
}
