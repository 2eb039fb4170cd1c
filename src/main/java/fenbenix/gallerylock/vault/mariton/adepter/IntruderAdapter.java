/*
 * Fills a list view with intruder records, building or reusing each row through a ViewHolder
 * stored as the view's tag. Each row shows the photo saved at the record's file path, an icon and
 * label for the record's package, and the record's date and time. The literal markers "BLUTHOOTH"
 * and "WIFI" get fixed drawables and strings. Any other non-null package has its label and icon
 * looked up through the PackageManager. Text sizes come from the dialog_permit array: index 2 on
 * tablets, index 1 otherwise.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntruderAdapter extends BaseAdapter {
    List<IntruderData> data = new ArrayList<IntruderData>();
    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the record of the most recent getView call.
     */
    IntruderData tempValues = null;
    Context mContext;
    Constants _constants;

    @SuppressLint("WrongConstant")
    public IntruderAdapter(Context context, Activity a, List<IntruderData> list) {
        mContext = context;
        activity = a;
        data = list;

        _constants = Constants.getInstance();

        // The inflater comes from the activity, not from the context argument.
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Reads the list passed in, so changes to it appear after notifyDataSetChanged.
        return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied. The holder caches the five views so that recycled rows skip findViewById.
            vi = inflater.inflate(R.layout.intruder_log_layout, null);
            holder = new ViewHolder();
            holder.img_intruder_photo = (ImageView) vi.findViewById(R.id.img_intruder_photo);
            holder.app_icon = (ImageView) vi.findViewById(R.id.app_icon);
            holder.txt_app_name = (TextView) vi.findViewById(R.id.txt_app_name);
            holder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
            holder.txt_time = (TextView) vi.findViewById(R.id.txt_time);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        tempValues = data.get(position);
        if (holder.img_intruder_photo != null) {
            // Decodes the photo from its file path, cropped to 96 by 96 pixels. NO_CACHE means
            // Picasso neither reads the bitmap from nor stores it in its memory cache, so every
            // bind decodes the file again.
            Picasso.with(vi.getContext())
                    .load(Uri.fromFile(new File(tempValues.getIntruder_path())))
                    .resize(96, 96).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(holder.img_intruder_photo);
        }
        /** Set Values */
        // A recycled row is cleared first, so a label or icon that is not found stays blank.
        holder.txt_app_name.setText("");
        holder.app_icon.setBackgroundDrawable(null);
        // The package field is compared, ignoring case, with the literal marker "BLUTHOOTH" as it
        // stands; a match gets a fixed drawable and string instead of a package lookup.
        if (tempValues.getIntruder_package() != null && tempValues.getIntruder_package().equalsIgnoreCase("BLUTHOOTH")) {
            holder.app_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bluethooth));
            holder.txt_app_name.setText(mContext.getResources().getString(R.string.bluetooth));
            // Picks the label size from dialog_permit: entry 2 on tablets, entry 1 on other
            // devices. The entry must parse as an integer.
            if (_constants.isTabletDevice(mContext)) {
                holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
            } else {
                holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
            }

        } else if (tempValues.getIntruder_package() != null && tempValues.getIntruder_package().equalsIgnoreCase("WIFI")) {
            holder.app_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wifi));
            holder.txt_app_name.setText(mContext.getResources().getString(R.string.wifi));
            if (_constants.isTabletDevice(mContext)) {
                holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
            } else {
                holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
            }
        } else if (tempValues.getIntruder_package() != null && tempValues.getIntruder_package().equalsIgnoreCase("com.android.systemui")) {
            // If label lookup throws (for example, the package is not installed), the label and
            // icon stay blank and the size is left as the recycled view had it.
            try {
                holder.txt_app_name.setText(mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(tempValues.getIntruder_package(), 0)));
                if (_constants.isTabletDevice(mContext)) {
                    holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
                } else {
                    holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
                }

                // The icon lookup has its own catch. A missing icon then leaves the label already
                // set and only the icon blank.
                try {
                    holder.app_icon.setBackgroundDrawable(mContext.getPackageManager().getApplicationIcon(tempValues.getIntruder_package()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null package leaves the label and the icon blank.
            if (tempValues.getIntruder_package() != null) {

                try {
                    // Resolves the package's ApplicationInfo and then its display label. A package
                    // that is not installed throws NameNotFoundException, which the outer catch
                    // swallows.
                    holder.txt_app_name.setText(mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(tempValues.getIntruder_package(), 0)));
                    if (_constants.isTabletDevice(mContext)) {
                        holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
                    } else {
                        holder.txt_app_name.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
                    }

                    try {
                        // Same nested icon lookup as the system UI branch, so a label can show
                        // without an icon.
                        holder.app_icon.setBackgroundDrawable(mContext.getPackageManager().getApplicationIcon(tempValues.getIntruder_package()));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // The date string is shown exactly as the record stores it.
        holder.txt_date.setText(tempValues.getIntruder_date());
        if (_constants.isTabletDevice(mContext)) {
            holder.txt_date.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            holder.txt_date.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
        }
        // The time is upper-cased before display; for example, "9:15 pm" shows as "9:15 PM".
        holder.txt_time.setText(tempValues.getIntruder_time().toUpperCase());
        if (_constants.isTabletDevice(mContext)) {
            holder.txt_time.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            holder.txt_time.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
        }
        return vi;
    }

    /**
     * Static holder with no logic. It keeps the five row views found once when the row is
     * inflated.
     */
    public static class ViewHolder {

        public ImageView img_intruder_photo;
        public ImageView app_icon;
        public TextView txt_app_name;
        public TextView txt_date;
        public TextView txt_time;

    }
}
