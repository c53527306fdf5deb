package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Finds the icon by the string passed back, which getChildView uses as the icon tag. If no row
 * with that tag is attached, nothing changes.
 */
final class DownloadImageCallback
  implements ImageLoadCallback
{
  final DownloadListAdapter adapter;
  
  DownloadImageCallback(DownloadListAdapter paramDownloadListAdapter)
  {
    this.adapter = paramDownloadListAdapter;
  }
  
  @Override
  public final void onImageLoaded(Drawable paramDrawable, String paramString)
  {
    ImageView localImageView = (ImageView)DownloadImageCallback.this.adapter.listView.findViewWithTag(paramString);
    if (localImageView != null)
    {
      if (paramDrawable != null)
      {
        localImageView.setImageDrawable(paramDrawable);
        return;
      }
      localImageView.setImageResource(ResourceUtil.getResourceId(DownloadImageCallback.this.adapter.context, "j7_holderimage_small", "drawable"));
    }
  }
}
