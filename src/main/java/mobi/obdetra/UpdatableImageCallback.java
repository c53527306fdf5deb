package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class UpdatableImageCallback implements ImageLoadCallback {
    final UpdatableListAdapter adapter;

    UpdatableImageCallback(UpdatableListAdapter updatablelistadapter) {
        adapter = updatablelistadapter;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String tag) {
        ImageView imageview = (ImageView)adapter.listView.findViewWithTag(tag);
        if(imageview != null)
            if(drawable == null) {
                imageview.setImageResource(ResourceUtil.getId(adapter.activity, "j7_holderimage_small", "drawable"));
            } else {
                imageview.setImageDrawable(drawable);
            }
    }
}
