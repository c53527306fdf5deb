/*
 * Receives the game icon once the image loader finishes and puts it in the icon view, looked up by
 * resource name. When the load yields null, the small placeholder drawable is shown instead.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class GameIntroduceImageListener implements ImageLoadCallback  {
  final GameIntroduceLoadListener owner;
  
  GameIntroduceImageListener(GameIntroduceLoadListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onImageLoaded(Drawable d, String url) {
    ImageView img = (ImageView) owner.activity.findViewById(ResourceUtil.getResId(owner.activity, "j7_imgIcon", "id"));
    if(d != null) {
      img.setImageDrawable(d);
    } else {
      img.setImageResource(ResourceUtil.getResId(owner.activity, "j7_holderimage_small", "drawable"));
    }
  }
}
