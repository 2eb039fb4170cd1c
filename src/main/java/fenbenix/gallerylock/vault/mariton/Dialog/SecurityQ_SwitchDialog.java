/*
 * Runs a forgot-password dialog with two ways back to setting a new lock: typing the saved
 * security answer, or signing in with a Google account on the device. onCreate inflates the layout
 * and opens the private preferences. onStart runs on every show and applies the locale, rebuilds
 * views and listeners, makes a fresh permission dialog and writes an account name into the shared
 * Constants object. A correct answer closes this dialog and shows a
 * PatternPin_Default_SimpleDialog, kept in Constants.setPassword. The sign-in button either starts
 * GoogleAccountActivity, confirms credentials and shows that same dialog, or shows a permission
 * dialog, depending on API level and the GET_ACCOUNTS grant.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.CustomTextWatcher;
import fenbenix.gallerylock.vault.mariton.Utiles.RippleView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.SpinnerAdapter1;
import fenbenix.gallerylock.vault.mariton.app.GoogleAccountActivity;
import fenbenix.gallerylock.vault.mariton.app.SwitchLockActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the done button, the show-answer icon and the Google sign-in
 * button, and onClick tells them apart by view id.
 */
@SuppressLint("ResourceType")
public class SecurityQ_SwitchDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to start GoogleAccountActivity and to finish the screen after sign-in.
     * setDialogPermission also casts it to Permision_dialogold.ButtonClickListener, so the
     * activity passed in must implement that interface or onStart throws ClassCastException.
     */
    Activity mActivity;
    /**
     * Source of resources, preferences, AccountManager and permission checks throughout the
     * dialog.
     */
    Context mContext;
    SharedPreferenceApplication sh;
    /**
     * Comes from Constants.getInstance() when the dialog is constructed. This dialog writes
     * setPassword, originalEmail, email and dialogNeverAskOld on that object, so any other code
     * holding the same instance sees those values.
     */
    Constants _constants = Constants.getInstance();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Fallback spinner index when no question number is stored, so the first entry of the Question
     * array is shown.
     */
    int questionNumber = 0;
    public static GoogleSignIn_SwitchDialog googleSignIn;
    /**
     * A new one is built by setDialogPermission on every onStart. It is shown from the sign-in
     * branch when GET_ACCOUNTS is missing and the never-ask flag is false.
     */
    public Permision_dialogold dialogPermission;
    /**
     * True while the answer is shown as plain text. It starts false, which matches the password
     * input type and invisible icon that setLayout sets.
     */
    private boolean istextvisibal;
    /**
     * Kept in a field so the next setLayout can detach it. It is still null during the first show.
     */
    CustomTextWatcher answerWatcher;
    /* layout defination */
    RelativeLayout rel_seq_header;
    RelativeLayout rel_second_text;
    RelativeLayout linearanswer;
    RelativeLayout rel_qustion_answer;
    RelativeLayout rel_qustion;
    RelativeLayout rel_answer;
    RelativeLayout btn_seq_done;
    RelativeLayout btn_google_signin;

    TextView txt_seq_titletext;
    TextView txt_seq_line1;
    TextView txt_qustion_text;
    TextView txt_answer_text;
    TextView btn_text;
    TextView txt_or_text;
    TextView txt_google_signin;

    Spinner questionsSpinner;

    EditText edt_answer;

    ImageView img_show_text;
    ImageView img_seq_image;

    View view_line_one;
    View qustion_bottum_view;
    View answer_bottum_view;

    /**
     * The style goes to Dialog. _constants.init runs here so it is ready before onStart reads
     * locale and device type from it.
     */
    public SecurityQ_SwitchDialog(Activity activity, Context context, int style) {
        super(context, style);
        _constants.init(getContext());
        mContext = context;
        mActivity = activity;
    }

    /**
     * The layout is inflated only once, here, while setLayout looks the views up again on each
     * onStart. sharedPreferences must be opened here before onStart reads the stored question and
     * answer, and Dialog runs onCreate before the first onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question_fragment_varification);
        sh = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Log.e("SecurityQ 33333", "oncreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sh is normally already set by onCreate. This guard only re-creates it when it is
        // missing, so the preference key names are available.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setLayout so that every string it loads from resources
        // comes in the chosen language.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
        setLayout();
        setDialogPermission();
        // The return value is ignored and the call is kept for its side effect. It runs after
        // setLayout's account loop, so when a Google account exists, its name replaces whatever
        // that loop stored in originalEmail.
        getEmiailID(mContext);
        _constants.setDialogNeverAskOld(mActivity);
    }

    /**
     * Looks up each view, applies the asset font, sets text from resources and wires listeners.
     * Text sizes come from string arrays parsed as integers and applied in scaled pixels: index 2
     * on tablets, index 1 on phones. For set_security_question, indices 1 and 2 size the title, 3
     * and 4 the question and answer labels, and 5 and 6 the answer field. An entry that is not
     * numeric throws NumberFormatException.
     */
    private void setLayout() {
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");

        rel_seq_header = findViewById(R.id.rel_seq_header);
        txt_seq_titletext = findViewById(R.id.txt_seq_titletext);


        // The layout params are read and set back without any field changing in between. The same
        // pattern repeats for several views below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_seq_titletext.getLayoutParams();
        txt_seq_titletext.setLayoutParams(lp);
        txt_seq_titletext.setTypeface(typeFace);
        // The title is the first entry of forgot_pass with a question mark appended.
        txt_seq_titletext.setText(mContext.getResources().getStringArray(R.array.forgot_pass)[0] + "?");
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[2]));
        } else {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[1]));
        }

        view_line_one = findViewById(R.id.view_line_one);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) view_line_one.getLayoutParams();
        view_line_one.setLayoutParams(lp1);

        rel_second_text = findViewById(R.id.rel_second_text);
        lp = (RelativeLayout.LayoutParams) rel_second_text.getLayoutParams();
        rel_second_text.setLayoutParams(lp);

        txt_seq_line1 = findViewById(R.id.txt_seq_line1);
        lp = (RelativeLayout.LayoutParams) txt_seq_line1.getLayoutParams();
        txt_seq_line1.setLayoutParams(lp);
        txt_seq_line1.setTypeface(typeFace1);
        txt_seq_line1.setText(mContext.getResources().getString(R.string.forgot_text));

        if (_constants.isTabletDevice(getContext())) {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[2]));
        } else {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[1]));
        }

        rel_qustion_answer = findViewById(R.id.rel_qustion_answer);

        rel_qustion = findViewById(R.id.rel_qustion);
        txt_qustion_text = findViewById(R.id.txt_qustion_text);
        txt_qustion_text.setTypeface(typeFace);
        txt_qustion_text.setText(mContext.getResources().getString(R.string.seq_que));
        if (_constants.isTabletDevice(getContext())) {
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));
        }
        questionsSpinner = findViewById(R.id.questionsSpinner);

        ArrayAdapter<String> adapter1;
        if (_constants.isTabletDevice(getContext())) {
            adapter1 = new ArrayAdapter<String>(
                    getContext(), R.layout.spinner_item_tablet, getContext().getResources().getStringArray(R.array.Question));
        } else {
            adapter1 = new ArrayAdapter<String>(
                    getContext(), R.layout.spinner_item_phone, getContext().getResources().getStringArray(R.array.Question));
        }
        // The spinner is turned off so the user cannot pick a different question; it only shows
        // the one saved earlier.
        questionsSpinner.setEnabled(false);
        questionsSpinner.setClickable(false);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner gets a SpinnerAdapter1 using the tablet item layout for every device type.
        questionsSpinner.setAdapter(new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, mContext.getResources().getStringArray(R.array.Question)));
        // Selects the stored question index, or questionNumber (0) when none is saved. For
        // example, a stored value of 2 shows the third string of the Question array.
        questionsSpinner.setSelection(sharedPreferences.getInt(sh.QUESTION_NUMBER, questionNumber));
        qustion_bottum_view = findViewById(R.id.qustion_bottum_view);
        int line5sdp = (int) mContext.getResources().getDimension(R.dimen._never5sdp);
        rel_answer = (RelativeLayout) findViewById(R.id.rel_answer);
        lp = (RelativeLayout.LayoutParams) rel_answer.getLayoutParams();
        rel_answer.setLayoutParams(lp);
        txt_answer_text = (TextView) findViewById(R.id.txt_answer_text);
        txt_answer_text.setTypeface(typeFace);
        txt_answer_text.setText(mContext.getResources().getString(R.string.seq_ans));
        if (_constants.isTabletDevice(getContext())) {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        linearanswer = (RelativeLayout) findViewById(R.id.linearanswer);
        edt_answer = (EditText) findViewById(R.id.edt_answer);

        lp = (RelativeLayout.LayoutParams) edt_answer.getLayoutParams();
        edt_answer.setLayoutParams(lp);
        edt_answer.setTypeface(typeFace);
        edt_answer.setHint(mContext.getResources().getString(R.string.edittext_hint));
        if (_constants.isTabletDevice(getContext())) {
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[6]));
        } else {
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[5]));
        }

        // The answer starts masked, which keeps it consistent with istextvisibal being false and
        // the invisible icon set at 228.
        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // onStart runs this on every show, so the watcher of the last show is taken off first.
        edt_answer.removeTextChangedListener(answerWatcher);
        answerWatcher = new CustomTextWatcher(edt_answer);
        edt_answer.addTextChangedListener(answerWatcher);
        edt_answer.setFocusableInTouchMode(true);
        edt_answer.setClickable(true);
        img_show_text = findViewById(R.id.img_show_text);
        lp = (RelativeLayout.LayoutParams) img_show_text.getLayoutParams();
        img_show_text.setLayoutParams(lp);
        // The invisible icon marks the masked state. onClick swaps it for visibal_icon when the
        // text is revealed.
        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.invisible_icon));
        img_show_text.setOnClickListener(this);
        answer_bottum_view = findViewById(R.id.answer_bottum_view);
        int line10sdp = (int) getContext().getResources().getDimension(R.dimen._never10sdp);


        btn_seq_done = (RelativeLayout) findViewById(R.id.btn_seq_done);
        btn_seq_done.setOnClickListener(this);
        RippleView rippleViewTwo = (RippleView) findViewById(R.id.rippleViewTwo);
        RippleView rippleViewOne = (RippleView) findViewById(R.id.rippleViewOne);

        btn_text = findViewById(R.id.btn_text);
        lp = (RelativeLayout.LayoutParams) btn_text.getLayoutParams();
        btn_text.setLayoutParams(lp);
        btn_text.setTypeface(typeFace);
        btn_text.setText(mContext.getResources().getStringArray(R.array.next)[0]);
        if (_constants.isTabletDevice(getContext())) {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }
        txt_or_text = findViewById(R.id.txt_or_text);
        lp = (RelativeLayout.LayoutParams) txt_or_text.getLayoutParams();
        txt_or_text.setLayoutParams(lp);
        txt_or_text.setTypeface(typeFace);
        txt_or_text.setText(mContext.getResources().getString(R.string.or));
        if (_constants.isTabletDevice(getContext())) {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }

        // Every account whose name matches the email pattern overwrites originalEmail, so the last
        // match wins. For example, with three accounts where the first and third names look like
        // email addresses, the third account's name remains.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(mContext).getAccounts();

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                _constants.originalEmail = account.name;
            }
        }
        btn_google_signin = findViewById(R.id.btn_google_signin);
        btn_google_signin.setOnClickListener(this);


        txt_google_signin = findViewById(R.id.txt_google_signin);
        lp = (RelativeLayout.LayoutParams) txt_google_signin.getLayoutParams();
        txt_google_signin.setLayoutParams(lp);
        txt_google_signin.setTypeface(typeFace);
        txt_google_signin.setText(mContext.getResources().getString(R.string.sign_in));
        if (_constants.isTabletDevice(getContext())) {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }

        RelativeLayout imgBack = (RelativeLayout) findViewById(R.id.imgBack);

        // onKeyDown swallows the back key, so this icon is the dialog's own way to close itself.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * TargetApi M covers checkSelfPermission, which exists from API 23. A click is handled only
     * when Constants.allowTouch(500) returns true; otherwise nothing happens.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        if (Constants.allowTouch(500)) {
            switch (v.getId()) {
                case R.id.btn_seq_done:
                    // The answer check runs 150 ms after the tap, on the same thread that handled
                    // the click, so it still runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            String answer = edt_answer.getText().toString();
                            // The comparison is exact: case-sensitive and without trimming. A
                            // missing stored answer or an empty input always fails. For example,
                            // stored "Blue" and typed "blue" gives the answer_verify_error toast,
                            // while an empty field gives answer_empty.
                            String storedAnswer = sharedPreferences.getString(sh.ANSWER, null);
                            if (storedAnswer != null && !answer.isEmpty()
                                    && storedAnswer.equals(answer)) {
                                // This dialog closes before the new-password dialog opens, so the
                                // two never appear on screen together on this path.
                                dismiss();

                                // Replaces any earlier dialog held in Constants.setPassword. Here
                                // it is built with mContext, while the Google path builds it with
                                // mActivity.
                                _constants.setPassword = new PatternPin_Default_SimpleDialog(mContext, R.style.Theme_Gangully);
                                _constants.setPassword.setCanceledOnTouchOutside(true);
                                _constants.setPassword.setCancelable(true);

                                // Window features must be requested before the dialog's content is
                                // created. show() triggers that creation, so this call has to come
                                // before show() at 349.
                                _constants.setPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                WindowManager.LayoutParams wmlp = _constants.setPassword.getWindow().getAttributes();
                                wmlp.gravity = Gravity.CENTER;
                                // The new dialog's window is locked to portrait.
                                wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                _constants.setPassword.getWindow().setAttributes(wmlp);

                                //set the gravity of the dialog on the center of screen
                                _constants.setPassword.getWindow().setGravity(Gravity.CENTER);

                                // on back press close this dialog and finish the switch lock screen
                                _constants.setPassword.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                        // After the 200 ms allowTouch gate, the dialog is
                                        // dismissed and the switch lock activity is finished
                                        // through its static context. A failed cast or finish is
                                        // caught and printed. Returning false lets the key
                                        // continue to the dialog's default handling.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (Constants.allowTouch(200)) {
                                                dialog.dismiss();
                                                try {
                                                    if (SwitchLockActivity.mContext != null) {
                                                        ((SwitchLockActivity) SwitchLockActivity.mContext).finish();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });

                                _constants.setPassword.show();
                            } else {
                                // The empty check runs only after matching fails. A non-empty
                                // answer with no stored answer therefore gets the mismatch toast.
                                if (edt_answer.getText().toString().isEmpty()) {
                                    Toast.makeText(getContext(), mContext.getResources().getString(R.string.answer_empty), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), mContext.getResources().getString(R.string.answer_verify_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, 150);

                    break;
                case R.id.img_show_text:
                    // Switches between masked and plain text. The caret is moved back to the end
                    // because changing the input type can reset the selection.
                    if (istextvisibal) {

                        istextvisibal = false;
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        edt_answer.setSelection(edt_answer.getText().length());
                        // The font is re-applied because setInputType with a password variation
                        // switches the field to a monospace typeface.
                        edt_answer.setTypeface(Typeface.createFromAsset(
                                getContext().getResources().getAssets(), "fonts/font.otf"));
                        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.invisible_icon));

                    } else {

                        istextvisibal = true;
                        edt_answer.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_CLASS_TEXT);
                        edt_answer.setSelection(edt_answer.getText().length());
                        edt_answer.setTypeface(Typeface.createFromAsset(
                                getContext().getResources().getAssets(), "fonts/font.otf"));
                        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.visibal_icon));


                    }
                    break;
                case R.id.btn_google_signin:
                    Log.e("call000", "switch dialog");
                    // Without a connection, only the no-internet dialog is shown and no account
                    // work starts.
                    if (!_constants.checkInternetConnection(mContext)) {
                        _constants.showDialogInternet(true, mContext.getResources().getString(R.string.nointernet),
                                mContext.getResources().getStringArray(R.array.connectionErrorMessage)[0], mContext);
                    } else {
                        // On API 26 and later with GET_ACCOUNTS granted, account handling is
                        // handed to GoogleAccountActivity. It runs in a new task, stays out of
                        // recents and opens without an animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mContext.checkSelfPermission(
                                Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent_ac = new Intent(mActivity, GoogleAccountActivity.class);
                            intent_ac.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mActivity.startActivity(intent_ac);
                        } else if (_constants.checkOsVersionAtMost(Build.VERSION_CODES.LOLLIPOP_MR1) ||
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(
                                        Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)) {
                            // Clears the shared email before credentials are confirmed.
                            _constants.email = "";
                            sh.setbackGround1(mActivity, true);
                            AccountManager am = AccountManager.get(mContext);
                            // Uses the first "com.google" account. When there is none, the tap
                            // does nothing more and shows no message.
                            final Account myAccount = getAccount(am);
                            if (myAccount != null) {
                                // Because the handler is null, the callback runs on the main
                                // thread. The authenticator's confirmation screen is launched from
                                // mActivity.
                                AccountManager.get(mContext).confirmCredentials(getAccount(am), new Bundle(), mActivity, new AccountManagerCallback<Bundle>() {
                                    @Override
                                    public void run(AccountManagerFuture<Bundle> future) {
                                        Bundle bnd = null;
                                        try {
                                            // getResult can throw any of the three caught
                                            // exceptions. Each one is only printed, and a false
                                            // KEY_BOOLEAN_RESULT also does nothing, so in both
                                            // cases this dialog simply stays open.
                                            bnd = future.getResult();
                                            final boolean success = bnd.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                                            if (success) {
                                                // On success, the new-password dialog opens on top
                                                // of this one, which is not dismissed on this path.
                                                _constants.setPassword = new PatternPin_Default_SimpleDialog(mActivity, R.style.Theme_Gangully);
                                                _constants.setPassword.setCanceledOnTouchOutside(true);
                                                _constants.setPassword.setCancelable(true);
                                                _constants.setPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                WindowManager.LayoutParams wmlp = _constants.setPassword.getWindow().getAttributes();
                                                wmlp.gravity = Gravity.CENTER;
                                                wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                                _constants.setPassword.getWindow().setAttributes(wmlp);
                                                _constants.setPassword.getWindow().setGravity(Gravity.CENTER);
                                                _constants.setPassword.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                                        // On API 21 and later, back ends the whole task and
                                                        // removes it from recents; older versions only
                                                        // finish the activity.
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            if (Constants.allowTouch(200)) {
                                                                try {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                        mActivity.finishAndRemoveTask();
                                                                    } else {
                                                                        mActivity.finish();
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        return false;
                                                    }
                                                });
                                                _constants.setPassword.show();
                                                // The listener is added after show() and fires on
                                                // any dismissal, including a touch outside or a code
                                                // call, so closing the new-password dialog always
                                                // finishes mActivity.
                                                _constants.setPassword.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface arg0) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            mActivity.finishAndRemoveTask();
                                                        } else {
                                                            mActivity.finish();
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (OperationCanceledException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (AuthenticatorException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, null);
                            }
                        } else {
                            // When the stored never-ask flag is set, the never-ask dialog is
                            // dropped and built again from mActivity, and then whatever
                            // setDialogNeverAskOld leaves in dialogNeverAskOld is shown.
                            if (sharedPreferences.getBoolean(sh.NEVERASK_GETACCOUNT, false)) {
                                if (_constants.dialogNeverAskOld != null) {
                                    _constants.dialogNeverAskOld = null;
                                }
                                _constants.setDialogNeverAskOld(mActivity);
                                _constants.dialogNeverAskOld.show();
                            } else {
                                // dialogPermission is rebuilt in onStart before any click can
                                // arrive. If it is already showing, it is closed and shown again.
                                if (dialogPermission != null) {
                                    if (dialogPermission.isShowing()) {
                                        dialogPermission.dismiss();
                                    }
                                }
                                dialogPermission.show();

                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returning true consumes back, so this dialog does not close on the back key. Other keys take
     * the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the previous permission dialog if it is showing, so repeated onStart calls never
     * leave an older one on screen. The new dialog has no title bar, ignores touches outside it
     * and reports button clicks to mActivity.
     */
    public void setDialogPermission() {
        if (dialogPermission != null && dialogPermission.isShowing()) {
            dialogPermission.dismiss();
        }
        dialogPermission = new Permision_dialogold(mActivity, mContext, R.style.DialogCustomTheme);
        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPermission.setContentView(R.layout.dialog_permissionold);
        dialogPermission.setCanceledOnTouchOutside(false);
        dialogPermission.setOnbuttonclick((Permision_dialogold.ButtonClickListener) mActivity);
    }

    /**
     * Returns the first Google account's name and stores it in originalEmail, or returns null and
     * leaves originalEmail alone. The parameter has the same name as the field, and onStart passes
     * that same field in.
     */
    private String getEmiailID(Context mContext) {
        Account account = getAccount(AccountManager.get(mContext));
        if (account == null) {
            return null;
        } else {
            _constants.originalEmail = account.name;
            return account.name;
        }
    }

    /**
     * Takes the first "com.google" account in the order AccountManager returns them. An empty
     * array gives null rather than an exception.
     */
    Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
}
