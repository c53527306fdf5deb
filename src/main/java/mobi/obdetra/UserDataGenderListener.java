/*
 * Maps the gender radio group's checked button to the activity's sex field: male is 1 and female
 * is 2.
 */
package mobi.obdetra;

import android.widget.RadioGroup;

import mobi.quadelia.util.ResourceUtil;

final class UserDataGenderListener implements RadioGroup.OnCheckedChangeListener {
	final UserDataModifyActivity activity;

	UserDataGenderListener(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids are resolved by name on each change; any other checked id leaves sex unchanged.
		if (checkedId == ResourceUtil.getResourceId(this.activity.context, "j7_radiomale", "id"))
			this.activity.sex = 1;
		else if (checkedId == ResourceUtil.getResourceId(this.activity.context, "j7_radiofemale", "id"))
			this.activity.sex = 2;
	}
}
