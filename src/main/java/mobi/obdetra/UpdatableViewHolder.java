/*
 * Caches the views of one updatable-app row together with its app id. UpdatableListAdapter creates
 * it in newView and fills it in bindView, and UpdatableItemClickListener reads it back from the
 * row's tag.
 */
package mobi.obdetra;

import android.widget.ImageView;
import android.widget.TextView;

import mobi.quadelia.widget.DownloadButton;

public final class UpdatableViewHolder {
    public DownloadButton actionButton;
    public int appId;
    public ImageView arrowsView;
    public TextView curVersionView;
    public ImageView iconView;
    public TextView nameView;
    public TextView newVersionView;
    public TextView sizeView;
    final ActivityUpdatableList activity;

    public UpdatableViewHolder(ActivityUpdatableList activityUpdatableList) {
        activity = activityUpdatableList;
    }
}
