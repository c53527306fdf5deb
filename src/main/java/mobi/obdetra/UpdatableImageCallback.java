/*
 * Applies an icon loaded asynchronously to the list row whose ImageView is tagged with the load's
 * tag. When loading gave no drawable, it uses a small placeholder image instead.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class UpdatableImageCallback implements ImageLoadCallback {
    final UpdatableListAdapter adapter;

    UpdatableImageCallback(UpdatableListAdapter updatableListAdapter) {
        adapter = updatableListAdapter;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String tag) {
        ImageView imageView = (ImageView)adapter.listView.findViewWithTag(tag);
        // A null lookup means no view in the list currently carries that tag, so nothing is drawn.
        if(imageView != null)
            if(drawable == null) {
                imageView.setImageResource(ResourceUtil.getId(adapter.activity, "j7_holderimage_small", "drawable"));
            } else {
                imageView.setImageDrawable(drawable);
            }
    }
}
