package fenbenix.gallerylock.vault.mariton.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the crop-app chooser: each shows the app's icon left of its title. Rows are inflated
 * with the list's own context, so they take the dialog's theme rather than that of the context
 * passed in.
 */
public class CropingOptionAdapter extends ArrayAdapter<CropingOption> {

    private static final int ICON_DP = 48;
    private static final int GAP_DP = 16;

    public CropingOptionAdapter(Context context, ArrayList<CropingOption> options) {
        super(context, 0, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.select_dialog_item, parent, false);
        }
        CropingOption option = getItem(position);
        float density = row.getResources().getDisplayMetrics().density;
        int iconSize = (int) (ICON_DP * density);

        row.setText(option.title);
        if (option.icon != null) {
            option.icon.setBounds(0, 0, iconSize, iconSize);
        }
        row.setCompoundDrawables(option.icon, null, null, null);
        row.setCompoundDrawablePadding((int) (GAP_DP * density));
        return row;
    }
}
