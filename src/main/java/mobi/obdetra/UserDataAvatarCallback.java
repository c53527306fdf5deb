/*
 * Sets the profile edit screen's face image from an image loader result, using the small
 * placeholder drawable when the drawable is null.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class UserDataAvatarCallback implements ImageLoadCallback {
	final UserDataModifyActivity activity;

	UserDataAvatarCallback(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		// This is the same fallback as the avatar pick path, so both load routes show one
		// placeholder.
		if (drawable != null)
			this.activity.faceImage.setImageDrawable(drawable);
		else
			this.activity.faceImage.setImageResource(ResourceUtil.getResourceId(this.activity.context, "j7_holderimage_small", "drawable"));
	}
}
