/*
 * Wraps a header row view for a RecyclerView, adding nothing to the base ViewHolder.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {

    public RecyclerHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
