/*
 * Attached to every gallery item, it inspects no event and returns false, so the view's own touch
 * handling, including its click listener, still runs.
 */
package mobi.quadelia.gallery;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {

	final GalleryAdapter adapter;

	ItemTouchListener(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// 不消费触摸事件
		return false;
	}
}
