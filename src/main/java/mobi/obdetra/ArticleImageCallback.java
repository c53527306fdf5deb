/*
 * Receives finished image loads for ArticleListAdapter rows and finds the target ImageView in the
 * adapter's list by its tag, which getView sets to the image URL.
 */
package mobi.obdetra;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.quadelia.loader.ImageLoadCallback;
import mobi.quadelia.util.ResourceUtil;

final class ArticleImageCallback implements ImageLoadCallback {
	
	final ArticleListAdapter adapter;
	
	ArticleImageCallback(ArticleListAdapter articleListAdapter){
		super();
		adapter = articleListAdapter;
	}
	
	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// If no visible row carries this URL as its tag, for example because the row was recycled,
		// the result is dropped. A null drawable shows the placeholder.
		ImageView imgView = (ImageView) adapter.listView.findViewWithTag(url);
		if(imgView !=null){
			if (drawable != null) {
				imgView.setImageDrawable(drawable);
			}else {
				imgView.setImageResource(ResourceUtil.getId(adapter.getContext(), "j7_home_page_horizontal", "drawable"));
			}
		}
	}
}
