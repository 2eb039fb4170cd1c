package fenbenix.gallerylock.vault.mariton.app;

import android.support.v4.app.Fragment;

public class Security_question_fragment extends Fragment {
    public static Security_question_fragment _instance;

    public static Security_question_fragment getInstance() {
        if (_instance == null) {
            _instance = new Security_question_fragment();
        }
        return _instance;
    }
}
