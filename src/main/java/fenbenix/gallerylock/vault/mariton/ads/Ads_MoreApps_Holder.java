/*
 * Caches the child views of one ad-app list row so that a RecyclerView adapter can bind an
 * Ads_MoreApps entry without looking views up again. The constructor resolves each view by id
 * once, from the inflated row.
 */
package fenbenix.gallerylock.vault.mariton.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;

public class Ads_MoreApps_Holder extends RecyclerView.ViewHolder {
    public ImageView appicon;

    public TextView appname;
    public LinearLayout rel_cardList;
    public ImageView mBorderimg;
    public RelativeLayout llmain_ad;
    public ImageView mAdthumb;

    public Ads_MoreApps_Holder(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
        rel_cardList = (LinearLayout) itemView.findViewById(R.id.rel_cardList);
        llmain_ad = (RelativeLayout) itemView.findViewById(R.id.llmain_ad);
        mAdthumb = itemView.findViewById(R.id.adthumb);
        // A marquee-ellipsized TextView scrolls only while it is selected, so this lets a long app
        // name scroll if the layout sets marquee.
        appname.setSelected(true);
    }

}
