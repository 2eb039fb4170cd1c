/*
 * Checks a drawn pattern on the app's own unlock screen, filling the two hooks of
 * AppUnlockFragment: layoutId gives the pattern layout and setInput styles the prompt and wires
 * the MaterialLockView to the stored password.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;

import java.util.List;

/**
 * Unlocks the app on later launches when a pattern is stored (MainActivity tag "pattern_fragment"),
 * like LockScreenBackground.showPatternDialog; the shared part is in AppUnlockFragment.
 */
public class PatternFragment extends AppUnlockFragment {
    public static PatternFragment _instance;

    /**
     * Builds the shared instance only on the first call; later calls return the same fragment
     * until _instance is cleared.
     */
    public static PatternFragment getInstance() {
        if (_instance == null) {
            _instance = new PatternFragment();
        }
        return _instance;
    }

    @Override
    int layoutId() {
        return R.layout.paturnactivitylockactivity;
    }

    @Override
    void setInput() {
        TextView txt_draw_text = (TextView) rootView.findViewById(R.id.txt_draw_text);
        txt_draw_text.setTypeface(typeFace);
        txt_draw_text.setText(getResources().getStringArray(R.array.draw_text)[3]);
        // Entry 3 of draw_text is the prompt, while entries 1 and 2 hold text sizes as numbers, 2
        // for tablets and 1 otherwise.
        txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[_constants.isTabletDevice(mContext) ? 2 : 1]));
        final MaterialLockView set_pattern_view = (MaterialLockView) rootView.findViewById(R.id.set_pattern_view);
        // With the hide-pattern setting on, stealth mode draws no path while the finger moves.
        set_pattern_view.setInStealthMode(sh.getHidpatturn(mContext));
        set_pattern_view.setTactileFeedbackEnabled(sh.getVibratre(mContext));
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // The stored password is compared as the string form of the drawn pattern that the
                // view reports.
                if (SimplePattern.equals(sh.getPassword(mContext))) {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    unlocked();
                } else {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    // Clearing after a miss lets the next try start on an empty grid.
                    set_pattern_view.clearPattern();
                    wrongTry();
                }
            }
        });
    }
}
