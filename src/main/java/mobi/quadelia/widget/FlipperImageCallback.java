/*
 * Remembers one flipper slot and, when loading finishes, sets that slot of
 * ViewFlipperLayout.imageViews, reading the flipper's imageViews and context fields directly.
 */
package mobi.quadelia.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Puts the loaded image into the flipper's view at index. When loading gave null, the default
 * horizontal drawable is used. index must lie within imageViews.
 */
final class FlipperImageCallback implements ImageLoadCallback {
    private final int index;
    final ViewFlipperLayout flipper;
    FlipperImageCallback(ViewFlipperLayout flipper, int index) {
        this.flipper = flipper;
        this.index = index;
    }

    @Override
    public void onImageLoaded(Drawable bitmap, String imagePath) {
        // A failed load still replaces the slot's image with the placeholder, so an earlier image
        // is not left showing.
        if (bitmap != null) {
            ((ImageView) flipper.imageViews.get(index)).setImageDrawable(bitmap);
        } else {
            ((ImageView) flipper.imageViews.get(index)).setImageResource(ResourceUtil.getIdentifier(flipper.context, "j7_home_page_horizontal", "drawable"));
        }
    }
}
