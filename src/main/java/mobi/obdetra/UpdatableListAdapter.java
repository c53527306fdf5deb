/*
 * Shows one row per cursor record of apps that have updates. newView inflates the row once,
 * collects its views into an UpdatableViewHolder stored as the tag and hooks the download button
 * to UpdatableCheckListener; bindView then fills that holder for the current record. Binding
 * combines cursor columns with the download manager's stored download info and installed version.
 * The icon is loaded through the activity's image loader, whose callback finds the ImageView again
 * by its URL tag.
 */
package mobi.obdetra;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.DownloadButton;

public final class UpdatableListAdapter extends CursorAdapter {
    final ActivityUpdatableList activity;
    private Cursor cursor;
    private Context context;
    ListView listView;

    public UpdatableListAdapter(ActivityUpdatableList activityUpdatableList, ListView listView, Context context, Cursor cursor) {
        // autoRequery is false, so the adapter does not requery the cursor on content changes.
        super(context, cursor, false);
        activity = activityUpdatableList;
        this.cursor = cursor;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        UpdatableViewHolder holder = (UpdatableViewHolder)view.getTag();
        // appId is kept on the holder so UpdatableItemClickListener can pass it on.
        holder.appId = cursor.getInt(cursor.getColumnIndex("appId"));
        holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        int i = cursor.getInt(cursor.getColumnIndex("size"));
        holder.sizeView.setText("" + ResourceUtil.formatSize(i));
        DownloadManager downloadmanager = DownloadManager.getInstance(activity);
        DownloadInfo downloadinfo = downloadmanager.getDownloadInfo(holder.appId);
        // getDownloadInfo and getInstalledApp must both return records for this app, because their
        // fields are read without null checks.
        holder.actionButton.setDownloadInfo(downloadinfo);
        // The current version comes from the installed app and the new version from the stored
        // download info.
        String curVersion = downloadmanager.getInstalledApp(holder.appId).versionName;
        holder.curVersionView.setText("" + curVersion);
        String newVersion = downloadinfo.version;
        holder.newVersionView.setText("" + newVersion);
        String iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
        // Tagging the icon view with its URL lets UpdatableImageCallback find it later, and a
        // recycled row gets the new URL, so a late load for its old URL no longer matches.
        holder.iconView.setTag(iconUrl);
        Drawable drawable = activity.imageLoader.loadDrawable(iconUrl, context, true, new UpdatableImageCallback(this));
        // When the loader returns nothing right away, the small placeholder is shown; a drawable
        // returned at once is used directly.
        if(drawable == null) {
            holder.iconView.setImageResource(ResourceUtil.getId(context, "j7_holderimage_small", "drawable"));
        } else {
            holder.iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // Inflating with the parent but attachToRoot false gives the row the list's layout params
        // without adding it to the list.
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getId(context, "j7_updatable_item", "layout"), viewgroup, false);
        UpdatableViewHolder holder = new UpdatableViewHolder(activity);
        holder.nameView = (TextView)view.findViewById(ResourceUtil.getId(context, "j7_name", ""));
        holder.iconView = (ImageView)view.findViewById(ResourceUtil.getId(context, "j7_icon", ""));
        holder.sizeView = (TextView)view.findViewById(ResourceUtil.getId(context, "j7_size", ""));
        holder.actionButton = (DownloadButton)view.findViewById(ResourceUtil.getId(context, "j7_action", ""));
        holder.curVersionView = (TextView)view.findViewById(ResourceUtil.getId(context, "j7_app_cur_version", ""));
        holder.newVersionView = (TextView)view.findViewById(ResourceUtil.getId(context, "j7_app_new_version", ""));
        holder.arrowsView = (ImageView)view.findViewById(ResourceUtil.getId(context, "j7_updata_arrows", ""));
        // The result listener is attached once per inflated row, not on every bind.
        holder.actionButton.setResultListener(new UpdatableCheckListener(this));
        view.setTag(holder);
        return view;
    }
}
