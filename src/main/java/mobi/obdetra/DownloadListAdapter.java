package mobi.obdetra;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.DownloadButton;

/**
 * Shows downloads in an expandable list with two groups: group 0 holds completed items and group 1
 * holds items in progress. Both are read from the children list, which holds one list of
 * DownloadInfo per group. Each child row is inflated afresh, gets a new DownloadViewHolder as its
 * tag and is filled from its DownloadInfo, and the action button, percentage text and progress bar
 * are set according to its group. Icons come from the activity's imageLoader, and
 * DownloadImageCallback later finds the icon view again by its URL tag.
 */
public final class DownloadListAdapter
  extends BaseExpandableListAdapter
{
  final ActivityDownloadList activity;
  Context context;
  ExpandableListView listView;
  /**
   * Only its size is used, as the group count.
   */
  private ArrayList groups;
  private ArrayList children;
  
  public DownloadListAdapter(ActivityDownloadList activity, ExpandableListView listView, Context context, ArrayList groups, ArrayList children)
  {
    this.activity = activity;
    this.context = context;
    this.listView = listView;
    this.groups = groups;
    this.children = children;
  }
  
  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    // Items are not read through the adapter; the shown listeners use the activity's downloadLists
    // or the row's holder tag instead.
    return null;
  }
  
  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }
  
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    DownloadInfo info = (DownloadInfo)((ArrayList)this.children.get(groupPosition)).get(childPosition);
    DownloadManager downloadManager = DownloadManager.getInstance(this.context);
    // Both groups use the same layout, and convertView is replaced rather than reused, so each
    // call builds a new row and holder.
    if (groupPosition == 0) {
      convertView = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(parent.getContext(), "j7_downloading_item", "layout"), parent, false);
    } else if (groupPosition == 1) {
      convertView = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(parent.getContext(), "j7_downloading_item", "layout"), parent, false);
    }
    DownloadViewHolder holder = new DownloadViewHolder(this.activity);
    // DownloadLongClickListener reads this holder tag to get the app id and name.
    convertView.setTag(holder);
    holder.nameView = ((TextView)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_name", "id")));
    holder.iconView = ((ImageView)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_icon", "id")));
    holder.sizeView = ((TextView)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_size", "id")));
    holder.actionButton = ((DownloadButton)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_action", "id")));
    holder.versionView = ((TextView)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_version", "id")));
    holder.appId = info.appId;
    holder.nameView.setText(info.name);
    holder.versionView.setText("v" + info.version);
    holder.sizeView.setText("大小: " + ResourceUtil.formatSize(info.size));
    holder.percentageView = ((TextView)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_tv_percentage", "id")));
    holder.progressBar = ((ProgressBar)convertView.findViewById(ResourceUtil.getResourceId(parent.getContext(), "j7_progress", "id")));
    if (groupPosition == 0)
    {
      // Completed rows always show 100% in green, whatever the stored sizes are.
      holder.actionButton.bindCompleted(info);
      holder.percentageView.setText("100%");
      holder.percentageView.setTextColor(Color.GREEN);
      holder.progressBar.setProgress(100);
    }
    else if (groupPosition == 1)
    {
      holder.actionButton.bindDownloading(info);
      // For example, 512 downloaded of a size of 2048 gives 25, shown as "25.0%" because the value
      // is a float.
      float percentage = downloadManager.getDownloadedSize(info.appId) * 100 / info.size;
      holder.progressBar.setProgress((int)percentage);
      // The bar is tagged with the name and the percentage text with the name plus "text", so each
      // can be found by tag apart from the other and from the icon.
      holder.progressBar.setTag(info.name);
      holder.percentageView.setTag(info.name + "text");
      holder.percentageView.setText(percentage + "%");
    }
    String iconUrl = info.iconUrl;
    // DownloadImageCallback matches this URL tag. A drawable returned at once is shown now;
    // otherwise the placeholder stays until the callback runs.
    holder.iconView.setTag(iconUrl);
    Drawable drawable = this.activity.imageLoader.loadDrawable(iconUrl, this.context, true, new DownloadImageCallback(this));
    if (drawable == null) {
      holder.iconView.setImageResource(ResourceUtil.getResourceId(this.context, "j7_holderimage_small", "drawable"));
    } else {
      holder.iconView.setImageDrawable(drawable);
    }
    return convertView;
  }
  
  @Override
  public final int getChildrenCount(int groupPosition)
  {
    // Once any group list exists, children must hold one list per group, because groupPosition
    // indexes it directly.
    if (this.children.size() > 0) {
      return ((ArrayList)this.children.get(groupPosition)).size();
    }
    return 0;
  }
  
  @Override
  public final Object getGroup(int groupPosition)
  {
    return null;
  }
  
  @Override
  public final int getGroupCount()
  {
    return this.groups.size();
  }
  
  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }
  
  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    // A new header view is inflated on each call whatever isExpanded is, and it carries no
    // per-group data.
    return this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(parent.getContext(), "j7_download_status", "layout"), parent, false);
  }
  
  @Override
  public final boolean hasStableIds()
  {
    // The ids are simply the positions, and they are declared stable.
    return true;
  }
  
  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
