/*
 * Lets the user pick a security question and type its answer during first-run setup, then hands
 * over to the next setup screen. onAttach keeps the host activity, onCreateView prepares
 * Constants, preferences and locale before building the views, and the Next button runs
 * saveQuestion. saveQuestion refuses an empty answer; otherwise it writes the question position,
 * the answer and the set flag in one edit, then swaps this fragment for the e-mail or lock-list
 * screen in a single transaction.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.CustomTextWatcher;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.SpinnerAdapter1;
import fenbenix.gallerylock.vault.mariton.fragment.Email_fragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

/**
 * First-run security question, shown after the pattern or PIN is set. The chosen question's
 * position goes to QUESTION_NUMBER and the answer to ANSWER (as the reset screens read them: the
 * spinner shows the stored position and the typed answer must equal the stored one), then
 * QUESTION_ALREADYSET; the setup goes on to the e-mail screen or the lock list.
 */
public class Security_question_fragment extends Fragment {
    /**
     * One shared instance, made by getInstance and kept until this field is set to null.
     */
    public static Security_question_fragment _instance;

    View rootView;
    Context mContext;
    FragmentActivity fragmentActivity;
    Spinner questionsSpinner;
    EditText edt_answer;
    private SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    Constants _constants = Constants.getInstance();

    public static Security_question_fragment getInstance() {
        if (_instance == null) {
            _instance = new Security_question_fragment();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a FragmentActivity host; any other Context throws ClassCastException, and
        // the cast activity supplies the fragment manager for the hand-over.
        fragmentActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.security_question_fragment, container, false);
        // Runs before setLayout, which reads _constants.robotoRegular for the title and answer
        // field.
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        // The locale is set before any string is loaded, so the screen appears in the chosen
        // language.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        setLayout();
        // Consumes touches so they do not reach a screen below.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    private void setLayout() {
        TextView txt_seq_titletext = (TextView) rootView.findViewById(R.id.txt_seq_titletext);
        txt_seq_titletext.setTypeface(_constants.robotoRegular);
        txt_seq_titletext.setText(mContext.getResources().getStringArray(R.array.set_security_question)[0]);

        TextView txt_qustion_text = (TextView) rootView.findViewById(R.id.txt_qustion_text);
        txt_qustion_text.setText(mContext.getResources().getString(R.string.seq_que));
        TextView txt_answer_text = (TextView) rootView.findViewById(R.id.txt_answer_text);
        txt_answer_text.setText(mContext.getResources().getString(R.string.seq_ans));

        questionsSpinner = (Spinner) rootView.findViewById(R.id.questionsSpinner);
        // Spinner positions follow the order of the Question array, so the stored index names the
        // question; for example, the third entry is saved as 2.
        questionsSpinner.setAdapter(new SpinnerAdapter1(mContext, R.layout.spinner_item_tablet, mContext.getResources().getStringArray(R.array.Question)));

        edt_answer = (EditText) rootView.findViewById(R.id.edt_answer);
        edt_answer.setTypeface(_constants.robotoRegular);
        edt_answer.setHint(mContext.getResources().getString(R.string.edittext_hint));
        // The same watcher as on the fields where the answer is checked, so both are cleaned alike.
        edt_answer.addTextChangedListener(new CustomTextWatcher(edt_answer));

        Button btn_seq_next = (Button) rootView.findViewById(R.id.btn_seq_next);
        btn_seq_next.setText(mContext.getResources().getStringArray(R.array.next)[0]);
        btn_seq_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.allowTouch(500)) {
                    saveQuestion();
                }
            }
        });
    }

    void saveQuestion() {
        String answer = edt_answer.getText().toString();
        // Only a zero-length answer is refused; an answer of just spaces is not empty and is
        // saved.
        if (answer.isEmpty()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.answer_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The question, the answer and the set flag go into one editor, so a single apply writes
        // them together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(sh.QUESTION_NUMBER, questionsSpinner.getSelectedItemPosition());
        editor.putString(sh.ANSWER, answer);
        editor.putBoolean(sh.QUESTION_ALREADYSET, true);
        editor.apply();

        // Goes on as PatternPin_Default_Fragment.called_fragment does once a question is set.
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A stored e-mail skips the e-mail screen and goes straight to the lock list.
        if (sh.getemailset(mContext)) {
            // Clearing the field makes getInstance build a new fragment instead of returning one
            // kept from an earlier use; the same holds for Email_fragment below.
            LockAppFragment._instance = null;
            ft.add(R.id.containerMainScreen, LockAppFragment.getInstance(), "Lockapp_fragment");
        } else {
            Email_fragment._instance = null;
            ft.add(R.id.containerMainScreen, Email_fragment.getInstance(), "email");
        }
        // Removing this screen in the same transaction as the add means the question screen and
        // the next screen are never both left in the container.
        ft.remove(this);
        // This commit goes through even after the activity has saved its state, but the change can
        // be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }
}
