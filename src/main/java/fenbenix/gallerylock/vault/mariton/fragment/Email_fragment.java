/*
 * Asks for an e-mail address and checks it against Android's address pattern. A valid address is
 * saved in preferences, and the screen then replaces itself with the lock list in the activity's
 * main container. onAttach must run before onCreateView, because the view setup uses the context
 * it keeps. The next button calls saveEmail only when Constants.allowTouch(500) allows it. One
 * shared instance is kept in the static _instance.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LockAppFragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

/**
 * First-run recovery e-mail, after the security question. A valid address is stored with
 * setemailid and setemailset (read by the password-recovery paths), then the lock list shows.
 */
public class Email_fragment extends Fragment {
    /**
     * Static and shared: getInstance returns this same fragment until some other code sets the
     * field back to null.
     */
    public static Email_fragment _instance;

    View rootView;
    Context mContext;
    FragmentActivity fragmentActivity;
    EditText edt_email;
    SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();

    public static Email_fragment getInstance() {
        if (_instance == null) {
            _instance = new Email_fragment();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity throws ClassCastException here; saveEmail later
        // needs its support fragment manager.
        fragmentActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.email_fragment, container, false);
        // Constants gets the context before the view uses it, because the shared object is set up
        // per screen.
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();
        edt_email = (EditText) rootView.findViewById(R.id.edt_email);

        Button btn_email_next = (Button) rootView.findViewById(R.id.btn_email_next);
        // The button label is the first entry of the string array next.
        btn_email_next.setText(mContext.getResources().getStringArray(R.array.next)[0]);
        btn_email_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allowTouch(500) filters repeated taps, so a quick double tap does not save twice
                // or add the lock list twice.
                if (Constants.allowTouch(500)) {
                    saveEmail();
                }
            }
        });
        // Consumes touches so they do not reach a screen below.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true ends each touch here, including taps on empty space.
                return true;
            }
        });
        return rootView;
    }

    void saveEmail() {
        String email = edt_email.getText().toString().trim();
        // Empty or malformed input shows the toast and returns, so nothing is stored and the
        // screen stays.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        sh.setemailid(mContext, email);
        // The flag is written after the address, so any code that sees the flag can also read an
        // address.
        sh.setemailset(mContext, true);

        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // Clearing the static instance makes getInstance build a new LockAppFragment instead of
        // adding one that may already have been used.
        LockAppFragment._instance = null;
        // The add and the remove sit in one transaction, so the lock list replaces this screen in
        // a single step.
        ft.add(R.id.containerMainScreen, LockAppFragment.getInstance(), "Lockapp_fragment");
        ft.remove(this);
        // commitAllowingStateLoss still commits after the activity has saved its state; this
        // change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
