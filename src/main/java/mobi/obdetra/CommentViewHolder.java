/*
 * Caches the child views of one comment row. Each getter looks its view up by resource name with
 * findViewById on first use and keeps the result, so later binds of a recycled row skip the
 * search. The adapter is held only for the context needed to resolve the ids.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.quadelia.util.ResourceUtil;

public final class CommentViewHolder
{
  final CommentListAdapter adapter;
  /**
   * Root of the row; every lookup searches only within this view.
   */
  private View itemView;
  private LinearLayout heatLayout;
  private TextView contentView;
  private TextView timeView;
  private TextView indexView;
  private TextView usernameView;
  private ImageView userIconView;
  
  public CommentViewHolder(CommentListAdapter adapter, View itemView)
  {
    this.adapter = adapter;
    this.itemView = itemView;
  }
  
  public final ImageView getUserIcon()
  {
    // Null means not yet looked up; if the layout lacks the id, findViewById returns null and the
    // search is repeated on every call.
    if (this.userIconView == null) {
      this.userIconView = ((ImageView)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_usericon", "id")));
    }
    return this.userIconView;
  }
  
  public final TextView getUsername()
  {
    if (this.usernameView == null) {
      this.usernameView = ((TextView)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_username", "id")));
    }
    return this.usernameView;
  }
  
  public final TextView getIndexView()
  {
    if (this.indexView == null) {
      this.indexView = ((TextView)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_index", "id")));
    }
    return this.indexView;
  }
  
  public final TextView getTimeView()
  {
    if (this.timeView == null) {
      this.timeView = ((TextView)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_time", "id")));
    }
    return this.timeView;
  }
  
  public final TextView getContentView()
  {
    if (this.contentView == null) {
      this.contentView = ((TextView)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_content", "id")));
    }
    return this.contentView;
  }
  
  public final LinearLayout getHeatLayout()
  {
    if (this.heatLayout == null) {
      this.heatLayout = ((LinearLayout)this.itemView.findViewById(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_app_heat", "id")));
    }
    return this.heatLayout;
  }
}
