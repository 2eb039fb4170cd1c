/*
 * Shows a fake lock notice in which every "###" in the fakeString resource is replaced with the
 * app name given to the constructor. All five text views use the font asset fonts/font.otf, and
 * tapping the OK text closes the dialog.
 */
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

public class FakelockDialog extends Dialog {

    public TextView txtHeader, txtIntro, txtFakeStop, txtLongPress, txtOk;
    Context mContext;
    Button okbutton;
    public String fakeString, appstring;

  /**
   * s is the app name put into the message; it must be non-null because String.replace throws on a
   * null replacement.
   */
  public FakelockDialog(@NonNull Context context, int themeResId, String s) {
        super(context, themeResId);

            mContext = context;
            appstring = s;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fakelockdialog);

        txtHeader = (TextView) findViewById(R.id.textHeader);
        txtIntro = (TextView) findViewById(R.id.text);
        txtFakeStop = (TextView) findViewById(R.id.txt_fakestop);
        txtLongPress = (TextView) findViewById(R.id.txt_longpress);
        txtOk = (TextView) findViewById(R.id.txt_ok);


        // Typeface.createFromAsset is called once for each view and throws if the font asset
        // cannot be found.
        txtHeader.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        txtIntro.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        txtFakeStop.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        txtLongPress.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));
        txtOk.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/font.otf"));

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

         // fakeString keeps the raw template, and only the substituted copy is shown. For example,
         // the template "### stopped" with app "Camera" gives "Camera stopped".
         fakeString = mContext.getResources().getString(R.string.fakeString);
        String s = fakeString.replace("###",appstring);

                Log.e("fakelock", " : " + s+ " app :" +appstring);
        txtFakeStop.setText(s);


    }
}
