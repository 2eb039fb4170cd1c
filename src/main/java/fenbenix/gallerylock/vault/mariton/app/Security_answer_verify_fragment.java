/*
 * Runs the forgot-password screen as a full-screen dialog, where the user gets back in through the
 * stored security answer or by confirming a Google account's credentials. The lifecycle methods
 * prepare the shared preferences and status bar, build the layout on every resume, and then route
 * taps through onClick. A correct answer swaps in a fresh PatternPin_Default_Fragment, and a
 * confirmed account opens PatternPin_Default_Fragment_Dialog. A GET_ACCOUNTS request is sent with
 * request code 110, and that code is the only one onRequestPermissionsResult forwards. The
 * ispermissioncalled flag tells onPause whether the pause came from the permission request or
 * whether the screen should close.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_Fragment_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.CustomTextWatcher;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.Utiles.RippleView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.SpinnerAdapter1;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.IOException;
import java.util.List;

public class Security_answer_verify_fragment extends DialogFragment implements View.OnClickListener, Permision_dialogold.ButtonClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Shared helper that supplies fonts, screen width, the tablet check and the dialogs that this
     * screen shows and later dismisses in onPause.
     */
    Constants _constants = Constants.getInstance();
    View rootview1;
    EditText edt_answer;
    /**
     * Tracks whether the answer field shows plain text; the img_show_text branch of onClick flips
     * it, and onCreateView and setLayout reset it to hidden.
     */
    Boolean isTextVisible = false;
    Context mContext;
    private Permision_dialogold dialogPermission;
    private Account account;
    Context context;
    FragmentActivity fragmentActivity;
    private SharedPreferenceApplication sh;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Set just before the GET_ACCOUNTS request so the pause caused by the system permission prompt
     * does not dismiss this screen; cleared in onCreateDialog, onResume and onPause.
     */
    boolean ispermissioncalled = false;
    /**
     * Fallback question index for the spinner when the preferences hold no QUESTION_NUMBER entry,
     * which makes the first question the default.
     */
    int questionNumber = 0;

    public static Security_answer_verify_fragment _instance;

    /**
     * Lazily creates one shared instance and returns that same object on every call until
     * _instance is set back to null.
     */
    public static Security_answer_verify_fragment getInstance() {
        if (_instance == null) {
            _instance = new Security_answer_verify_fragment();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; every later
        // resource, window and fragment-manager call goes through this reference.
        fragmentActivity = (FragmentActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // A newly built dialog starts with no permission request in flight.
        ispermissioncalled = false;
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back can arrive before onCreateView has created sh, so it is created here when
                // missing.
                if (sh == null) {
                    sh = new SharedPreferenceApplication();
                }
                if (sh.getfingerprintsencer(fragmentActivity)) {
                    // Hands back to fingerprint unlock only when all of these hold: the
                    // fingerprint setting is on, the API level is at least M, the hardware is
                    // found, USE_FINGERPRINT is granted, a fingerprint is enrolled and the
                    // keyguard check passes.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && _constants.fingerprindhardwaredetected(fragmentActivity)
                            && ContextCompat.checkSelfPermission(fragmentActivity,Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                            Fragment f = getParentFragment();
                            if (_constants.fingerprintalreadyadded(fragmentActivity)) {
                                if (_constants.getkygardmanageron(fragmentActivity)) {
                                    // The parent fragment must be a PinFragment when the PIN is in
                                    // use and a PatternFragment otherwise, or the cast throws;
                                    // when there is no parent, nothing is requested.
                                    if (sh.getPinused(fragmentActivity)) {
                                        if (f != null) {
                                            ((PinFragment) f).Requst_finger_print();
                                        }
                                    } else {
                                        if (f != null) {
                                            ((PatternFragment) f).Requst_finger_print();
                                        }
                                    }
                                }
                            }
                    }
                }
                // Runs on every back press, whether or not fingerprint was requested.
                dismiss();
            }
        };
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.context;
        // Opens the same MyPreferences file that holds the stored answer, the question index and
        // the never-ask flag read later in this class.
        sharedPreferences = getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mContext = getContext();
        _constants.init(mContext);
        // Clears a translucent status bar and paints it in the primary colour; onResume repeats
        // this so the colour comes back after other screens change it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = fragmentActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(fragmentActivity.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the font scale before inflation so the inflated views pick it up.
        _constants.setfontscale(mContext);
        rootview1 = inflater.inflate(R.layout.security_question_fragment_varification, container, false);
        _constants.init(mContext);
        isTextVisible = false;
        // A new preference helper is created on every view creation, so sh is never null once the
        // layout has been built.
        sh = new SharedPreferenceApplication();
        return rootview1;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        super.onResume();
        // Each return to the foreground clears the flag, so a later pause from anything other than
        // a permission request closes the screen.
        ispermissioncalled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = fragmentActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(fragmentActivity.getResources().getColor(R.color.colorPrimary));
        }
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // Sets the locale before setLayout, so the strings loaded there come out in the saved
        // language.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
        // The whole layout, including its listeners and the answer watcher, is rebuilt on every
        // resume.
        setLayout();

        // Returning true consumes touches that land on the root view itself, so they are not
        // passed on.
        rootview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Builds a fresh permission dialog on each resume, so the click handler always has one to
        // show.
        setDialogPermission();

        // Called here for its side effect of saving the stored Gmail address into
        // _constants.originalEmail.
        getEmiailID(mContext);
    }

    @SuppressLint("ResourceType")
    private void setLayout() {
        RelativeLayout rel_seq_header = rootview1.findViewById(R.id.rel_seq_header);

        TextView txt_seq_titletext = rootview1.findViewById(R.id.txt_seq_titletext);
        txt_seq_titletext.setLayoutParams((RelativeLayout.LayoutParams) txt_seq_titletext.getLayoutParams());
        txt_seq_titletext.setTypeface(_constants.robotoRegular);
        // Each size array keeps its text at index 0, its phone size at index 1 and its tablet size
        // at index 2; Integer.parseInt throws if a size entry is not a whole number.
        txt_seq_titletext.setText(fragmentActivity.getResources().getStringArray(R.array.forgot_pass)[0]+"?");
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_titletext.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.forgot_pass)[2]));
        } else {
            txt_seq_titletext.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.forgot_pass)[1]));
        }

        TextView txt_seq_line1 = rootview1.findViewById(R.id.txt_seq_line1);
        txt_seq_line1.setLayoutParams((RelativeLayout.LayoutParams) txt_seq_line1.getLayoutParams());
        txt_seq_line1.setTypeface(_constants.robotoLight);
        txt_seq_line1.setText(fragmentActivity.getResources().getString(R.string.forgot_text));
        if (_constants.isTabletDevice(getContext())) {
            txt_seq_line1.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.seq_line1)[2]));
        } else {
            txt_seq_line1.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.seq_line1)[1]));
        }

        TextView txt_qustion_text = rootview1.findViewById(R.id.txt_qustion_text);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_qustion_text.getLayoutParams();
        // Margins scale from a 640-wide design, and the multiplication comes first because 86/640
        // in integer math is 0; with screenWidth 1080, 86*1080 = 92880 and 92880/640 = 145.
        lp.setMargins(86 * _constants.screenWidth/640, 0, 86 * _constants.screenWidth/640, 0);
        txt_qustion_text.setLayoutParams(lp);
        txt_qustion_text.setTypeface(_constants.robotoRegular);
        txt_qustion_text.setText(fragmentActivity.getResources().getString(R.string.seq_que));
        if (_constants.isTabletDevice(getContext())) {
            // In set_security_question, the labels use index 3 for phones and 4 for tablets, and
            // the answer field further down uses 5 and 6.
            txt_qustion_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_qustion_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        Spinner questionsSpinner = rootview1.findViewById(R.id.questionsSpinner);
        ArrayAdapter<String> dataAdapter;
        if (_constants.isTabletDevice(getContext())) {
            dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_tablet, fragmentActivity.getResources().getStringArray(R.array.Question));
        } else {
            dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_phone, fragmentActivity.getResources().getStringArray(R.array.Question));
        }
        RelativeLayout.LayoutParams qusetionside = (RelativeLayout.LayoutParams) questionsSpinner.getLayoutParams();
        qusetionside.setMargins(77 * _constants.screenWidth / 640, 0, 86 * _constants.screenWidth / 640, 0);
        questionsSpinner.setLayoutParams(qusetionside);
        // The spinner only shows the question chosen at setup and cannot be changed here, so the
        // answer is always checked against that question.
        questionsSpinner.setEnabled(false);
        questionsSpinner.setClickable(false);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionsSpinner.setAdapter(new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, fragmentActivity.getResources().getStringArray(R.array.Question)));
        // Selects the saved question index, or index 0 when the preferences hold none.
        questionsSpinner.setSelection(sharedPreferences.getInt(sh.QUESTION_NUMBER, questionNumber));

        View qustion_bottum_view = rootview1.findViewById(R.id.qustion_bottum_view);
        RelativeLayout.LayoutParams mrgbtf1 = (RelativeLayout.LayoutParams) qustion_bottum_view.getLayoutParams();
        int bottum_margin_to_one = (int)fragmentActivity.getResources().getDimension(R.dimen._never2sdp);
        mrgbtf1.setMargins(86 * _constants.screenWidth/640, bottum_margin_to_one, 86 * _constants.screenWidth/640,0);
        qustion_bottum_view.setLayoutParams(mrgbtf1);

        TextView txt_answer_text = rootview1.findViewById(R.id.txt_answer_text);
        lp = (RelativeLayout.LayoutParams) txt_answer_text.getLayoutParams();
        lp.setMargins(86 * _constants.screenWidth/640, 0, 86 * _constants.screenWidth/640, 0);
        txt_answer_text.setLayoutParams(lp);
        txt_answer_text.setTypeface(_constants.robotoRegular);
        txt_answer_text.setText(fragmentActivity.getResources().getString(R.string.seq_ans));
        if (_constants.isTabletDevice(getContext())) {
            txt_answer_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[4]));
        } else {
            txt_answer_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[3]));
        }

        RelativeLayout linearanswer = rootview1.findViewById(R.id.linearanswer);
        RelativeLayout.LayoutParams answserside = (RelativeLayout.LayoutParams) linearanswer.getLayoutParams();
        answserside.setMargins(86 * _constants.screenWidth/640, (int)fragmentActivity.getResources().getDimension(R.dimen._never3sdp), 86 * _constants.screenWidth/640, 0);

        edt_answer = rootview1.findViewById(R.id.edt_answer);
        edt_answer.setLayoutParams((RelativeLayout.LayoutParams) edt_answer.getLayoutParams());
        edt_answer.setTypeface(_constants.robotoRegular);
        edt_answer.setHint(fragmentActivity.getResources().getString(R.string.edittext_hint));
        if (_constants.isTabletDevice(getContext())) {
            edt_answer.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[6]));
        } else {
            edt_answer.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.set_security_question)[5]));
        }
        // The answer field starts masked, which matches isTextVisible being false and the
        // invisible icon set below.
        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CustomTextWatcher customTextWatcher = new CustomTextWatcher(edt_answer);
        edt_answer.addTextChangedListener(customTextWatcher);

        edt_answer.clearFocus();
        ImageView img_show_text = rootview1.findViewById(R.id.img_show_text);
        img_show_text.setLayoutParams((RelativeLayout.LayoutParams) img_show_text.getLayoutParams());
        img_show_text.setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.invisible_icon));
        img_show_text.setOnClickListener(this);

        View answer_bottum_view = rootview1.findViewById(R.id.answer_bottum_view);
        RelativeLayout.LayoutParams mrgbtf = (RelativeLayout.LayoutParams) answer_bottum_view.getLayoutParams();
        float bom_to_dimen = fragmentActivity.getResources().getDimension(R.dimen._never5sdp);
        int bottum_margin_to = (int) bom_to_dimen;
        mrgbtf.setMargins(86 * _constants.screenWidth/640, bottum_margin_to, 86 * _constants.screenWidth/640, 0);
        answer_bottum_view.setLayoutParams(mrgbtf);

        fragmentActivity.getResources().getDimension(R.dimen._never10sdp);

        RelativeLayout btn_seq_done = rootview1.findViewById(R.id.btn_seq_done);
        btn_seq_done.setOnClickListener(this);

        TextView txt_btntext = rootview1.findViewById(R.id.btn_text);
        txt_btntext.setLayoutParams((RelativeLayout.LayoutParams) txt_btntext.getLayoutParams());
        txt_btntext.setTypeface(_constants.robotoRegular);
        txt_btntext.setText(fragmentActivity.getResources().getStringArray(R.array.next)[0]);
        if (_constants.isTabletDevice(getContext())) {
            txt_btntext.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_btntext.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[1]));
        }

        TextView txt_or_text = rootview1.findViewById(R.id.txt_or_text);
        txt_or_text.setLayoutParams((RelativeLayout.LayoutParams) txt_or_text.getLayoutParams());
        txt_or_text.setTypeface(_constants.robotoRegular);
        txt_or_text.setText(fragmentActivity.getResources().getString(R.string.or));
        if (_constants.isTabletDevice(getContext())) {
            txt_or_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_or_text.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[1]));
        }

        getEmiailID(mContext);

        RelativeLayout btn_google_signin = rootview1.findViewById(R.id.btn_google_signin);
        btn_google_signin.setOnClickListener(this);

        TextView txt_google_signin = rootview1.findViewById(R.id.txt_google_signin);
        txt_google_signin.setLayoutParams((RelativeLayout.LayoutParams) txt_google_signin.getLayoutParams());
        txt_google_signin.setTypeface(_constants.robotoRegular);
        txt_google_signin.setText(fragmentActivity.getResources().getString(R.string.sign_in));
        if (_constants.isTabletDevice(getContext())) {
            txt_google_signin.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[2]));
        } else {
            txt_google_signin.setTextSize(Integer.parseInt(fragmentActivity.getResources().getStringArray(R.array.next)[1]));
        }


        RippleView btn1 = rootview1.findViewById(R.id.rippleViewOne);
        RelativeLayout.LayoutParams mrgbtn1 = (RelativeLayout.LayoutParams) btn1.getLayoutParams();
        mrgbtn1.setMargins(86 * _constants.screenWidth/640, 0, 86 * _constants.screenWidth/640, 0);
        btn1.setLayoutParams(mrgbtn1);

        RippleView btn2 = rootview1.findViewById(R.id.rippleViewTwo);
        RelativeLayout.LayoutParams mrgbtn2 = (RelativeLayout.LayoutParams) btn2.getLayoutParams();
        mrgbtn2.setMargins(86 * _constants.screenWidth/640, 0, 86 * _constants.screenWidth/640, 0);
        btn2.setLayoutParams(mrgbtn2);

        // If no email is saved, the "or" text and the Google sign-in button are hidden, and only
        // the answer path remains.
        if(!sh.getemailset(mContext))
        {
            rootview1.findViewById(R.id.txt_or_text).setVisibility(View.GONE);
            rootview1.findViewById(R.id.rippleViewTwo).setVisibility(View.GONE);
        }

        RelativeLayout imgBack = rootview1.findViewById(R.id.imgBack);
        // The back arrow closes only this dialog and does not take the fingerprint path used by
        // the system back button.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every tap is ignored unless Constants.allowTouch(500) lets it through.
        if (Constants.allowTouch(500)) {
            switch (view.getId()) {
                case R.id.btn_seq_done:
                    // The check runs 150 ms later on the main thread through a Handler bound to
                    // the current looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void run() {
                            // Compares exactly and case-sensitively with the stored answer; if
                            // none is stored, a fixed default string is used, so the check fails
                            // unless the typed text is that same string.
                            if (edt_answer.getText().toString().equals(sharedPreferences.getString(sh.ANSWER, "qlwkejrhtgyfudisoap"))) {
                                Security_answer_verify_fragment.this.dismiss();
                                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                                // Clearing the static instance makes getInstance build a new
                                // fragment instead of adding one that may already be attached.
                                PatternPin_Default_Fragment._instance = null;
                                ft.add(R.id.containerMainScreen, PatternPin_Default_Fragment.getInstance(), "Lockapp_fragment");
                                ft.addToBackStack("main_f");
                                // Allows state loss because this runs from a delayed callback,
                                // which may fire after the activity has saved its state, where a
                                // plain commit would throw.
                                ft.commitAllowingStateLoss();
                            } else {
                                // The empty check is reached only after a mismatch, so an empty
                                // field gets its own message instead of the generic wrong-answer
                                // one.
                                if (edt_answer.getText().toString().isEmpty()) {
                                    Toast.makeText(Security_answer_verify_fragment.this.getContext(), fragmentActivity.getResources().getString(R.string.answer_empty), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Security_answer_verify_fragment.this.getContext(), fragmentActivity.getResources().getString(R.string.answer_verify_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, 150);
                    break;
                case R.id.btn_google_signin:
                    Log.e("call000", "verify dialog");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        @SuppressLint("WrongConstant")
                        public void run() {
                            // Checks in order: no connection shows the internet dialog; otherwise
                            // a missing GET_ACCOUNTS grant leads to a permission prompt; otherwise
                            // the account is confirmed.
                            if (!_constants.checkInternetConnection(fragmentActivity)) {
                                _constants.showDialogInternet(true, fragmentActivity.getResources().getString(R.string.nointernet), fragmentActivity.getResources().getStringArray(R.array.connectionErrorMessage)[0], fragmentActivity);
                            } else if (!_constants.checkOsVersionAtMost(Build.VERSION_CODES.LOLLIPOP_MR1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED))
                            {
                                // Once onPermissionsDenied has stored the never-ask flag, the
                                // system prompt will not show again, so the dialog from
                                // setDialogNeverAskOld is rebuilt and shown in its place.
                                if (sharedPreferences.getBoolean(sh.NEVERASK_GETACCOUNT, false)) {
                                    if (_constants.dialogNeverAskOld != null) {
                                        _constants.dialogNeverAskOld = null;
                                    }
                                    _constants.setDialogNeverAskOld(getActivity());
                                    _constants.dialogNeverAskOld.show();
                                } else {
                                    // Any permission dialog still showing is closed before a new
                                    // one is built, so two are never on screen together.
                                    if (dialogPermission != null) {
                                        if (dialogPermission.isShowing()) {
                                            dialogPermission.dismiss();
                                            dialogPermission = null;
                                        }
                                    }
                                    setDialogPermission();
                                    dialogPermission.show();
                                }
                            } else {
                                Account acc1 = email_info();
                                AccountManager am = AccountManager.get(mContext);
                                // With no stored Gmail address there is nothing to confirm, so the
                                // tap ends with no message.
                                if (acc1 == null) {
                                    return;
                                }
                                // The account framework asks the user to confirm the password for
                                // the Gmail account; with a null handler, the callback runs on the
                                // main thread.
                                AccountManager.get(mContext).confirmCredentials(getAccount(am), new Bundle(), fragmentActivity, new AccountManagerCallback<Bundle>() {
                                    @Override
                                    @SuppressLint("ResourceType")
                                    public void run(AccountManagerFuture<Bundle> future) {
                                        try {
                                            Bundle bnd = future.getResult();
                                            // The framework reports success in KEY_BOOLEAN_RESULT;
                                            // when it is false, nothing is opened and this screen
                                            // stays.
                                            boolean booleanResult = bnd.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                                            if (booleanResult) {
                                                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                                                PatternPin_Default_Fragment_Dialog dFragment = new PatternPin_Default_Fragment_Dialog();
                                                // Uses the app theme from Lollipop upward and a
                                                // light no-title platform theme below it.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    dFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                                                } else {
                                                    dFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
                                                }
                                                FragmentTransaction transaction = fm.beginTransaction();
                                                transaction.add(dFragment, "abc");
                                                transaction.commitAllowingStateLoss();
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
                        }
                    }, 150);
                    break;
                case R.id.img_show_text:
                    if (isTextVisible) {
                        isTextVisible = false;
                        // Switches back to the password variation, which masks the text;
                        // setInputType changes the typeface, so the custom font is applied again.
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // Moves the cursor back to the end after the input type change.
                        edt_answer.setSelection(edt_answer.getText().length());
                        edt_answer.setTypeface(Typeface.createFromAsset(fragmentActivity.getResources().getAssets(), "fonts/font.otf"));
                        ((ImageView) rootview1.findViewById(R.id.img_show_text)).setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.invisible_icon));
                    } else {
                        isTextVisible = true;
                        // Shows the answer as plain text, with the icon changed to match.
                        edt_answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                        edt_answer.setSelection(edt_answer.getText().length());
                        edt_answer.setTypeface(Typeface.createFromAsset(fragmentActivity.getResources().getAssets(), "fonts/font.otf"));
                        ((ImageView) rootview1.findViewById(R.id.img_show_text)).setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.visibal_icon));
                    }
                    break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setDialogPermission() {
        // Builds the explanation dialog for GET_ACCOUNTS; it cannot be closed by an outside tap,
        // and its button calls OnButtonClickold on this fragment.
        dialogPermission = new Permision_dialogold(getActivity(),mContext, R.style.DialogCustomTheme);
        dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPermission.setContentView(R.layout.dialog_permissionold);
        dialogPermission.setCanceledOnTouchOutside(false);
        dialogPermission.setOnbuttonclick(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation dialog is closed whatever the result, since the system prompt has
        // already been answered.
        if (dialogPermission != null) {
            dialogPermission.dismiss();
        }
        // Forward results to EasyPermissions
        switch (requestCode) {
            case 110:
                // Hands code 110 to EasyPermissions with this fragment as the callback; other
                // request codes are ignored.
                EasyPermissions.onRequestPermissionsResult(110, permissions, grantResults, this);
                break;
        }
    }

    @Override
    public void OnButtonClickold() {
        // Setting the flag first keeps onPause from dismissing the screen while the system
        // permission prompt is in front.
        ispermissioncalled = true;
        sh.setbackGround1(mContext,true);
        // The request code 110 must match the case in onRequestPermissionsResult, or the result is
        // dropped.
        EasyPermissions.requestPermissions(this, null, 110, Manifest.permission.GET_ACCOUNTS);
    }

    private String getEmiailID(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);
        // Returns the account name and also stores it in _constants.originalEmail, or returns null
        // and leaves that value alone when there is no account.
        return account == null ? null : (_constants.originalEmail = account.name);
    }

    @SuppressLint({"ServiceCast", "MissingPermission"})
    Account getAccount(AccountManager accountManager) {
        // The result of this lookup is discarded; the account comes only from the email saved in
        // preferences.
        accountManager.getAccountsByType("com.google");
        // Builds a Google-type account only when the saved email ends in gmail.com; otherwise the
        // account from an earlier call, or null, is returned.
        if (sh.getemailid(mContext).trim().endsWith("gmail.com"))
            account = new Account(sh.getemailid(mContext), "com.google");
        return account;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 110:
                // If the system would not show a rationale for any denied permission, the user
                // chose not to be asked again, and the code below treats it that way.
                Boolean showRationale = false;
                String[] strarray = new String[perms.size()];
                strarray = perms.toArray(strarray);
                for (int i = 0, len = perms.size(); i < len; i++) {
                    if (shouldShowRequestPermissionRationale(strarray[i])) {
                        showRationale = true;
                    }
                }
                if (!showRationale) {
                    if (_constants.dialogNeverAskOld != null) {
                        _constants.dialogNeverAskOld = null;
                        _constants.setDialogNeverAskOld(getActivity());
                        // Saves the never-ask flag so the next sign-in tap shows this dialog at
                        // once instead of the permission prompt.
                        editor.putBoolean(sh.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAskOld.show();
                    } else {
                        _constants.setDialogNeverAskOld(getActivity());
                        editor.putBoolean(sh.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAskOld.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes shared and local dialogs so none is left on screen while this fragment is paused
        // or gone.
        if (_constants.dialogCommonSimple != null) {
            if (_constants.dialogCommonSimple.isShowing()) {
                _constants.dialogCommonSimple.dismiss();
            }
        }
        if (dialogPermission != null) {
            if (dialogPermission.isShowing()) {
                dialogPermission.dismiss();
            }
        }
        if (_constants.dialogNeverAskOld != null) {
            if (_constants.dialogNeverAskOld.isShowing()) {
                _constants.dialogNeverAskOld.dismiss();
            }
        }
        if (_constants.dialogCommonSimple != null) {
            if (_constants.dialogCommonSimple.isShowing()) {
                _constants.dialogCommonSimple.dismiss();
            }
        }
        // A pause caused by the permission prompt sets _constants.ispermissionpatturn and keeps
        // the screen; any other pause closes it.
        if (ispermissioncalled) {
            _constants.ispermissionpatturn = true;
            ispermissioncalled = false;
        } else
            dismiss();
    }

    /**
     * Uses the same Gmail rule as getAccount; the sign-in branch of onClick returns early when
     * this gives null.
     */
    public Account email_info() {
        if (sh.getemailid(mContext).trim().endsWith("gmail.com"))
            account = new Account(sh.getemailid(mContext), "com.google");
        return account;
    }
}
