package fenbenix.gallerylock.vault.mariton.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class SpinnerAdapter1 extends ArrayAdapter<String> {

        Context mContext;
        Constants _constants = Constants.getInstance();
    String[] questions;

    public SpinnerAdapter1( Context context, int textViewResourceId, String[] questions) {
        super(context, textViewResourceId, questions);
        this.mContext=context;
        this.questions=questions;

    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    // Builds the row view for both the spinner and its drop-down
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Inflating the layout for the custom Spinner
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.spinner_item_tablet, parent, false);
        // Declaring and Typecasting the textview in the inflated layout
        TextView tvQuestion = (TextView) layout
                .findViewById(R.id.text1);
        // Setting the text using the array
        tvQuestion.setText(questions[position]);
        // Index 6 of set_security_question is the tablet text size and index 5 the phone size.
        // Both must parse as integers, and they are applied in sp.
        if (_constants.isTabletDevice(getContext())) {
            tvQuestion.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[6]));

        } else {
            tvQuestion.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.set_security_question)[5]));

        }

        // Declaring and Typecasting the imageview in the inflated layout
        ImageView imgFlag = (ImageView) layout
                .findViewById(R.id.icon);

        return layout;
    }

    }
