/*
 * Puts an avatar image on the account home photo view once the image loader delivers it.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class AccountHomeAvatarCallback implements ImageLoadCallback {
	final AccountHomeActivity activity;

	AccountHomeAvatarCallback(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void imageLoaded(Drawable drawable, String url) {
		// A null drawable means the load gave no image, so the small placeholder drawable is shown
		// and the view is not left empty.
		if (drawable != null)
			this.activity.photoView.setImageDrawable(drawable);
		else
			this.activity.photoView.setImageResource(ResourceUtil.getResourceId(this.activity.context, "j7_holderimage_small", "drawable"));
	}
}
