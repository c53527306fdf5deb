/*
 * Wraps one inflated ViewFlow page and keeps its j7_image view once found, so later calls skip the
 * lookup.
 */
package mobi.quadelia.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import mobi.quadelia.util.ResourceUtil;

/**
 * Holds the picture of one ViewFlow page (layout j7_viewflow_detail).
 */
public class ItemHolder {
	private final View itemView;
	private final Context context;
	private ImageView imageView;

	public ItemHolder(View convertView, Context context) {
		this.itemView = convertView;
		this.context = context;
	}

	public ImageView getImageView() {
		if (imageView == null)
			imageView = (ImageView) itemView.findViewById(ResourceUtil.getResourceId(context, "j7_image", "id"));
		return imageView;
	}
}
