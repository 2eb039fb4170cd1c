package fenbenix.gallerylock.vault.mariton.app;

import android.os.Handler;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.R;

/**
 * Unlocks the app on later launches when a PIN is stored (MainActivity tag "pin_fragment"), like
 * LockScreenBackground.showPinDialog; the shared part is in AppUnlockFragment.
 */
public class PinFragment extends AppUnlockFragment {
    public static PinFragment _instance;

    public static PinFragment getInstance() {
        if (_instance == null) {
            _instance = new PinFragment();
        }
        return _instance;
    }

    @Override
    int layoutId() {
        return R.layout.pinlayoutlockactivity;
    }

    @Override
    void setInput() {
        BlurLockView pinView = (BlurLockView) rootView.findViewById(R.id.pinView);
        pinView.setCorrectPassword(sh.getPassword(mContext));
        pinView.setmode(0);
        pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
        pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String inputPassword) {
                // The fourth dot shows for a moment before the lock list comes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlocked();
                    }
                }, 500);
            }

            @Override
            public void incorrect(String inputPassword) {
                wrongTry();
            }

            @Override
            public void input(String inputPassword) {
            }
        });
    }
}
