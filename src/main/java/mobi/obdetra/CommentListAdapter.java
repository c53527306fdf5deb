/*
 * Builds each row of the comment list. A new or recycled row view keeps a CommentViewHolder in its
 * tag, and getView fills that holder's views from the CommentItem at the given position. The index
 * label is derived from the activity's commentLoader total. The user icon is requested from the
 * activity's imageLoader with a CommentImageCallback bound to that row's ImageView. Five star
 * images show the item's rating, and paging and loading rows are handled by BaseItemAdapter, which
 * receives the loader and layout ids.
 */
package mobi.obdetra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import mobi.quadelia.adapter.BaseItemAdapter;
import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.model.CommentItem;
import mobi.quadelia.util.ResourceUtil;

final class CommentListAdapter
  extends BaseItemAdapter
{
  /**
   * Owning activity; supplies the layout inflater, commentLoader, imageLoader and context that
   * getView uses.
   */
  final ActivityCommentsList commentsList;
  
  public CommentListAdapter(ActivityCommentsList activityCommentsList, ListView listView, Context context, int loadingLayoutId, int reloadingLayoutId, PagedListLoader loader)
  {
    super(listView, context, loadingLayoutId, reloadingLayoutId, loader);
    this.commentsList = activityCommentsList;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CommentViewHolder holder;
    // A new row stores its holder as the view tag once and recycled rows read it back, so the tag
    // of every row must be a CommentViewHolder.
    if (convertView == null)
    {
      convertView = this.commentsList.getLayoutInflater().inflate(ResourceUtil.getResourceId(getContext(), "j7_comment_item", "layout"), parent, false);
      holder = new CommentViewHolder(this, convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (CommentViewHolder)convertView.getTag();
    }
    CommentItem item = (CommentItem)getItem(position);
    holder.getUsername().setText(item.userName);
    holder.getTimeView().setText(item.time);
    // The index counts down from the loader's total, followed by a suffix character: with 20
    // comments, position 0 shows 20 and position 19 shows 1.
    holder.getIndexView().setText(String.valueOf(this.commentsList.commentLoader.getTotalCount() - position) + "楼");
    holder.getContentView().setText(item.content);
    ImageView iconView = holder.getUserIcon();
    // The callback holds this row's ImageView directly; the tag tells it which URL the row shows
    // now. When no drawable comes back at once, the small placeholder is shown.
    iconView.setTag(item.iconUrl);
    Drawable drawable = this.commentsList.imageLoader.loadDrawable(item.iconUrl, this.commentsList.context, true, new CommentImageCallback(this, iconView));
    if (drawable == null) {
      iconView.setImageResource(ResourceUtil.getResourceId(getContext(), "j7_holderimage_small", "drawable"));
    } else {
      iconView.setImageDrawable(drawable);
    }
    // Every star is reset to the j7_star3 image first because a recycled row still shows the
    // previous item's stars; a rating outside 1 to 5 matches no case and leaves all five reset.
    LinearLayout heatLayout = holder.getHeatLayout();
    ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star4", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star3", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star2", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star1", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star0", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    // Cases fall through so that a rating fills every star up to its value.
    switch (item.rating)
    {
    case 5: 
      ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star4", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 4: 
      ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star3", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    // For example, rating 3 enters here and fills j7_star2, j7_star1 and j7_star0, leaving
    // j7_star4 and j7_star3 in the reset image.
    case 3: 
      ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star2", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 2: 
      ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star1", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 1: 
      ((ImageView)heatLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star0", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
      break;
    default: 
      break;
    }
    return convertView;
  }
}
