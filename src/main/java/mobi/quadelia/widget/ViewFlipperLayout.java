/*
 * Lays out a ViewFlipper above a one-line title and fills it from setItems. setItems keeps the
 * ids, type and titles in package fields and rebuilds one image page per URL. Each page gets its
 * index through FlipperTouchListener and FlipperImageCallback, and the first title is shown at the
 * end.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.util.ResourceUtil;

/**
 * 文章列表头部的推荐图片：one picture per article in a ViewFlipper, the title of the shown one
 * below. FlipperTouchListener flips on a swipe and opens the article on a tap.
 */
public class ViewFlipperLayout extends LinearLayout {
	Context context;
	ViewFlipper viewFlipper;
	/**
	 * Raw list of the pages' ImageViews in page order, so index i here is page i of the flipper;
	 * setItems clears it together with the flipper.
	 */
	List imageViews = new ArrayList();
	float touchDownX;
	int[] articleIds;
	int articleType;
	String[] articleNames;
	private TextView titleView;
	private ImageLoader imageLoader = new ImageLoader();

	public ViewFlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		viewFlipper = new ViewFlipper(context);
		// Height 0 with weight 1 gives the flipper all the height that the title below leaves
		// free.
		addView(viewFlipper, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		titleView = new TextView(context);
		addView(titleView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setItems(String[] iconUrls, int[] ids, int type, String[] titles) {
		articleIds = ids;
		articleType = type;
		articleNames = titles;
		viewFlipper.removeAllViews();
		imageViews.clear();
		for (int i = 0; i < iconUrls.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnTouchListener(new FlipperTouchListener(this, i));
			imageViews.add(imageView);
			viewFlipper.addView(imageView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			Drawable drawable = imageLoader.load(iconUrls[i], context, true, new FlipperImageCallback(this, i));
			// When the loader returns no drawable, the named drawable resource is shown on the
			// page instead.
			if (drawable == null) {
				imageView.setImageResource(ResourceUtil.getIdentifier(context, "j7_home_page_horizontal", "drawable"));
			} else {
				imageView.setImageDrawable(drawable);
			}
		}
		// titles must hold an entry at index 0 even when iconUrls is empty, since the first title
		// is always shown.
		setCurrentPage(0);
	}

	/** Shows the title of page index. */
	void setCurrentPage(int index) {
		titleView.setText(articleNames[index]);
	}
}
