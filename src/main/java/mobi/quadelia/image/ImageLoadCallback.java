/*
 * One callback can serve several requests, since each image comes back with its URL.
 */
package mobi.quadelia.image;

import android.graphics.drawable.Drawable;

/** Gets an image that ImageLoader loaded in the background, on the main thread; null on failure. */
public interface ImageLoadCallback {
	void onImageLoaded(Drawable drawable, String url);
}
