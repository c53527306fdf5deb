/*
 * Image-load callback bound to one slot of a ViewFlipperLayout. index is fixed when the callback
 * is created, so each instance only updates imageViews entry index, which must exist by the time
 * the load reports back.
 */
package mobi.quadelia.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Same as FlipperImageCallback: shows the loaded drawable at index, or the default horizontal
 * drawable when loading returned null.
 */
final class FlipperImageCallbackB implements ImageLoadCallback {
    private final int index;
    final ViewFlipperLayout flipper;
    FlipperImageCallbackB(ViewFlipperLayout flipper, int index) {
        this.flipper = flipper;
        this.index = index;
    }

    @Override
    public void onImageLoaded(Drawable bitmap, String imagePath) {
        if (bitmap != null) {
            ((ImageView) flipper.imageViews.get(index)).setImageDrawable(bitmap);
        } else {
            ((ImageView) flipper.imageViews.get(index)).setImageResource(ResourceUtil.getIdentifier(flipper.context, "j7_home_page_horizontal",
                    "drawable"));
        }
    }
}
