/*
 * Shows a full-screen in-house interstitial built from the first entry of Ads_MoreApps's
 * interstitial list. Its icon string is loaded into the image with Picasso, and a tap opens that
 * app's store page. When Zcard_Const.local_intertial is false, only a toast appears and the image
 * stays unbound. Both the close button and the Back key start AdActivityClose with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package fenbenix.gallerylock.vault.mariton.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;

import java.util.ArrayList;

public class Local_Interstitial extends AppCompatActivity {

    private ImageView mAdimg;
    private String app_name;
    private String package_name;
    private String app_icon;
    private ArrayList<Ads_MoreApps> intertialData;
    private ImageView mClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_interstitial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAdimg = findViewById(R.id.imgad);
        // While this flag is set, the interstitial list must hold at least one entry, because
        // get(0) is called on it directly.
        if (Zcard_Const.local_intertial) {
            intertialData = Ads_MoreApps.getArrAdDataInterstitial();
            // The entry's app_icon string is handed to Picasso as the image location and loaded
            // asynchronously into mAdimg.
            Picasso.with(this).load(intertialData.get(0).getApp_icon()).into(mAdimg);
            mAdimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click reads get(0) again at tap time, so if the shared list has been
                    // changed since, the tap uses its current first entry.
                    gotoAppStore(intertialData.get(0).getApp_name(),
                            intertialData.get(0).getPackage_name());
                }
            });
        } else
            Toast.makeText(this, "Ads is loading", Toast.LENGTH_SHORT).show();

        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
                // CLEAR_TOP brings an existing AdActivityClose to the front and removes the
                // activities above it, this one included; if none is on the stack, a new one
                // starts on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Tries the market: scheme first, which needs an installed store app; if nothing handles it,
     * ActivityNotFoundException falls back to the web details page for the same package.
     */
    private void gotoAppStore(String appname, String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packagename)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + packagename)));
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,AdActivityClose.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
