/*
 * Builds its list in onCreate from the j7_avatar_names array, and turns a tapped row position into
 * the listener's values: id position+1, image face_<id>.png under AppConfig.IMG_URL, and sex by
 * half of the list. names is set only in onCreate, so a click relies on the dialog having been
 * shown.
 */
package mobi.quadelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

/**
 * Lists the avatars (string array j7_avatar_names; avatar n has the id n+1, its image on the image
 * server, and is male for the first half, female for the rest). A pick goes to the listener and
 * closes the dialog.
 */
public final class AvatarPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final Context context;
	private AvatarPickListener listener;
	private String[] names;

	public AvatarPickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void setOnAvatarPickListener(AvatarPickListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(ResourceUtil.getResourceId(context, "j7_change_face", "string"));
		names = context.getResources().getStringArray(
				ResourceUtil.getResourceId(context, "j7_avatar_names", "array"));
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example with 6 names: position 2 gives id 3, image face_3.png and sex 1 (2 < 3), while
		// position 3 gives sex 2. With 5 names the split is 5/2 = 2, so only positions 0 and 1 are
		// male.
		int typeId = position + 1;
		if (listener != null) {
			listener.avatarPicked(AppConfig.IMG_URL + "face_" + typeId + ".png",
					position < names.length / 2 ? 1 : 2, typeId);
		}
		dismiss();
	}
}
