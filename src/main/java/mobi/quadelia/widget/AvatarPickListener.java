package mobi.quadelia.widget;

/**
 * Receives the avatar picked in AvatarPickerDialog.
 */
public interface AvatarPickListener {

	/**
	 * @param photoUrl the avatar's image URL
	 * @param sex the avatar's sex: 1 male, 2 female
	 * @param typeId the avatar's id, sent as the profile's photo
	 */
	void avatarPicked(String photoUrl, int sex, int typeId);
}
