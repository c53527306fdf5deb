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
 * Expandable list where group 0 holds completed downloads and group 1 downloads in progress.
 * children holds one ArrayList of DownloadInfo per group.
 */
public final class DownloadListAdapter
  extends BaseExpandableListAdapter
{
  final ActivityDownloadList activity;
  Context context;
  ExpandableListView listView;
  private ArrayList groups;
  private ArrayList children;
  
  public DownloadListAdapter(ActivityDownloadList paramActivityDownloadList, ExpandableListView paramExpandableListView, Context paramContext, ArrayList paramArrayList1, ArrayList paramArrayList2)
  {
    this.activity = paramActivityDownloadList;
    this.context = paramContext;
    this.listView = paramExpandableListView;
    this.groups = paramArrayList1;
    this.children = paramArrayList2;
  }
  
  @Override
  public final Object getChild(int paramInt1, int paramInt2)
  {
    // getChild and getGroup return null, so data is read from the lists directly rather than
    // through these methods.
    return null;
  }
  
  @Override
  public final long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }
  
  @Override
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    DownloadInfo localDownloadInfo = (DownloadInfo)((ArrayList)this.children.get(paramInt1)).get(paramInt2);
    DownloadManager localDownloadManager = DownloadManager.getInstance(this.context);
    // Groups 0 and 1 inflate a fresh row on every call and ignore the recycled view. Any other
    // group position keeps the view passed in.
    if (paramInt1 == 0) {
      paramView = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_downloading_item", "layout"), paramViewGroup, false);
    } else if (paramInt1 == 1) {
      paramView = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_downloading_item", "layout"), paramViewGroup, false);
    }
    // A new holder is set as the tag on each call. DownloadLongClickListener reads its appId and
    // nameView.
    DownloadViewHolder localDownloadViewHolder = new DownloadViewHolder(this.activity);
    paramView.setTag(localDownloadViewHolder);
    localDownloadViewHolder.nameView = ((TextView)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_name", "id")));
    localDownloadViewHolder.iconView = ((ImageView)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_icon", "id")));
    localDownloadViewHolder.sizeView = ((TextView)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_size", "id")));
    localDownloadViewHolder.actionButton = ((DownloadButton)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_action", "id")));
    localDownloadViewHolder.versionView = ((TextView)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_version", "id")));
    localDownloadViewHolder.appId = localDownloadInfo.appId;
    localDownloadViewHolder.nameView.setText(localDownloadInfo.name);
    localDownloadViewHolder.versionView.setText("v" + localDownloadInfo.version);
    localDownloadViewHolder.sizeView.setText("大小: " + ResourceUtil.formatSize(localDownloadInfo.size));
    localDownloadViewHolder.percentageView = ((TextView)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_tv_percentage", "id")));
    localDownloadViewHolder.progressBar = ((ProgressBar)paramView.findViewById(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_progress", "id")));
    // Group 0 is drawn as finished: 100%, full bar, and text colour 0xFF00FF00, which is opaque
    // green.
    if (paramInt1 == 0)
    {
      localDownloadViewHolder.actionButton.bindCompleted(localDownloadInfo);
      localDownloadViewHolder.percentageView.setText("100%");
      localDownloadViewHolder.percentageView.setTextColor(Color.GREEN);
      localDownloadViewHolder.progressBar.setProgress(100);
    }
    else if (paramInt1 == 1)
    {
      localDownloadViewHolder.actionButton.bindDownloading(localDownloadInfo);
      // Percentage is downloaded bytes times 100 over total size. For example, 2,500 of 10,000
      // gives 25.
      float f = localDownloadManager.getDownloadedSize(localDownloadInfo.appId) * 100 / localDownloadInfo.size;
      localDownloadViewHolder.progressBar.setProgress((int)f);
      // Tags on the name and on name plus "text" let these two views be found later with
      // findViewWithTag.
      localDownloadViewHolder.progressBar.setTag(localDownloadInfo.name);
      localDownloadViewHolder.percentageView.setTag(localDownloadInfo.name + "text");
      localDownloadViewHolder.percentageView.setText(f + "%");
    }
    String str = localDownloadInfo.iconUrl;
    // The icon is tagged with its URL so DownloadImageCallback can find it by the URL it receives.
    localDownloadViewHolder.iconView.setTag(str);
    DownloadImageCallback localDownloadImageCallback = new DownloadImageCallback(this);
    Drawable localDrawable = this.activity.imageLoader.loadDrawable(str, this.context, true, localDownloadImageCallback);
    if (localDrawable == null) {
      localDownloadViewHolder.iconView.setImageResource(ResourceUtil.getResourceId(this.context, "j7_holderimage_small", "drawable"));
    } else {
      localDownloadViewHolder.iconView.setImageDrawable(localDrawable);
    }
    return paramView;
  }
  
  @Override
  public final int getChildrenCount(int paramInt)
  {
    // With an empty children list every group reports zero children instead of indexing into it.
    if (this.children.size() > 0) {
      return ((ArrayList)this.children.get(paramInt)).size();
    }
    return 0;
  }
  
  @Override
  public final Object getGroup(int paramInt)
  {
    return null;
  }
  
  @Override
  public final int getGroupCount()
  {
    return this.groups.size();
  }
  
  @Override
  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    // Group headers are inflated fresh on each call and bound to no data.
    return this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(paramViewGroup.getContext(), "j7_download_status", "layout"), paramViewGroup, false);
  }
  
  @Override
  public final boolean hasStableIds()
  {
    return true;
  }
  
  @Override
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
}
