/*
 * Backs a list of selectable languages, one row per entry in the shared Constants lists. The
 * constructor reads the saved language once. getView reuses rows through a ViewHolder and then
 * calls setData, which shows the row's flag bitmap and full name and marks the row whose code
 * equals the saved language. setLocale applies a language code to the adapter context's resources.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.Locale;

@SuppressLint("WrongConstant")
public class Adapter_Language extends BaseAdapter {

    /**
     * Shared singleton whose lists names, listFlags and namefull_lang are read by the same
     * position, so the other two must be at least as long as names, which sets the row count.
     */
    Constants _constants = Constants.getInstance();
    LayoutInflater inflater = null;
    SharedPreferenceApplication sharedPreferenceApplication;
    /**
     * Row currently being bound; getView assigns it before findReference and setData run, and both
     * of them read this field instead of taking a holder argument.
     */
    ViewHolder holder;
    Context context;

    public String languageSelected;

    public Adapter_Language(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (sharedPreferenceApplication == null)
            sharedPreferenceApplication = new SharedPreferenceApplication();

        // Read only here, so a later change to the saved language shows only after
        // languageSelected is reassigned and the list is redrawn.
        languageSelected = sharedPreferenceApplication.getlanguage(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        return _constants.names != null ? _constants.names.size() : 0;
    }

    /**
     * No item objects or ids are exposed, so callers must work from the row position alone.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_language, null);
            holder = new ViewHolder();
            findReference(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        setData(position);


        return convertView;
    }

    @SuppressLint("NewApi")
    void setData(final int position) {

        holder.imgLangIcon.setBackground(new BitmapDrawable(context.getResources(),_constants.listFlags.get(position)));


        // Both icons are scaled to half the button's layout height; a 60 px button gets 30x30
        // icons. setCompoundDrawables uses the bounds already set on a drawable, so these
        // setBounds calls set the drawn size.
        int height = holder.radioButton.getLayoutParams().height;
        Drawable selectedIcon = context.getResources().getDrawable(R.drawable.radiobutton_selected);
        selectedIcon.setBounds(0, 0, height / 2, height / 2);
        Drawable deselectedIcon = context.getResources().getDrawable(R.drawable.radiobutton_deselected);
        deselectedIcon.setBounds(0, 0, height / 2, height / 2);
       
        // A row is drawn as selected when its names entry is equal to the saved language value;
        // every other row gets the deselected icon.
        if (languageSelected.equals(_constants.names.get(position))) {

            holder.radioButton.setCompoundDrawables(null, null, selectedIcon, null);
        } else {
            holder.radioButton.setCompoundDrawables(null, null, deselectedIcon, null);
        }
        holder.radioButton.setGravity(Gravity.CENTER_VERTICAL);

        holder.txtLangName.setText(_constants.namefull_lang.get(position));

        // Hides the divider under the last row, so with five names only position 4 hides it; the
        // else branch restores it on a recycled view that was last used as the final row.
        if(position==_constants.names.size()-1)
            holder.view.setVisibility(View.GONE);
        else
            holder.view.setVisibility(View.VISIBLE);

    }


    //set language
    public void setLocale(String lang) {
        // Replaces the locale in the resources configuration of this adapter's context; rows
        // already on screen are not rebound by this method.
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

    class ViewHolder {
        ImageView imgLangIcon;
        RadioButton radioButton;
        TextView txtLangName;
        View view;
        RelativeLayout relative;
    }

    public void findReference(View view) {

        holder.imgLangIcon = (ImageView) view.findViewById(R.id.imgLangIcon);
        holder.radioButton = (RadioButton) view.findViewById(R.id.radioButton);
        holder.txtLangName = (TextView) view.findViewById(R.id.txtLangName);
        holder.view = view.findViewById(R.id.view);
        holder.relative = (RelativeLayout) view.findViewById(R.id.relative);

    }


}
