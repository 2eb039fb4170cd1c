package fenbenix.gallerylock.vault.mariton.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

/** The hub: the recommended, all-apps and switch lock lists. */
public class LockAppFragment extends Fragment {
    public static LockAppFragment _instance;
    public SearchView editsearch;
    public Toolbar mToolbar;
    public View rootView;

    public static LockAppFragment getInstance() {
        if (_instance == null) {
            _instance = new LockAppFragment();
        }
        return _instance;
    }

    public void call_auto_start() {
    }
}
