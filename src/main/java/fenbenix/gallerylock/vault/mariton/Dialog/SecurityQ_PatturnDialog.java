/*
 * Runs the forgot-password step for the pattern lock. The stored security question appears in a
 * spinner the user cannot change, and the typed answer is checked against the stored answer; a
 * match opens the pattern reset dialog. A Google sign-in button offers recovery through an account
 * screen instead. onCreate loads the preferences and locks the host activity to portrait. onStart,
 * which runs on each show, applies the saved language, builds the views, rebuilds the permission
 * dialog and records a device e-mail in the shared Constants singleton, which is also how later
 * screens receive state from here.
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
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.regex.Pattern;

/**
 * Keeps two references: the host Activity, used for orientation, for starting activities and as
 * the permission button callback, and a Context, used for resources and preferences.
 */
@SuppressLint("WrongConstant")
public class SecurityQ_PatturnDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public static GoogleSignIn_PatturnDialog googleSignIn;
    View answer_bottum_view;

    RelativeLayout btn_google_signin;

    RelativeLayout btn_seq_done;

    TextView btn_text;

    SharedPreferences.Editor editor;
    EditText edt_answer;
    ImageView img_seq_image;
    ImageView img_show_text;
    /**
     * True while the answer is shown as plain text. It starts false, which matches the masked
     * input type and the invisible_icon that setLayout applies.
     */
    private boolean istextvisibal;
    CustomTextWatcher answerWatcher;
    RelativeLayout linearanswer;
    Spinner questionsSpinner;
    View qustion_bottum_view;
    RelativeLayout rel_answer, rel_qustion;
    RelativeLayout rel_qustion_answer, rel_seq_header;
    RelativeLayout rel_second_text;
    SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    TextView txt_answer_text;
    TextView txt_google_signin;
    TextView txt_or_text;
    TextView txt_qustion_text;
    TextView txt_seq_line1;
    TextView txt_seq_titletext;
    View view_line_one;

    /**
     * Shared singleton that carries state between screens; this dialog writes its originalEmail,
     * email and paturrnResetPassword fields.
     */
    Constants _constants = Constants.getInstance();
    public Permision_dialogold dialogPermission;
    /**
     * Fallback spinner index, used when no question number has been stored in the preferences.
     */
    int questionNumber = 0;
    Context mContext;
    Activity mActivity;

    /**
     * The type argument is the theme resource passed to Dialog. init runs after super because
     * getContext() only returns the themed context once the Dialog has been constructed.
     */
    public SecurityQ_PatturnDialog(Activity activity, Context context, int type) {
        super(context, type);
        _constants.init(getContext());
        this.mContext = context;
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question_fragment_varification);
        sh = new SharedPreferenceApplication();
        // Opens the same private preferences file that holds the stored question number and
        // answer, which setLayout and the done button read later.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Forces the host activity to portrait while this dialog is in use; onDismiss releases it
        // back to SENSOR.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.e("SecurityQ 22222", "oncreate");
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Guards setLayout and onClick, which both read preference keys from sh.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setLayout, so every string that setLayout fetches comes
        // after the language switch.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
        // setLayout
        setLayout();
        // This rebuilds the permission dialog on every start, so dialogPermission is
        // non-null by the time a click can reach onClick.
        setDialogPermission();
        // get emailId
        getEmiailID(mContext);

        // setDialog Never ask
        _constants.setDialogNeverAskOld(mActivity);
    }

    /**
     * Binds each view and sets its font, text and size. onStart calls this on every show, so click
     * listeners and the text watcher are attached again each time.
     */
    @SuppressLint({"ResourceType"})
    private void setLayout() {


        // Both typefaces are loaded from the same asset; the label, answer field and button texts
        // use them.
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        Typeface typeFace1 = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        //setting header
        rel_seq_header = (RelativeLayout) findViewById(R.id.rel_seq_header);
        RelativeLayout.LayoutParams layoutParams;

        txt_seq_titletext = (TextView) findViewById(R.id.txt_seq_titletext);
        layoutParams = (RelativeLayout.LayoutParams) txt_seq_titletext.getLayoutParams();
        txt_seq_titletext.setLayoutParams(layoutParams);
        txt_seq_titletext.setTypeface(typeFace);
        // The title is the first entry of the forgot_pass array with a question mark added to the
        // end.
        txt_seq_titletext.setText((mContext.getResources().getStringArray(R.array.forgot_pass))[0]+"?");
        // The size arrays store numbers as strings: index 2 is the tablet size and index 1 the
        // phone size. Integer.parseInt throws NumberFormatException if an entry is not a whole
        // number, and setTextSize treats the value as sp.
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[2]));
        } else {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[1]));

        }

        //view line

        view_line_one = (View) findViewById(R.id.view_line_one);
        RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) view_line_one.getLayoutParams();
        view_line_one.setLayoutParams(layoutParamsText);

        rel_second_text = (RelativeLayout) findViewById(R.id.rel_second_text);
        //text layout
        RelativeLayout.LayoutParams layoutParamscheck = (RelativeLayout.LayoutParams) rel_second_text.getLayoutParams();
        rel_second_text.setLayoutParams(layoutParamscheck);


        //setting txt_seq_line1
        txt_seq_line1 = (TextView) findViewById(R.id.txt_seq_line1);
        RelativeLayout.LayoutParams layoutParamstext = (RelativeLayout.LayoutParams) txt_seq_line1.getLayoutParams();
        txt_seq_line1.setLayoutParams(layoutParamstext);

        txt_seq_line1.setTypeface(typeFace1);
        txt_seq_line1.setText(mContext.getResources().getString(R.string.forgot_text));
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[2]));
        } else {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[1]));
        }
        //setting question
        rel_qustion_answer = (RelativeLayout) findViewById(R.id.rel_qustion_answer);

        rel_qustion = (RelativeLayout) findViewById(R.id.rel_qustion);

        txt_qustion_text = (TextView) findViewById(R.id.txt_qustion_text);
        txt_qustion_text.setText(mContext.getResources().getString(R.string.seq_que));
        if(_constants.isTabletDevice(getContext())) {
            // The question and answer labels share indexes 4 (tablet) and 3 (phone) of
            // set_security_question.
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));

        }

        //setting spinner layout
        questionsSpinner = (Spinner) findViewById(R.id.questionsSpinner);
        ArrayAdapter<String> spinnerArrayAdapter;
        if(_constants.isTabletDevice(getContext())){
            spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_tablet, getContext().getResources().getStringArray(R.array.Question));
        }else{
            spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_phone, getContext().getResources().getStringArray(R.array.Question));
        }
        // The spinner is disabled so the user can only read the question chosen at setup, not pick
        // a different one.
        questionsSpinner.setEnabled(false);
        questionsSpinner.setClickable(false);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // This SpinnerAdapter1, built with the tablet item layout on every device, is the adapter
        // actually attached to the spinner.
        SpinnerAdapter1 customAdapter1 = new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, mContext.getResources().getStringArray(R.array.Question));
        questionsSpinner.setAdapter(customAdapter1);
        // Selects the stored QUESTION_NUMBER, or 0 if none is stored. For example, a stored 2
        // shows the third entry of R.array.Question.
        questionsSpinner.setSelection(sharedPreferences.getInt(sh.QUESTION_NUMBER, questionNumber));

        qustion_bottum_view = findViewById(R.id.qustion_bottum_view);

        mContext.getResources().getDimension(R.dimen._never5sdp);

        //setting answer
        rel_answer = (RelativeLayout) findViewById(R.id.rel_answer);
        RelativeLayout.LayoutParams layoutParamsanswer = (RelativeLayout.LayoutParams) rel_answer.getLayoutParams();
        rel_answer.setLayoutParams(layoutParamsanswer);

        txt_answer_text = (TextView) findViewById(R.id.txt_answer_text);
        txt_answer_text.setTypeface(typeFace);
        txt_answer_text.setText(mContext.getResources().getString(R.string.seq_ans));
        if(_constants.isTabletDevice(getContext())) {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        linearanswer = (RelativeLayout) findViewById(R.id.linearanswer);

        //setting answer field
        edt_answer = (EditText) findViewById(R.id.edt_answer);
        RelativeLayout.LayoutParams layoutParamsedit_answer = (RelativeLayout.LayoutParams) edt_answer.getLayoutParams();
        edt_answer.setLayoutParams(layoutParamsedit_answer);

        edt_answer.setTypeface(typeFace);
        edt_answer.setHint(mContext.getResources().getString(R.string.edittext_hint));
        if(_constants.isTabletDevice(getContext())) {
            // The answer field uses indexes 6 (tablet) and 5 (phone) of the same size array.
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[6]));
        } else {
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[5]));
        }

        // The answer starts masked, matching the invisible_icon set below.
        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // onStart runs this on every show, so the watcher of the last show is taken off first.
        edt_answer.removeTextChangedListener(answerWatcher);
        answerWatcher = new CustomTextWatcher(edt_answer);
        edt_answer.addTextChangedListener(answerWatcher);
        edt_answer.setFocusableInTouchMode(true);
        edt_answer.setClickable(true);

        //setting show text

        img_show_text = (ImageView) findViewById(R.id.img_show_text);
        RelativeLayout.LayoutParams img_show_textLayoutParams = (RelativeLayout.LayoutParams) img_show_text.getLayoutParams();

        img_show_text.setLayoutParams(img_show_textLayoutParams);
        img_show_text.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.invisible_icon));
        img_show_text.setOnClickListener(this);

        answer_bottum_view = (View) findViewById(R.id.answer_bottum_view);
        getContext().getResources().getDimension(R.dimen._never10sdp);

        //Setting next button
        btn_seq_done = (RelativeLayout) findViewById(R.id.btn_seq_done);

        btn_seq_done.setOnClickListener(this);
        RippleView rippleViewTwo = (RippleView)
                findViewById(R.id.rippleViewTwo);
        RippleView rippleViewOne = (RippleView)
                findViewById(R.id.rippleViewOne);


        btn_text = (TextView) findViewById(R.id.btn_text);
        RelativeLayout.LayoutParams layoutParamstextLogin = (RelativeLayout.LayoutParams) btn_text.getLayoutParams();
        btn_text.setLayoutParams(layoutParamstextLogin);
        btn_text.setTypeface(typeFace);
        // The next array gives the button text at index 0 and the sizes at 2 and 1. The "or" text
        // and the sign-in text reuse those sizes.
        btn_text.setText(mContext.getResources().getStringArray(R.array.next)[0]);
        if(_constants.isTabletDevice(getContext())) {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));

        }
        //txt_or_text
        txt_or_text = (TextView) findViewById(R.id.txt_or_text);
        RelativeLayout.LayoutParams layoutParamsortexLogin = (RelativeLayout.LayoutParams) txt_or_text.getLayoutParams();
        txt_or_text.setLayoutParams(layoutParamsortexLogin);
        txt_or_text.setTypeface(typeFace);
        txt_or_text.setText(mContext.getResources().getString(R.string.or));
        if (_constants.isTabletDevice(getContext())) {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));

        }


        // keep the last device account whose name is an e-mail address
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                _constants.originalEmail = account.name;
            }
        }


        // Google sign-in button

        btn_google_signin = (RelativeLayout) findViewById(R.id.btn_google_signin);
        btn_google_signin.setOnClickListener(this);

        // Google sign-in button text
        txt_google_signin = (TextView) findViewById(R.id.txt_google_signin);

        RelativeLayout.LayoutParams layoutParamsbtn_reset_text = (RelativeLayout.LayoutParams) txt_google_signin.getLayoutParams();

        txt_google_signin.setLayoutParams(layoutParamsbtn_reset_text);
        txt_google_signin.setTypeface(typeFace);
        txt_google_signin.setText(mContext.getResources().getString(R.string.sign_in));
        if (_constants.isTabletDevice(getContext())) {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));

        }


        // The header back button closes only this dialog.
        RelativeLayout imgBack = (RelativeLayout) findViewById(R.id.imgBack);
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

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        Constants.getInstance();
        // A click is handled only when Constants.allowTouch(500) returns true.
        if (Constants.allowTouch(500)) {
            switch (v.getId()) {

                case R.id.btn_google_signin:
                    Log.e("call000", "pattern dialog");

                    // Without a connection, an error dialog is shown and the sign-in flow stops
                    // here.
                    if (!_constants.checkInternetConnection(mContext)) {
                        _constants.showDialogInternet(true, mContext.getResources().getString(R.string.nointernet), mContext.getResources().getStringArray(R.array.connectionErrorMessage)[0], mActivity);
                        break;
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(mActivity, GoogleAccountActivity.class);
                        // NEW_TASK is set together with exclude-from-recents and no-animation on
                        // the account screen's launch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mActivity.startActivity(intent);


                    } else {
                        if (_constants.checkOsVersionAtMost(Build.VERSION_CODES.LOLLIPOP_MR1) || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)) {
                            // Resets email before the account screen opens; the first branch above
                            // does not.
                            _constants.email = "";
                            Intent intent = new Intent(mActivity, GoogleAccountActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mActivity.startActivity(intent);
                        } else {
                            // Once the user has chosen never ask for GET_ACCOUNTS, the never-ask
                            // dialog is rebuilt for mActivity and shown instead of the system
                            // request path.
                            if (sharedPreferences.getBoolean(sh.NEVERASK_GETACCOUNT, false)) {
                                if (_constants.dialogNeverAskOld != null) {
                                    _constants.dialogNeverAskOld = null;
                                }
                                _constants.setDialogNeverAskOld(mActivity);
                                _constants.dialogNeverAskOld.show();
                            } else {
                                // A showing permission dialog is dismissed before show is called
                                // again. setDialogPermission in onStart guarantees the field is
                                // set.
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }

                                dialogPermission.show();
                            }
                        }
                    }
                    break;
                case R.id.btn_seq_done:
                    // The answer check runs 150 ms after the click, on a Handler tied to the
                    // looper of the clicking (UI) thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The match is exact and case-sensitive, with no trimming: a stored
                            // "Blue" against typed "blue" or "Blue " fails. When no answer is
                            // stored, nothing can match, and the user gets the empty or error
                            // toast.
                            String storedAnswer = sharedPreferences.getString(sh.ANSWER, null);
                            if (

                                    storedAnswer != null && storedAnswer.equals(edt_answer.getText().toString())) {

                                // This question dialog is closed first; then the reset dialog is
                                // built and kept in Constants so other code can reach it.
                                dismiss();
                                _constants.paturrnResetPassword = new PatternPin_Default_PatturnDialog(mContext, R.style.Theme_Gangully1);
                                _constants.paturrnResetPassword.setCanceledOnTouchOutside(true);
                                _constants.paturrnResetPassword.setCancelable(true);
                                _constants.paturrnResetPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                WindowManager.LayoutParams wmlp = _constants.paturrnResetPassword.getWindow().getAttributes();
                                // The reset dialog is centered and requests portrait through its
                                // window attributes.
                                wmlp.gravity = Gravity.CENTER;
                                wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                _constants.paturrnResetPassword.getWindow().setAttributes(wmlp);
                                _constants.paturrnResetPassword.getWindow().setGravity(Gravity.CENTER);
                                // Back on the reset dialog closes the question dialog and, when a
                                // PatternActivity is registered, also finishes that activity.
                                _constants.paturrnResetPassword.setOnKeyListener(new Dialog.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            // dismiss() here refers to this question dialog,
                                            // because the listener has no dismiss method of its
                                            // own.
                                            dismiss();
                                            try {
                                                if (PatternActivity.mContext != null) {
                                                    // Before PatternActivity finishes, its timer is set
                                                    // to 0, currentApp is copied into previousApp and
                                                    // currentApp is marked locked once.
                                                    sh.setTimeset(mContext, 0);
                                                    _constants.previousApp = _constants.currentApp;
                                                    sh.listOneTime_SetLocked(mActivity, _constants.currentApp);
                                                    PatternActivity patternActivity = (PatternActivity) PatternActivity.mContext;
                                                    patternActivity.finish();
                                                }
                                            } catch (Exception e) {
                                                // Any exception, including a failed cast when
                                                // mContext is not a PatternActivity, is only
                                                // printed.
                                                e.printStackTrace();
                                            }
                                        }
                                        // Returning false leaves the back key to the reset
                                        // dialog's own handling after this work.
                                        return false;
                                    }
                                });
                                Log.e("121221121", "constans===1111==" + _constants + "==dialog===" + _constants.paturrnResetPassword);
                                _constants.paturrnResetPassword.show();
                            } else {
                                // A wrong answer gets one of two toasts, depending on whether the
                                // field is empty or has non-matching text.
                                if (edt_answer.getText().toString().isEmpty()) {
                                    Toast.makeText(getContext(), mContext.getResources().getString(R.string.answer_empty), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getContext(), mContext.getResources().getString(R.string.answer_verify_error), Toast.LENGTH_SHORT).show();


                                }
                            }


                        }
                    }, 150);
                    break;
                // Toggles the answer between masked and plain text and swaps the icon to match;
                // istextvisibal records the current state.
                case R.id.img_show_text:
                    if (istextvisibal) {
                        istextvisibal = false;
                        // Switching back to the password variation masks the answer again. The
                        // cursor is moved to the end because setInputType can reset the selection.
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        edt_answer.setSelection(edt_answer.getText().length());

                        // setInputType can replace the field's typeface, so the custom font is
                        // applied again after each switch.
                        edt_answer.setTypeface(Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf"));
                        img_show_text.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.invisible_icon));


                    } else {
                        istextvisibal = true;
                        // The answer shows as plain text with auto-correct.
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                        edt_answer.setSelection(edt_answer.getText().length());


                        edt_answer.setTypeface(Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf"));
                        img_show_text.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.visibal_icon));

                    }

                    break;
            }

        }

    }


    /**
     * For the back key, true is returned so the base Dialog handling never receives the key-down.
     * Only the header button and the reset dialog's listener close this screen. All other keys go
     * to the default.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replaces any earlier permission dialog, dismissing it first if it is showing. The host
     * activity must implement Permision_dialogold.ButtonClickListener, or the cast throws
     * ClassCastException.
     */
    public void setDialogPermission() {
        if (dialogPermission != null && dialogPermission.isShowing()) {
            dialogPermission.dismiss();
        }
        dialogPermission = new Permision_dialogold(mActivity,mContext, R.style.DialogCustomTheme);
        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPermission.setContentView(R.layout.dialog_permissionold);
        // Touches outside the permission dialog do not close it.
        dialogPermission.setCanceledOnTouchOutside(false);
        dialogPermission.setOnbuttonclick((Permision_dialogold.ButtonClickListener) mActivity);
    }


    /**
     * Stores the name of the first Google account in originalEmail and returns it; returns null
     * and leaves the field unchanged when there is none.
     */
    private String getEmiailID(Context context) {
        Account account = getAccount(AccountManager.get(context));

        if (account == null) {
            return null;
        } else {
            _constants.originalEmail = account.name;
            return account.name;
        }
    }

    /**
     * Returns the first account of type com.google, or null when the list is empty.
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

    /**
     * Hands orientation back to the sensor, releasing the portrait lock set in onCreate.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);


    }

}
