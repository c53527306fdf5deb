package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Writes into the ImageView it was created with rather than looking one up, unless the row has
 * been bound to another URL since. A null drawable puts back the small placeholder.
 */
final class CommentImageCallback
  implements ImageLoadCallback
{
  final CommentListAdapter adapter;
  private final ImageView imageView;
  
  CommentImageCallback(CommentListAdapter paramCommentListAdapter, ImageView paramImageView)
  {
    this.adapter = paramCommentListAdapter;
    this.imageView = paramImageView;
  }
  
  @Override
  public final void onImageLoaded(Drawable paramDrawable, String paramString)
  {
    if (!java.util.Objects.equals(paramString, this.imageView.getTag())) {
      return;
    }
    if (paramDrawable != null)
    {
      this.imageView.setImageDrawable(paramDrawable);
      return;
    }
    this.imageView.setImageResource(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_holderimage_small", "drawable"));
  }
}
