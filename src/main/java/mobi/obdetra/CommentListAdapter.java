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
import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.model.CommentItem;
import mobi.quadelia.util.ResourceUtil;

/**
 * Adapter for comment rows. Each row shows a floor number counted down from the loader's total, so
 * the first row gets the highest number.
 */
final class CommentListAdapter
  extends BaseItemAdapter
{
  final ActivityCommentsList commentsList;
  
  public CommentListAdapter(ActivityCommentsList activityCommentsList, ListView listView, Context context, int loadingLayoutId, int reloadingLayoutId, PagedListLoader loader)
  {
    super(listView, context, loadingLayoutId, reloadingLayoutId, loader);
    this.commentsList = activityCommentsList;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CommentViewHolder localCommentViewHolder;
    // A recycled row already carries its holder in the tag. Only new rows are inflated and get a
    // holder attached.
    if (paramView == null)
    {
      paramView = this.commentsList.getLayoutInflater().inflate(ResourceUtil.getResourceId(getContext(), "j7_comment_item", "layout"), paramViewGroup, false);
      localCommentViewHolder = new CommentViewHolder(this, paramView);
      paramView.setTag(localCommentViewHolder);
    }
    else
    {
      localCommentViewHolder = (CommentViewHolder)paramView.getTag();
    }
    CommentItem localCommentItem = (CommentItem)getItem(paramInt);
    localCommentViewHolder.getUsername().setText(localCommentItem.userName);
    localCommentViewHolder.getTimeView().setText(localCommentItem.time);
    // Floor number is total count minus position. With a total of 10, position 0 shows "10楼" and
    // position 9 shows "1楼".
    localCommentViewHolder.getIndexView().setText(new Integer(this.commentsList.commentLoader.getTotalCount() - paramInt).toString() + "楼");
    localCommentViewHolder.getContentView().setText(localCommentItem.content);
    ImageView localImageView = localCommentViewHolder.getUserIcon();
    // The callback holds this row's ImageView directly; the tag tells it which URL the row shows
    // now. When no drawable comes back at once, the small placeholder is shown.
    localImageView.setTag(localCommentItem.iconUrl);
    ImageLoadCallback localImageLoadCallback = new CommentImageCallback(this, localImageView);
    Drawable localDrawable = this.commentsList.imageLoader.loadDrawable(localCommentItem.iconUrl, this.commentsList.context, true, localImageLoadCallback);
    if (localDrawable == null) {
      localImageView.setImageResource(ResourceUtil.getResourceId(getContext(), "j7_holderimage_small", "drawable"));
    } else {
      localImageView.setImageDrawable(localDrawable);
    }
    // All five stars are reset to the j7_star3 drawable first, because a recycled row still shows
    // the previous item's stars.
    LinearLayout localLinearLayout = localCommentViewHolder.getHeatLayout();
    ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star4", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star3", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star2", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star1", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star0", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star3", "drawable"));
    // Cases fall through so that a rating fills every star up to its value.
    switch (localCommentItem.rating)
    {
    // Rating 5 sets j7_star4 down to j7_star0; rating 2 sets only j7_star1 and j7_star0.
    case 5: 
      ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star4", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 4: 
      ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star3", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 3: 
      ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star2", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 2: 
      ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star1", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
    case 1: 
      ((ImageView)localLinearLayout.findViewById(ResourceUtil.getResourceId(getContext(), "j7_star0", "id"))).setImageResource(ResourceUtil.getResourceId(getContext(), "j7_star_all3", "drawable"));
      break;
    // Ratings outside 1 to 5, including 0 and negatives, leave every star at the reset drawable.
    default: 
      break;
    }
    return paramView;
  }
}
