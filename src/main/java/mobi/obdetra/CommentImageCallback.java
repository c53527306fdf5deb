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
  
  CommentImageCallback(CommentListAdapter adapter, ImageView imageView)
  {
    this.adapter = adapter;
    this.imageView = imageView;
  }
  
  @Override
  public final void onImageLoaded(Drawable drawable, String url)
  {
    if (!java.util.Objects.equals(url, this.imageView.getTag())) {
      return;
    }
    if (drawable != null)
    {
      this.imageView.setImageDrawable(drawable);
      return;
    }
    this.imageView.setImageResource(ResourceUtil.getResourceId(this.adapter.getContext(), "j7_holderimage_small", "drawable"));
  }
}
