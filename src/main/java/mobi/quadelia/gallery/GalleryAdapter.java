/*
 * Feeds a horizontally scrolling gallery with game images and makes the list look endless by
 * reporting a huge count, then wrapping each position back into the image array. getView inflates
 * or reuses an item view through an ItemHolder kept in the view's tag, tags the image view with
 * its URL and asks ImageLoader for the picture. It then attaches a touch listener and a click
 * listener that opens the game's detail screen. ImageCallback, ItemClickListener and
 * ItemTouchListener read the package-visible fields context, gameIds and gameNames. All three
 * arrays use the same wrapped index, so gameIds and gameNames must be at least as long as
 * imageUrls.
 */
package mobi.quadelia.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import mobi.quadelia.holder.ItemHolder;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.util.ResourceUtil;

/**
 * GalleryViewAdapter适配器
 */

public final class GalleryAdapter extends BaseAdapter {

	private ImageLoader imageLoader = new ImageLoader();
	Drawable drawable = null;

	private String[] imageUrls;
	// 布局加载器
	private LayoutInflater inflater;
	// 上下文
	Context context;
	// 是否使用手机缓存图片
	private boolean useCache;
	private ItemHolder holder;
	// 游戏ID
	int[] gameIds;
	// 游戏名称
	String[] gameNames;
	/** 是否加载所有图片 */
	private boolean loadImages;
	/**
	 * Number of real images, fixed in the constructor; getView divides by it, which only happens
	 * when it is non-zero because getCount then returns zero.
	 */
	private int count;

	/** 图片是否可以被点击 */
	private boolean clickable;

	/**
	 * 
	 * @param context
	 * @param imageUrls
	 *            图片地址数组
	 * @param gameIds
	 *            游戏ID数据
	 * @param gameNames
	 *            游戏名称数组
	 */
	public GalleryAdapter(final Context context, final String[] imageUrls, final int[] gameIds,
			final String[] gameNames) {
		this.imageUrls = imageUrls;
		this.context = context;
		useCache = true;
		this.gameIds = gameIds;
		this.gameNames = gameNames;
		loadImages = true;
		count = imageUrls.length;
		this.context = context;
		clickable = true;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 无限循环滚动（没有图片时为空）
	@Override
	public int getCount() {
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Wraps the virtual position into the array, e.g. with three URLs position 7 gives index
		// 1.
		int index = position % count;
		// 图片
		ImageView imageView = null;

		// 如果view为空
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtil.getResourceId(context,
					"j7_viewflow_detail", "layout"), null);
			// The holder is stored on the view so a recycled convertView finds its ImageView
			// again; the field itself is overwritten on every call.
			holder = new ItemHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// 获取图片控件
		imageView = holder.getImageView();
		// The URL tag lets ImageCallback recognise a result that arrives after this view was
		// recycled for another position.
		imageView.setTag(imageUrls[index]);

		if (loadImages) {
			// A non-null return is shown at once; on null the placeholder goes in now and the
			// callback may set the real image later.
			drawable = imageLoader.load(imageUrls[index], context, useCache, new ImageCallback(
					this, imageView));

			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageResource(ResourceUtil.getResourceId(context,
						"j7_home_page_horizontal", "drawable"));
			}
		}

		// 添加滑动监听
		convertView.setOnTouchListener(new ItemTouchListener(this));

		// 跳转到游戏详情页
		if (clickable) {
			// The wrapped index, not the virtual position, is passed so the listener can index
			// gameIds and gameNames directly.
			convertView.setOnClickListener(new ItemClickListener(this, index));
		}

		return convertView;
	}
}
