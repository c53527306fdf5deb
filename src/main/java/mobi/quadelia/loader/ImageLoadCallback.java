/*
 * Adapts the image callback to the name imageLoaded, which ImageLoader reaches through
 * onImageLoaded.
 */
package mobi.quadelia.loader;

import android.graphics.drawable.Drawable;

/**
 * The image callback under the other name; implementers override either onImageLoaded or
 * imageLoaded, and the other one forwards to it.
 */
public interface ImageLoadCallback extends mobi.quadelia.image.ImageLoadCallback {

	/**
	 * An implementer overriding neither method leaves the two defaults calling each other until
	 * the stack overflows.
	 */
	@Override
	default void onImageLoaded(Drawable drawable, String url) {
		imageLoaded(drawable, url);
	}

	default void imageLoaded(Drawable drawable, String url) {
		onImageLoaded(drawable, url);
	}
}
