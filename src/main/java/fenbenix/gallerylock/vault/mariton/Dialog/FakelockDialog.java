package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;

/**
 * Explains the fake lock screen for the app whose name is passed to the constructor.
 */
public class FakelockDialog extends Dialog {

    public TextView text1, text2, text3, text4, text5;
    Context mContext;
    Button okbutton;
    public String string1, appstring;

  public FakelockDialog(@NonNull Context context, int themeResId, String s) {
        super(context, themeResId);

            mContext = context;
            appstring = s;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fakelockdialog);

        text1 = (TextView) findViewById(R.id.textHeader);
        text2 = (TextView) findViewById(R.id.text);
        text3 = (TextView) findViewById(R.id.txt_fakestop);
        text4 = (TextView) findViewById(R.id.txt_longpress);
        text5 = (TextView) findViewById(R.id.txt_ok);


        // createFromAsset throws if fonts/font.otf is missing from assets.
        text1.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        text2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        text3.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        text4.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        text5.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));

        // Tapping txt_ok is the only in-dialog control that closes it.
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

         string1 = mContext.getResources().getString(R.string.fakeString);
        // Every "###" in fakeString becomes the app name, for example "Hold ###" with "Camera"
        // gives "Hold Camera". A null name makes replace throw.
        String s = string1.replace("###",appstring);

                Log.e("fakelock", " : " + s+ " app :" +appstring);
        text3.setText(s);


    }
}
