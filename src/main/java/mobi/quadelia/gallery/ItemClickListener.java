/*
 * Opens GameInfoActivity for one gallery item, passing the game's id and name taken from the
 * adapter's arrays at the index captured when the view was bound.
 */
package mobi.quadelia.gallery;

import android.content.Intent;
import android.view.View;

import mobi.obdetra.GameInfoActivity;

final class ItemClickListener implements View.OnClickListener {

	final GalleryAdapter adapter;
	private final int position;

	ItemClickListener(final GalleryAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();
		// 跳转到游戏详情
		intent.setClass(adapter.context, GameInfoActivity.class);
		// The extras are stored under the keys "id" (an int) and "name".
		intent.putExtra("id", adapter.gameIds[position]);
		intent.putExtra("name", adapter.gameNames[position]);
		adapter.context.startActivity(intent);
	}
}
