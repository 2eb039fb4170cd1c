/*
 * Shows a forgot-password dialog that checks the user's answer to a stored security question and
 * offers a Google account sign-in as the other way back in. onCreate loads the layout and the
 * private preferences, and onStart rebuilds every view, a fresh permission dialog and the device's
 * account email each time the dialog is shown. onClick handles three views: the answer check runs
 * 150 ms later and, on a match, replaces this dialog with a PatternPin_Default_SimpleDialog; the
 * sign-in button checks connectivity and the GET_ACCOUNTS permission before starting
 * GoogleAccountActivity or asking for that permission. State is shared with other screens through
 * the Constants singleton (originalEmail, email, setPassword, dialogNeverAskOld).
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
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

import java.util.regex.Pattern;

/**
 * The dialog is its own click listener for the done, sign-in and show-answer views. Because
 * onKeyDown swallows the back key, it closes only through imgBack, a correct answer, or the
 * sign-in branch that calls dismiss().
 */
@SuppressLint("ResourceType")
public class SecurityQ_managespace extends Dialog implements
        View.OnClickListener {

    /**
     * Fallback index when no QUESTION_NUMBER is stored; 0 selects the first entry of the Question
     * array.
     */
    int questionNumber = 0;

    /**
     * Process-wide singleton; the constructor initialises it with this dialog's context before
     * anything else uses it.
     */
    Constants _constants = Constants.getInstance();
    Context mContext;
    /**
     * Used to start activities and to build the permission dialogs; setDialogPermission casts it
     * to Permision_dialogold.ButtonClickListener.
     */
    Activity mActivity;
    TextView txt_or_text, txt_seq_titletext, txt_qustion_text, txt_answer_text,
            txt_seq_line1, txt_google_signin, btn_text;
    SharedPreferenceApplication sh;
    RelativeLayout rel_seq_header, rel_second_text, rel_qustion, rel_answer;
    RelativeLayout rel_qustion_answer, btn_seq_done,btn_google_signin;
    View view_line_one, answer_bottum_view, qustion_bottum_view;
    EditText edt_answer;
    ImageView img_show_text, img_seq_image;
    RelativeLayout linearanswer;
    /**
     * False means the answer is masked; img_show_text flips it in onClick.
     */
    private boolean istextvisibal;
    /**
     * Kept as a field so that the next setLayout can detach it before attaching a new one.
     */
    CustomTextWatcher answerWatcher;
    Spinner questionsSpinner;
    /**
     * Preference file named by sh.MyPREFERENCES; this class reads ANSWER, QUESTION_NUMBER and
     * NEVERASK_GETACCOUNT from it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public static GoogleSignIn_SwitchDialog googleSignIn;
    public Permision_dialogold dialogPermission;

    /**
     * super wraps context with themeResId, so getContext() below returns the themed context, while
     * mContext keeps the raw one passed in.
     */
    public SecurityQ_managespace(Activity activity, Context context,int themeResId) {
        super(context, themeResId);
        _constants.init(getContext());
        mContext = context;
        mActivity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id that setLayout looks up must exist in this layout; a missing one makes
        // findViewById return null and the following call throw.
        setContentView(R.layout.security_question_fragment_varification);
        sh = new SharedPreferenceApplication();
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.e("SecurityQ 1111","oncreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sh is normally created in onCreate; the guard keeps the locale call below from
        // dereferencing null.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // Runs before setLayout so every string and number pulled from resources comes from the
        // saved language.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());

        // The whole view setup is repeated on each show, not only once in onCreate.
        setLayout();
        // Builds a new permission dialog on each show, closing any copy that is still open.
        setDialogPermission();

        // Runs after setLayout's account loop, so a Google account found here overwrites the
        // originalEmail that the loop chose.
        getEmiailID(mContext);
        // Prepares the never-ask dialog ahead of time; the sign-in branch rebuilds it again before
        // showing it.
        _constants.setDialogNeverAskOld(mActivity);


    }

    private void setLayout() {
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");

        rel_seq_header = (RelativeLayout) findViewById(R.id.rel_seq_header);

        txt_seq_titletext = (TextView) findViewById(R.id.txt_seq_titletext);
        txt_seq_titletext.setLayoutParams((RelativeLayout.LayoutParams) txt_seq_titletext.getLayoutParams());
        txt_seq_titletext.setTypeface(typeFace);
        // Index 0 of forgot_pass holds the text; the size arrays below keep the phone size at
        // index 1 and the tablet size at index 2.
        txt_seq_titletext.setText(mContext.getResources().getStringArray(
                R.array.forgot_pass)[0] + "?");

        if (_constants.isTabletDevice(getContext())) {
            // setTextSize(float) takes sp units; parseInt throws NumberFormatException if the
            // chosen entry is not a plain integer.
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[2]));
        } else {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[1]));
        }

        view_line_one = findViewById(R.id.view_line_one);
        view_line_one.setLayoutParams((RelativeLayout.LayoutParams) view_line_one.getLayoutParams());

        rel_second_text = (RelativeLayout) findViewById(R.id.rel_second_text);
        rel_second_text.setLayoutParams((RelativeLayout.LayoutParams) rel_second_text.getLayoutParams());

        txt_seq_line1 = (TextView) findViewById(R.id.txt_seq_line1);
        txt_seq_line1.setLayoutParams((RelativeLayout.LayoutParams) txt_seq_line1.getLayoutParams());
        txt_seq_line1.setTypeface(typeFace1);
        txt_seq_line1.setText(mContext.getResources().getString(
                R.string.forgot_text));
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.seq_line1)[2]));
        } else {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.seq_line1)[1]));
        }

        rel_qustion_answer = (RelativeLayout) findViewById(R.id.rel_qustion_answer);

        rel_qustion = (RelativeLayout) findViewById(R.id.rel_qustion);

        txt_qustion_text = (TextView) findViewById(R.id.txt_qustion_text);
        txt_qustion_text.setTypeface(typeFace);
        txt_qustion_text.setText(mContext.getResources().getString(
                R.string.seq_que));
        if (_constants.isTabletDevice(getContext())) {
            // Label sizes come from indices 3 (phone) and 4 (tablet) of set_security_question; the
            // answer label below uses the same pair.
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[4]));
        } else {
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[3]));
        }

        questionsSpinner = (Spinner) findViewById(R.id.questionsSpinner);

        ArrayAdapter<String> spinnerArrayAdapter;
        if (_constants.isTabletDevice(getContext())) {
                spinnerArrayAdapter= new ArrayAdapter<String>(
                        getContext(), R.layout.spinner_item_tablet,
                        getContext().getResources().getStringArray(R.array.Question));
        } else {
                spinnerArrayAdapter= new ArrayAdapter<String>(
                        getContext(), R.layout.spinner_item_phone,
                        getContext().getResources().getStringArray(R.array.Question));
        }

        // Disabled and not clickable, so the spinner only displays the stored question and cannot
        // change it.
        questionsSpinner.setEnabled(false);
        questionsSpinner.setClickable(false);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter the spinner actually uses is SpinnerAdapter1 over the Question array, with
        // the tablet item layout on every device.
        questionsSpinner.setAdapter(new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, mContext.getResources().getStringArray(R.array.Question)));

        // Shows the question the user chose when the answer was saved; with nothing stored it
        // falls back to questionNumber, 0.
        questionsSpinner.setSelection(sharedPreferences.getInt(sh.QUESTION_NUMBER, questionNumber));

        qustion_bottum_view = findViewById(R.id.qustion_bottum_view);

        mContext.getResources().getDimension(R.dimen._never5sdp);

        rel_answer = (RelativeLayout) findViewById(R.id.rel_answer);
        rel_answer.setLayoutParams((RelativeLayout.LayoutParams) rel_answer.getLayoutParams());

        txt_answer_text = (TextView) findViewById(R.id.txt_answer_text);
        txt_answer_text.setTypeface(typeFace);
        txt_answer_text.setText(mContext.getResources().getString(
                R.string.seq_ans));

        if (_constants.isTabletDevice(getContext())) {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[4]));
        } else {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[3]));
        }

        linearanswer = (RelativeLayout) findViewById(R.id.linearanswer);

        edt_answer = (EditText) findViewById(R.id.edt_answer);
        edt_answer.setLayoutParams((RelativeLayout.LayoutParams) edt_answer.getLayoutParams());
        edt_answer.setTypeface(typeFace);
        edt_answer.setHint(mContext.getResources().getString(
                R.string.edittext_hint));
        if (_constants.isTabletDevice(getContext())) {
            // The answer field uses indices 5 (phone) and 6 (tablet).
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[6]));
        } else {
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.set_security_question)[5]));
        }
        // Starts masked, which matches the initial false value of istextvisibal and the invisible
        // icon set below.
        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // onStart runs this on every show, so the watcher of the last show is taken off first.
        edt_answer.removeTextChangedListener(answerWatcher);
        answerWatcher = new CustomTextWatcher(edt_answer);
        edt_answer.addTextChangedListener(answerWatcher);
        edt_answer.setFocusableInTouchMode(true);
        edt_answer.setClickable(true);

        img_show_text = (ImageView) findViewById(R.id.img_show_text);
        img_show_text.setLayoutParams((RelativeLayout.LayoutParams) img_show_text.getLayoutParams());
        img_show_text.setBackgroundDrawable(getContext().getResources()
                .getDrawable(R.drawable.invisible_icon));
        img_show_text.setOnClickListener(this);

        answer_bottum_view = findViewById(R.id.answer_bottum_view);

        getContext().getResources().getDimension(R.dimen._never10sdp);

        btn_seq_done = (RelativeLayout) findViewById(R.id.btn_seq_done);
        btn_seq_done.setOnClickListener(this);

        RippleView rippleViewTwo = (RippleView) findViewById(R.id.rippleViewTwo);

        RippleView rippleViewOne = (RippleView) findViewById(R.id.rippleViewOne);
        btn_text = (TextView) findViewById(R.id.btn_text);
        btn_text.setLayoutParams((RelativeLayout.LayoutParams) btn_text.getLayoutParams());
        btn_text.setTypeface(typeFace);
        // The next array supplies the button text at index 0 and its sizes at 1 and 2; the "or"
        // text and the sign-in label reuse those sizes.
        btn_text.setText(mContext.getResources().getStringArray(R.array.next)[0]);
        if (_constants.isTabletDevice(getContext())) {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[2]));
        } else {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[1]));
        }

        txt_or_text = (TextView) findViewById(R.id.txt_or_text);
        txt_or_text.setLayoutParams((RelativeLayout.LayoutParams) txt_or_text.getLayoutParams());
        txt_or_text.setTypeface(typeFace);
        txt_or_text.setText(mContext.getResources().getString(R.string.or));
        if (_constants.isTabletDevice(getContext())) {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[2]));
        } else {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[1]));
        }

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Each account whose name matches Patterns.EMAIL_ADDRESS overwrites originalEmail, so the
        // last match wins. With three accounts where only the first and third names are emails,
        // the third is kept; with no match the field keeps its earlier value.
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                _constants.originalEmail = account.name;
            }
        }

        btn_google_signin = (RelativeLayout) findViewById(R.id.btn_google_signin);
        btn_google_signin.setOnClickListener(this);

        txt_google_signin = (TextView) findViewById(R.id.txt_google_signin);
        txt_google_signin.setLayoutParams((RelativeLayout.LayoutParams) txt_google_signin.getLayoutParams());
        txt_google_signin.setTypeface(typeFace);
        txt_google_signin.setText(mContext.getResources().getString(R.string.sign_in));
        if (_constants.isTabletDevice(getContext())) {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[2]));
        } else {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(
                    R.array.next)[1]));
        }

        RelativeLayout imgBack = (RelativeLayout) findViewById(R.id.imgBack);
        // This back arrow is the user's way to close the dialog, since the back key is consumed in
        // onKeyDown.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(true);

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

        // Taps that Constants.allowTouch(500) rejects are dropped before any branch runs, which
        // keeps double taps from opening two dialogs or activities.
        if (!Constants.getInstance().allowTouch(500)) {
            return;
        }

        final int id = v.getId();
        switch (id) {
            case R.id.btn_google_signin:{
                Log.e("call000","managespace dialog");

                // Branches are tried in order. On API 24 with GET_ACCOUNTS granted, the API 26
                // test fails and, if checkOsVersionAtMost(LOLLIPOP_MR1) is false, so does the
                // permission test, so control reaches the final else. When
                // checkOsVersionAtMost(LOLLIPOP_MR1) is true, the permission test is skipped and
                // control also lands in the final else.
                if (!_constants.checkInternetConnection(mContext)) {
                    _constants.showDialogInternet(true,
                            mContext.getResources().getString(
                            R.string.nointernet), mContext.getResources()
                            .getStringArray(R.array
                                    .connectionErrorMessage)[0],mContext);
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED){

                    // On API 26 and above with permission granted, the activity starts while this
                    // dialog stays open, and _constants.email is left unchanged.
                    Intent intentGoogleactivity = new Intent(mActivity,
                            GoogleAccountActivity.class);
                    // NEW_TASK lets the start work from any context; the other flags keep the
                    // activity out of recents and skip the transition.
                    intentGoogleactivity
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mActivity.startActivity(intentGoogleactivity);

                } else if (!_constants.checkOsVersionAtMost(Build.VERSION_CODES.LOLLIPOP_MR1)
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)) {
                    // account permission is missing: ask for it
                    if (sharedPreferences.getBoolean(sh.NEVERASK_GETACCOUNT,
                            false)) {
                        if (_constants.dialogNeverAskOld != null) {
                            _constants.dialogNeverAskOld = null;
                        }
                        _constants.setDialogNeverAskOld(mActivity);
                        _constants.dialogNeverAskOld.show();
                    } else {
                        // dialogPermission is the instance that setDialogPermission builds
                        // on every onStart. Any open copy is closed first, so show() never stacks
                        // a second one.
                        if (dialogPermission != null
                                && dialogPermission.isShowing()) {
                            dialogPermission.dismiss();
                        }
                        // Its button callbacks go to mActivity through the listener that
                        // setDialogPermission attached.
                        dialogPermission.show();
                    }

                } else {
                    Log.e("00000","question google");
                    // Cleared before the sign-in activity starts, so that the activity begins
                    // without an email.
                    _constants.email = "";
                    // This branch closes the dialog before leaving; the API 26 branch above does
                    // not.
                    dismiss();
                    sh.setbackGround1(mActivity, true);
                    Intent intentGoogleactivity = new Intent(mActivity,
                            GoogleAccountActivity.class);
                    intentGoogleactivity
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mActivity.startActivity(intentGoogleactivity);

                }
            }
            break;

            case R.id.btn_seq_done:
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // A null stored answer never matches, so until an answer is saved every
                        // attempt reports empty or wrong. The match is exact and case-sensitive
                        // with no trimming: "Blue" against "blue " fails.
                        String storedAnswer = sharedPreferences.getString(sh.ANSWER, null);
                        if (storedAnswer != null
                                && storedAnswer.equals(edt_answer.getText().toString())) {

                            dismiss();

                            // Stored in Constants.setPassword, so other code that reads that field
                            // sees this new dialog.
                            _constants.setPassword = new PatternPin_Default_SimpleDialog(mContext,R.style.Theme_Gangully);
                            _constants.setPassword.setCanceledOnTouchOutside(true);
                            _constants.setPassword.setCancelable(true);
                            // Must come before show(), because show() creates the dialog's content
                            // and the feature request is refused after that.
                            _constants.setPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            WindowManager.LayoutParams wmlp = _constants.setPassword.getWindow().getAttributes();
                            wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                            // Asks for portrait orientation while the pattern/PIN dialog is on
                            // top.
                            wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            _constants.setPassword.getWindow().setAttributes(wmlp);
                            _constants.setPassword.getWindow().setGravity(Gravity.CENTER);

                            _constants.setPassword.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface arg0,
                                                     int keyCode, KeyEvent arg2) {

                                    // dismiss() here belongs to this security dialog, because
                                    // neither the key listener nor the Runnable declares one. A
                                    // back press accepted by allowTouch(200) also finishes
                                    // SwitchLockActivity when its static mContext is set; a failed
                                    // cast is caught and printed.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        if(Constants.getInstance().allowTouch(200)){
                                            dismiss();
                                            try {
                                                if(SwitchLockActivity.mContext !=null){
                                                    SwitchLockActivity act  = ((SwitchLockActivity) SwitchLockActivity.mContext);
                                                    act.finish();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    // Not consuming the event lets the pattern dialog's own back
                                    // handling run; since it is cancelable, that closes it.
                                    return false;
                                }
                            });

                            _constants.setPassword.show();

                        } else {
                            // An empty field and a wrong answer get different toasts; a stored
                            // answer that is null lands in one of these two as well.
                            if (edt_answer.getText().toString().isEmpty()) {
                                Toast.makeText(getContext(),
                                        mContext.getResources().getString(
                                                R.string.answer_empty),
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getContext(),
                                        mContext.getResources().getString(
                                                R.string.answer_verify_error),
                                        Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                };
                Handler handler = new Handler();
                // The answer text is read when the runnable fires 150 ms after the tap, not at tap
                // time, on the looper of the thread that handled the click.
                handler.postDelayed(runnable, 150);

                break;

            case R.id.img_show_text:

                // True means the answer is visible, so this branch masks it again; the else branch
                // reveals it.
                if (istextvisibal) {

                    istextvisibal = false;
                    // setInputType moves the cursor and can switch the typeface, so the selection
                    // is put back at the end and the custom font is set again.
                    edt_answer.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_answer.setSelection(edt_answer.getText().length());
                    edt_answer.setTypeface(Typeface.createFromAsset(getContext()
                                    .getResources().getAssets(),
                            "fonts/font.otf"));

                    img_show_text.setBackgroundDrawable(getContext()
                            .getResources().getDrawable(
                                    R.drawable.invisible_icon));

                } else {
                    istextvisibal = true;
                    // The visible state drops the password variation and adds auto-correct.
                    edt_answer
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                    edt_answer.setSelection(edt_answer.getText().length());
                    edt_answer.setTypeface(Typeface.createFromAsset(getContext()
                                    .getResources().getAssets(),
                            "fonts/font.otf"));
                    img_show_text.setBackgroundDrawable(getContext()
                            .getResources()
                            .getDrawable(R.drawable.visibal_icon));
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never reaches Dialog's own cancel handling; imgBack is the
        // way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A new permission dialog replaces the field on every onStart, closing a showing one. The cast
     * requires mActivity to implement Permision_dialogold.ButtonClickListener, or it throws
     * ClassCastException.
     */
    public void setDialogPermission() {
        if (dialogPermission != null && dialogPermission.isShowing()) {
            dialogPermission.dismiss();
        }
        dialogPermission = new Permision_dialogold(mActivity, mContext,
                R.style.DialogCustomTheme);
        // Must come before setContentView on the next line, or Android throws an
        // AndroidRuntimeException.
        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPermission.setContentView(R.layout.dialog_permissionold);
        // A touch outside does not close it, so the user has to answer through its buttons.
        dialogPermission.setCanceledOnTouchOutside(false);
        dialogPermission
                .setOnbuttonclick((Permision_dialogold.ButtonClickListener) mActivity);
    }

    /**
     * Returns the name of the first "com.google" account, or null if there is none; originalEmail
     * is written only when an account is found.
     */
    private String getEmiailID(Context c) {
        Account account = getAccount(AccountManager.get(c));

        if (account == null) {
            return null;
        } else {
            _constants.originalEmail = account.name;
            return account.name;
        }
    }

    Account getAccount(AccountManager accountManager) {
        // An empty result yields null; otherwise the first account in the order AccountManager
        // returns is used.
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
