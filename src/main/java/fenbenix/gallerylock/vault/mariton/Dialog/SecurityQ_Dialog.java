/*
 * Presents a full-screen recovery screen for a forgotten lock: it shows the security question
 * saved at setup, takes a typed answer, and offers Google account sign-in as a second route.
 * onCreate inflates the layout and opens the preferences, then onStart applies the saved language
 * and calls setLayout, which rebuilds the texts, sizes and listeners on each show. onClick serves
 * three views: the eye icon toggles masking of the answer, and the done button compares the answer
 * with the stored one and on a match opens PatternPin_Default_Dialog before closing itself. The
 * sign-in button chooses between GoogleAccountActivity, GoogleSignIn_Dialog and the system
 * settings page. Failed answers are reported through a separate short-lived dialog that a delayed
 * runnable closes.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.CustomTextWatcher;
import fenbenix.gallerylock.vault.mariton.Utiles.RippleView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.SpinnerAdapter1;
import fenbenix.gallerylock.vault.mariton.app.GoogleAccountActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.regex.Pattern;

@SuppressLint("WrongConstant")
public class SecurityQ_Dialog extends Dialog implements View.OnClickListener {
    EditText edt_answer;
    ImageView img_seq_image, img_show_text;
    RelativeLayout rel_seq_header, rel_second_text, rel_qustion_answer, rel_qustion, rel_answer, linearanswer, btn_seq_done, btn_google_signin;
    TextView txt_seq_titletext, txt_seq_line1, txt_qustion_text, txt_answer_text, btn_text, txt_or_text, txt_google_signin;
    /**
     * Helper that supplies the preference file name and the keys for the saved question index and
     * answer; onStart recreates it if it is null.
     */
    SharedPreferenceApplication sh;
    Spinner questionsSpinner;
    SharedPreferences sharedPreferences;
    View view_line_one, qustion_bottum_view, answer_bottum_view;
    /**
     * Static, so the sign-in dialog built in onClick stays reachable through the class after this
     * dialog is dismissed; each sign-in tap that takes that path replaces it.
     */
    public static GoogleSignIn_Dialog googleSignIn;
    /**
     * Tracks whether the answer is shown in plain text; the eye icon flips it, and it starts false
     * to match the masked input type set in setLayout.
     */
    private boolean istextvisibal;
    /**
     * Kept in a field so the next setLayout call can detach it before attaching a fresh one.
     */
    CustomTextWatcher answerWatcher;
    Constants _constants = Constants.getInstance();
    /**
     * The message dialog currently on screen, if any; setDialogToast replaces it and dismissDialog
     * closes it.
     */
    Dialog dialogToast;
    Context mContext;
    /**
     * Created with the looper of the constructing thread, so the delayed runnable that closes the
     * message dialog runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Fallback question index used when no index has been saved, so the first question in the list
     * is shown.
     */
    int questionNumber = 0;

    public SecurityQ_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        // Constants is initialised here, before any show, because setLayout and onClick call its
        // device, locale and overlay helpers.
        _constants.init(getContext());
        // Kept apart from getContext() and used for resources, starting activities and building
        // the other dialogs.
        mContext = context;
    }

    //Override onCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SecurityQ_Dialog" ,"oncreate");
        // The layout must be set before setLayout runs its findViewById calls; onCreate runs once,
        // before the first onStart.
        setContentView(R.layout.security_question_fragment_varification);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sh = new SharedPreferenceApplication();
        // The preference file is opened here, so it is ready when setLayout reads the saved
        // question index and onClick reads the stored answer.
        sharedPreferences = getContext().getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    //Override onStart method
    @Override
    protected void onStart() {
        super.onStart();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setLayout so that each string read from resources comes out
        // in the language saved in preferences.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
        setLayout();
    }

    //Setup the layout
    @SuppressLint("ResourceType")
    private void setLayout() {
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");

        //region header
        rel_seq_header = (RelativeLayout) findViewById(R.id.rel_seq_header);

        txt_seq_titletext = (TextView) findViewById(R.id.txt_seq_titletext);
        RelativeLayout.LayoutParams params_txt_seq_titletext = (RelativeLayout.LayoutParams) txt_seq_titletext.getLayoutParams();
        txt_seq_titletext.setLayoutParams(params_txt_seq_titletext);
        // Index 0 of the forgot_pass array holds the title text; a question mark is appended to
        // it.
        txt_seq_titletext.setText(mContext.getResources().getStringArray(R.array.forgot_pass)[0] + "?");
        if (_constants.isTabletDevice(getContext())) {

            // Text sizes are kept as numeric strings in resource arrays, with one slot for tablets
            // and one for phones; for the title, slot 2 is the tablet size and slot 1 the phone
            // size. Integer.parseInt throws if a slot is not a whole number.
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[2]));
        } else {
            txt_seq_titletext.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[1]));
        }
        //endregion

        //region header line view

        view_line_one = (View) findViewById(R.id.view_line_one);
        RelativeLayout.LayoutParams view_line_oneparam = (RelativeLayout.LayoutParams) view_line_one.getLayoutParams();
        view_line_one.setLayoutParams(view_line_oneparam);

        //endregion

        //region Second header

        rel_second_text = (RelativeLayout) findViewById(R.id.rel_second_text);
        RelativeLayout.LayoutParams params_rel_second_text = (RelativeLayout.LayoutParams) rel_second_text.getLayoutParams();
        rel_second_text.setLayoutParams(params_rel_second_text);
        txt_seq_line1 = (TextView) findViewById(R.id.txt_seq_line1);
        RelativeLayout.LayoutParams params_txt_seq_line1 = (RelativeLayout.LayoutParams) txt_seq_line1.getLayoutParams();
        txt_seq_line1.setLayoutParams(params_txt_seq_line1);
        txt_seq_line1.setText(mContext.getResources().getString(R.string.forgot_text));
        if (_constants.isTabletDevice(getContext())) {
            // Same scheme for the subtitle: seq_line1 slot 2 on tablets, slot 1 on phones.
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[2]));
        } else {
            txt_seq_line1.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.seq_line1)[1]));
        }
        //endregion

        //region Qustion and answer layout

        //region top layout of qustion and answer

        rel_qustion_answer = (RelativeLayout) findViewById(R.id.rel_qustion_answer);

        //endregion

        //region qusetion


        rel_qustion = (RelativeLayout) findViewById(R.id.rel_qustion);
        txt_qustion_text = (TextView) findViewById(R.id.txt_qustion_text);
        txt_qustion_text.setText(mContext.getResources().getString(R.string.seq_que));

        if (_constants.isTabletDevice(getContext())) {

            // The question label uses slots 4 and 3 of set_security_question for tablet and phone;
            // the answer label below reuses the same pair.
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_qustion_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        questionsSpinner = (Spinner) findViewById(R.id.questionsSpinner);
        ArrayAdapter<String> adapterItem;
        if (_constants.isTabletDevice(getContext())) {
            adapterItem = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_tablet, getContext().getResources().getStringArray(R.array.Question));
        } else {
            adapterItem = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_phone, getContext().getResources().getStringArray(R.array.Question));

        }
        // The spinner is disabled, so the user only sees the question chosen at setup and cannot
        // switch to another.
        questionsSpinner.setEnabled(false);
        questionsSpinner.setClickable(false);
        adapterItem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner is filled by SpinnerAdapter1 over the same Question array, with the tablet
        // item layout on every device.
        questionsSpinner.setAdapter(new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, mContext.getResources().getStringArray(R.array.Question)));
        // Selects the saved question index; with none saved, questionNumber (0) selects the first
        // entry. An index outside the Question array depends on how Spinner treats it.
        questionsSpinner.setSelection(sharedPreferences.getInt(sh.QUESTION_NUMBER, questionNumber));
        qustion_bottum_view = (View) findViewById(R.id.qustion_bottum_view);
        mContext.getResources().getDimension(R.dimen._never5sdp);
        //endregion

        //region Answer


        rel_answer = (RelativeLayout) findViewById(R.id.rel_answer);
        RelativeLayout.LayoutParams params_rel_answer = (RelativeLayout.LayoutParams) rel_answer.getLayoutParams();
        rel_answer.setLayoutParams(params_rel_answer);

        txt_answer_text = (TextView) findViewById(R.id.txt_answer_text);
        txt_answer_text.setText(mContext.getResources().getString(R.string.seq_ans));

        if (_constants.isTabletDevice(getContext())) {

            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_answer_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        linearanswer = (RelativeLayout) findViewById(R.id.linearanswer);

        edt_answer = (EditText) findViewById(R.id.edt_answer);
        RelativeLayout.LayoutParams params_edt_answer = (RelativeLayout.LayoutParams) edt_answer.getLayoutParams();
        edt_answer.setLayoutParams(params_edt_answer);
        edt_answer.setHint(mContext.getResources().getString(R.string.edittext_hint));
        if (_constants.isTabletDevice(getContext())) {

            // The answer field uses slots 6 and 5 of set_security_question for tablet and phone
            // text size.
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[6]));
        } else {
            edt_answer.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[5]));
        }
        // The answer starts masked each time setLayout runs, paired with the invisible eye icon
        // below.
        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // onStart runs this on every show, so the watcher of the last show is taken off first.
        edt_answer.removeTextChangedListener(answerWatcher);
        answerWatcher = new CustomTextWatcher(edt_answer);
        edt_answer.addTextChangedListener(answerWatcher);
        edt_answer.setFocusableInTouchMode(true);
        edt_answer.setClickable(true);

        img_show_text = (ImageView) findViewById(R.id.img_show_text);
        RelativeLayout.LayoutParams params_img_show_text = (RelativeLayout.LayoutParams) img_show_text.getLayoutParams();
        img_show_text.setLayoutParams(params_img_show_text);
        // The invisible icon marks the masked state; onClick swaps it for the visible icon when
        // the answer is shown.
        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.invisible_icon));
        img_show_text.setOnClickListener(this);


        answer_bottum_view = (View) findViewById(R.id.answer_bottum_view);
        getContext().getResources().getDimension(R.dimen._never10sdp);

        //endregion

        //endregion

        //region Done Button

        btn_seq_done = (RelativeLayout) findViewById(R.id.btn_seq_done);
        RippleView rippleViewTwo = (RippleView) findViewById(R.id.rippleViewTwo);
        RippleView rippleViewOne = (RippleView) findViewById(R.id.rippleViewOne);
        btn_seq_done.setOnClickListener(this);
        btn_text = (TextView) findViewById(R.id.btn_text);
        RelativeLayout.LayoutParams params_btn = (RelativeLayout.LayoutParams) btn_text.getLayoutParams();

        btn_text.setLayoutParams(params_btn);
        // The next array supplies the button label in slot 0 and its text sizes in slots 2
        // (tablet) and 1 (phone); the or-label and the sign-in label reuse those sizes.
        btn_text.setText(mContext.getResources().getStringArray(R.array.next)[0]);

        if (_constants.isTabletDevice(getContext())) {

            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            btn_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }
        //endregion

        //region or text
        txt_or_text = (TextView) findViewById(R.id.txt_or_text);
        RelativeLayout.LayoutParams params_txt_or_text = (RelativeLayout.LayoutParams) txt_or_text.getLayoutParams();
        txt_or_text.setLayoutParams(params_txt_or_text);
        txt_or_text.setText(mContext.getResources().getString(R.string.or));

        if (_constants.isTabletDevice(getContext())) {

            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_or_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }
        //endregion

        //region Google signin

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Scans every account on the device and keeps the last name that matches the email pattern
        // in Constants.originalEmail; if no name matches, the earlier value stays.
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                _constants.originalEmail = account.name;
            }
        }

        btn_google_signin = (RelativeLayout) findViewById(R.id.btn_google_signin);

        btn_google_signin.setOnClickListener(this);

        txt_google_signin = (TextView) findViewById(R.id.txt_google_signin);
        RelativeLayout.LayoutParams params_txt_google_signin = (RelativeLayout.LayoutParams) txt_google_signin.getLayoutParams();
        txt_google_signin.setLayoutParams(params_txt_google_signin);
        // Only the sign-in label gets the custom font loaded at the top of setLayout.
        txt_google_signin.setTypeface(typeFace);
        txt_google_signin.setText(mContext.getResources().getString(R.string.sign_in));
        if (_constants.isTabletDevice(getContext())) {

            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_google_signin.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.next)[1]));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Clicks go through only when allowTouch(500) returns true; otherwise the tap is dropped
        // without any action.
        if (Constants.getInstance().allowTouch(500)) {
            switch (v.getId()) {

                case R.id.btn_google_signin:
                    Log.e("call000", "only dialog");

                    // Without a connection no sign-in route is tried; an overlay message with the
                    // no-internet title and the first connection error text is shown instead.
                    if (!_constants.checkInternetConnection(mContext)) {
                        _constants.showDialogInternetoverlay(true, mContext.getResources().getString(R.string.nointernet), mContext.getResources().getStringArray(R.array.connectionErrorMessage)[0], mContext);
                    } else {

                        // On Android O and later with
                        // GET_ACCOUNTS granted, sign-in goes through a separate activity; the
                        // new-task flag is needed because mContext need not be an activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(mContext, GoogleAccountActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mContext.startActivity(intent);
                        } else {
                            // Parsed as checkOsVersionAtMost(LOLLIPOP_MR1) || (M or later && granted). On
                            // O and later with the permission granted the branch above has already
                            // been taken, so there this branch runs only through the version
                            // check.
                            if (_constants.checkOsVersionAtMost(Build.VERSION_CODES.LOLLIPOP_MR1) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                                // The previous sign-in email in Constants is cleared before a new
                                // sign-in dialog is built.
                                _constants.email = "";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // M and later use the app theme; older versions fall back to a
                                    // light theme without a title bar.
                                    googleSignIn = new GoogleSignIn_Dialog(mContext, R.style.Theme_Gangully);
                                } else {
                                    googleSignIn = new GoogleSignIn_Dialog(mContext, android.R.style.Theme_Light_NoTitleBar);
                                }
                                googleSignIn.setCanceledOnTouchOutside(true);
                                googleSignIn.setCancelable(true);
                                googleSignIn.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                // The window type lets the dialog appear over other screens:
                                // TYPE_TOAST below M, TYPE_SYSTEM_ALERT on M and later when
                                // overlay drawing is allowed, and TYPE_TOAST otherwise.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // 1
                                {
                                    googleSignIn.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                                } else {
                                    if (Settings.canDrawOverlays(mContext)) // 2
                                    {
                                        googleSignIn.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    } else {
                                        googleSignIn.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                                    }
                                }

                                WindowManager.LayoutParams wmlp = googleSignIn.getWindow().getAttributes();
                                wmlp.gravity = Gravity.CENTER;
                                // The dialog window asks for portrait orientation.
                                wmlp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
                                googleSignIn.getWindow().setAttributes(wmlp);
                                googleSignIn.getWindow().setGravity(Gravity.CENTER);
                                googleSignIn.show();
                            } else {
                                // Reached on M and later when GET_ACCOUNTS is not granted: the
                                // app's details page in system settings is opened so the user can
                                // grant it there; no sign-in happens on this tap.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.fromParts("package", "fenbenix.gallerylock.vault.mariton", null));
                                mContext.startActivity(intent);
                            }
                        }
                    }
                    break;

                case R.id.img_show_text:
                    if (istextvisibal) {
                        istextvisibal = false;
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // Changing the input type can move the cursor, so it is put back at the
                        // end of the text; the same is done when showing the answer.
                        edt_answer.setSelection(edt_answer.getText().length());
                        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.invisible_icon));
                    } else {
                        istextvisibal = true;
                        // Plain text input with auto-correct replaces the password variation, so
                        // the answer becomes readable.
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                        edt_answer.setSelection(edt_answer.getText().length());
                        img_show_text.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.visibal_icon));
                    }

                    break;

                case R.id.btn_seq_done:

                    // The answer saved at setup is read on each tap; with none saved, every
                    // attempt fails and takes the error path.
                    String storedAnswer = sharedPreferences.getString(sh.ANSWER, null);
                    // The comparison is exact and case-sensitive with no trimming: stored "Rex"
                    // and typed "rex" or "Rex " both fail.
                    if (storedAnswer != null && storedAnswer.equals(edt_answer.getText().toString())) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The pattern/PIN dialog is stored in a shared Constants field rather
                            // than a local, with the same theme choice by version as the sign-in
                            // dialog.
                            _constants.setPasswordservices = new PatternPin_Default_Dialog(mContext, R.style.Theme_Gangully);
                        } else {
                            _constants.setPasswordservices = new PatternPin_Default_Dialog(mContext, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                        }
                        _constants.setPasswordservices.setCanceledOnTouchOutside(true);
                        _constants.setPasswordservices.setCancelable(true);
                        _constants.setPasswordservices.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        // Same window type choice as the sign-in dialog, so the pattern/PIN dialog
                        // can appear over other screens.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // 1
                        {
                            _constants.setPasswordservices.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                        } else {
                            if (Settings.canDrawOverlays(mContext)) // 2
                            {
                                _constants.setPasswordservices.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            } else {
                                _constants.setPasswordservices.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                            }
                        }
                        WindowManager.LayoutParams wmlp = _constants.setPasswordservices.getWindow().getAttributes();
                        wmlp.gravity = Gravity.CENTER;
                        wmlp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
                        _constants.setPasswordservices.getWindow().setAttributes(wmlp);
                        _constants.setPasswordservices.getWindow().setGravity(Gravity.CENTER);
                        _constants.setPasswordservices.show();

                        // This dialog closes 100 ms after the pattern/PIN dialog is shown, so the
                        // new dialog is already up when this one goes away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);


                    } else {
                        // An empty field and a wrong answer get different messages; both stay for
                        // 1700 ms.
                        if (edt_answer.getText().toString().isEmpty()) {
                            setDialogToast(mContext.getResources().getString(R.string.answer_empty));
                            // The message stays up 1700 ms; each failed tap closes the last
                            // toast dialog and builds a new one, and the runnable dismisses
                            // whichever one dialogToast holds when it fires.
                            handler.postDelayed(runnable, 1700);
                        } else {
                            // Wrong non-empty answer: shows the verification error message.
                            setDialogToast(mContext.getResources().getString(R.string.answer_verify_error));
                            handler.postDelayed(runnable, 1700);

                        }
                    }
                    break;


                default:
                    break;
            }
        }
    }

    //Display  toast according to requirement
    @RequiresApi(api = Build.VERSION_CODES.M)
    void setDialogToast(String str) {

        // Builds a short-lived message in its own window, so it can appear over other screens; it
        // is dismissed through the runnable below. A message still showing is closed first.
        dismissDialog();
        // The transparent theme leaves only the message layout visible.
        dialogToast = new Dialog(mContext,
                R.style.Theme_Transparent);

        dialogToast.setCanceledOnTouchOutside(true);
        dialogToast.setCancelable(true);
        dialogToast.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // TYPE_PHONE is used below M and on M and later when overlay drawing is allowed; otherwise
        // TYPE_TOAST.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // 1
        {
            dialogToast.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            if (Settings.canDrawOverlays(mContext)) // 2
            {
                dialogToast.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                dialogToast.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_TOAST);
            }

        }

        dialogToast.setContentView(R.layout.toast);
        // Centre gravity here is replaced by the gravity set in the attributes further down.
        dialogToast.getWindow().setGravity(Gravity.CENTER);


        // Alpha 40 out of 255 makes the message background mostly see-through.
        dialogToast.findViewById(R.id.text).getBackground().setAlpha(40);
        TextView tv = (TextView) dialogToast.findViewById(R.id.text);
        tv.setText(str);
        WindowManager.LayoutParams wmlp = dialogToast.getWindow().getAttributes();
        // In portrait the message sits at the top end, 16 px in and 20 px down. In landscape it
        // sits at the top start with x = screenHeight / 2 - 150; with screenHeight 1920 that gives
        // 960 - 150 = 810 px.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wmlp.gravity = Gravity.END | Gravity.TOP;
            wmlp.x = 16;
            wmlp.y = 20;
        } else {
            wmlp.gravity = Gravity.START | Gravity.TOP;
            wmlp.x = (_constants.screenHeight / 2) - 150;
            wmlp.y = 20;
        }
        dialogToast.show();
    }

    //Timer task to dismiss dialog
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    //Dimiss dialog
    void dismissDialog() {
        // Does nothing before the first message has been built.
        if (dialogToast != null) {
            dialogToast.dismiss();
        }
    }

    /**
     * Public way for other code to close this dialog; it only calls dismiss.
     */
    public void distroyDialog() {
        dismiss();
    }
}
