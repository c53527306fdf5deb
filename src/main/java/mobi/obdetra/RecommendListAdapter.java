/*
 * Builds each recommended-game row from the RecommendItem at its position, filling in the name and
 * starting an icon load through the activity's imageLoader. A cached icon is set at once.
 * Otherwise a placeholder shows until onImageLoaded finds the icon view by its URL tag and swaps
 * the drawable in. Paging, loading and reloading rows are left to BaseItemAdapter, using the given
 * layouts and loader.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import mobi.quadelia.adapter.BaseItemAdapter;
import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.model.RecommendItem;
import mobi.quadelia.util.ResourceUtil;

/**
 * Rows of ActivityRecommendsList: icon and name of a recommended game.
 */
final class RecommendListAdapter extends BaseItemAdapter implements ImageLoadCallback {
	final ActivityRecommendsList activity;
	/**
	 * Kept so onImageLoaded can search the visible rows by tag.
	 */
	private final ListView listView;

	RecommendListAdapter(ActivityRecommendsList activity, ListView listView, int loadingLayoutId,
			int reloadingLayoutId, PagedListLoader loader) {
		super(listView, activity, loadingLayoutId, reloadingLayoutId, loader);
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					ResourceUtil.getResourceId(activity, "j7_recommend_item", "layout"), parent, false);
		}
		RecommendItem game = (RecommendItem) getItem(position);
		((TextView) convertView.findViewById(ResourceUtil.getResourceId(activity, "j7_name", "id"))).setText(game.name);
		ImageView icon = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(activity, "j7_icon", "id"));
		// onImageLoaded finds the row by this tag
		icon.setTag(game.iconUrl);
		// A recycled row's tag is overwritten above, so a late load for a URL the row no longer
		// shows cannot land on it.
		Drawable drawable = activity.imageLoader.loadDrawable(game.iconUrl, activity, true, this);
		// A null result means the icon is still loading, and onImageLoaded is called later.
		if (drawable == null) {
			icon.setImageResource(ResourceUtil.getResourceId(activity, "j7_holderimage_small", "drawable"));
		} else {
			icon.setImageDrawable(drawable);
		}
		return convertView;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		ImageView icon = (ImageView) listView.findViewWithTag(url);
		// The view is null once no row carries that URL tag, and a null drawable leaves the
		// placeholder in place.
		if (icon != null && drawable != null) {
			icon.setImageDrawable(drawable);
		}
	}
}
