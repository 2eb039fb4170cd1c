/*
 * Shows a full-screen dialog that lists languages. Tapping row i takes constants.names.get(i),
 * saves it through SharedPreferenceApplication, switches the context's Resources to that locale,
 * re-reads the title from the new resources, and calls the LanguageChangedListener if one is set.
 * setLayout runs in onStart, so the list and title are rebuilt each time the dialog is shown. The
 * close view and the close button both dismiss it.
 */
package fenbenix.gallerylock.vault.mariton.templetes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.Adapter_Language;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;

import java.util.Locale;

public class Language extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    Adapter_Language adapter;

    Constants constants = null;
    boolean isFirstTime = false;
    boolean allowTouch = true;
    Context context;
    /**
     * Called after a new locale has been applied, so the owner can redraw text that is already on
     * screen.
     */
    public interface LanguageChangedListener
    {
           public void OnLanguageChanged();
          
    }

    LanguageChangedListener languageListener;

    public void setOnLanguageChangedListener(LanguageChangedListener mLanguageChanged)
    {
        languageListener = mLanguageChanged;
    }
    SharedPreferenceApplication sh;
    SettingsFragment setting = null;
    /**
     * settingsFragment may be null and is kept only when given; the dialog registers itself as its
     * own dismiss listener.
     */
    public Language(Context context, int theme, boolean isFirstTime, SettingsFragment settingsFragment)
    {
        super(context, theme);
        constants = Constants.getInstance();
        this.context = context;
        sh = new SharedPreferenceApplication();
        this.isFirstTime = isFirstTime;
        if(settingsFragment!= null)
            setting = settingsFragment;
        setOnDismissListener(this);

    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void onStart()
    {
        super.onStart();
        // Layout work runs in onStart, after onCreate has set the content view, so findViewById
        // finds the views.
        setLayout();
    }



   private Typeface typeFaceMediam;
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    private void setLayout()
    {
        TextView txt= findViewById(R.id.txtTitle);
        txt.setText(getContext().getResources().getStringArray(R.array.selectlanguage)[0]);

        // Index 1 of the selectlanguage array must be a whole number given as a string; anything
        // else makes parseInt throw NumberFormatException.
        txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.selectlanguage)[1]));

        // createFromAsset throws if fonts/font.otf is not in the assets.
        typeFaceMediam = Typeface.createFromAsset(getContext().getAssets(),  "fonts/font.otf");
        txt.setTypeface(typeFaceMediam);

        ListView listView = findViewById(R.id.listViewLang);
        adapter = new Adapter_Language(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions must line up with constants.names, because the adapter's rows are
                // taken to be in the same order.
                adapter.languageSelected = constants.names.get(position);
                sh.setlanguage(context, constants.names.get(position));
                // The locale changes before the title is re-read, so the title text and size come
                // from the newly selected language's resources.
                setLocale(adapter.languageSelected);
                adapter.notifyDataSetChanged();
                TextView txt= findViewById(R.id.txtTitle);
                txt.setText(getContext().getResources().getStringArray(R.array.selectlanguage)[0]);
                txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.selectlanguage)[1]));
                refreshActivity();
            }
        });
        findViewById(R.id.viewClose).setOnClickListener(this);
        Button btnClose=findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }
    private void refreshActivity() {
        refreshingTexts();
        if(languageListener != null)
            languageListener.OnLanguageChanged();
    }

    void refreshingTexts(){


    }

    /**
     * Builds a Locale from the stored name and updates the context's Resources configuration; text
     * already drawn keeps its old language until it is reloaded, which is why refreshActivity
     * calls the listener.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;

        res.updateConfiguration(conf, dm);
    }





    @Override
    public void onDismiss(DialogInterface arg0) {

    
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus redraws the list, so the selected-language mark stays current.
        if(hasFocus)
        {
            if (adapter!= null)
                adapter.notifyDataSetChanged();
            allowTouch = true;
        }
    }

    @Override
    public void onClick(View view) {
        // The close view and the close button both just dismiss the dialog.
        if(view.getId() == R.id.viewClose)
            dismiss();
            else if (view.getId() == R.id.btnClose)
        {
            dismiss();

        }
    }
}
