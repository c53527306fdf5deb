/*
 * Delivers a loaded avatar from the image loader to the profile edit screen's face image, reaching
 * the activity through the pick listener that created it.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class AvatarLoadCallback implements ImageLoadCallback {
	final UserDataAvatarPickListener pickListener;

	AvatarLoadCallback(UserDataAvatarPickListener pickListener) {
		this.pickListener = pickListener;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		// A null drawable falls back to the small placeholder image.
		if (drawable != null)
			this.pickListener.activity.faceImage.setImageDrawable(drawable);
		else
			this.pickListener.activity.faceImage.setImageResource(ResourceUtil.getResourceId(this.pickListener.activity.context, "j7_holderimage_small", "drawable"));
	}
}
