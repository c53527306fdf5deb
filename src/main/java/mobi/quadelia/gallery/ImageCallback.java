/*
 * Shows a loaded image, or the placeholder drawable when the load produced nothing, in one
 * ImageView, but only while that view's tag still holds the URL the result belongs to.
 */
package mobi.quadelia.gallery;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class ImageCallback implements ImageLoadCallback {

	final GalleryAdapter adapter;
	private final ImageView imageView;

	ImageCallback(final GalleryAdapter adapter, final ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Drawable drawable, final String imageUrl) {
		// 视图已被复用于另一张图片
		if (!imageUrl.equals(imageView.getTag())) {
			// GalleryAdapter.getView overwrites the tag when it rebinds the view, so a late result
			// for an older URL is dropped here.
			return;
		}
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageResource(ResourceUtil.getResourceId(adapter.context,
					"j7_home_page_horizontal", "drawable"));
		}
	}
}
