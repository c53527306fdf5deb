/*
 * Applies an avatar chosen in the picker to the profile edit screen. It shows the image, checks
 * the matching gender and stores the photo url, sex and type id on the activity.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.AvatarPickListener;

final class UserDataAvatarPickListener implements AvatarPickListener {
	final UserDataModifyActivity activity;

	UserDataAvatarPickListener(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void avatarPicked(String photoUrl, int sex, int typeId) {
		// A non-null return is shown at once; otherwise the placeholder is shown, and the
		// AvatarLoadCallback passed here sets the image when the loader calls it.
		Drawable drawable = this.activity.imageLoader.loadDrawable(photoUrl, this.activity.context, true, new AvatarLoadCallback(this));
		if (drawable == null)
			this.activity.faceImage.setImageResource(ResourceUtil.getResourceId(this.activity.context, "j7_holderimage_small", "drawable"));
		else
			this.activity.faceImage.setImageDrawable(drawable);
		// The picked avatar's sex updates both the gender radio buttons and the stored sex.
		this.activity.setGenderChecked(sex);
		this.activity.typeId = typeId;
		this.activity.sex = sex;
		this.activity.photoUrl = photoUrl;
	}
}
