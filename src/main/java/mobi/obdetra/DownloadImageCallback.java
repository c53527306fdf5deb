/*
 * Delivers an asynchronously loaded icon to the download list by finding the ImageView whose tag
 * equals the URL. If no row shows that URL any more, nothing happens, and a null drawable puts
 * back the placeholder.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class DownloadImageCallback
  implements ImageLoadCallback
{
  final DownloadListAdapter adapter;
  
  DownloadImageCallback(DownloadListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onImageLoaded(Drawable drawable, String url)
  {
    // findViewWithTag returns the first match, so when two rows share an icon URL only one of them
    // is updated here.
    ImageView imageView = (ImageView)DownloadImageCallback.this.adapter.listView.findViewWithTag(url);
    if (imageView != null)
    {
      if (drawable != null)
      {
        imageView.setImageDrawable(drawable);
        return;
      }
      imageView.setImageResource(ResourceUtil.getResourceId(DownloadImageCallback.this.adapter.context, "j7_holderimage_small", "drawable"));
    }
  }
}
