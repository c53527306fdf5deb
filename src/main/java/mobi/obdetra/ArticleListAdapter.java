/*
 * Binds Article items from the paged loader to rows of the article list, building on
 * BaseItemAdapter, which receives the loading and reloading layouts and the loader. Each row's
 * icon comes from the activity's imageLoader. A load that finishes later is routed back by
 * ArticleImageCallback, which finds the row's ImageView by the URL tag set here.
 */
package mobi.obdetra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import mobi.quadelia.adapter.BaseItemAdapter;
import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.model.Article;
import mobi.quadelia.util.ResourceUtil;

final class ArticleListAdapter extends BaseItemAdapter {
	final ActivityArticlesList activity;
	/**
	 * Kept so that ArticleImageCallback can search the list's rows by tag.
	 */
	ListView listView;
	
	public ArticleListAdapter(ActivityArticlesList activityArticlesList, ListView listView,Context context, int loadingLayoutId,
			int reloadingLayoutId, PagedListLoader loader) {
		super(listView,context, loadingLayoutId, reloadingLayoutId,loader);
		activity = activityArticlesList;
		this.listView = listView;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ArticleItemHolder holder;
		// A new row stores its holder as the view tag and a recycled row reuses that holder, so
		// convertView must be a row made by this adapter.
		if(convertView==null){
			v = activity.getLayoutInflater().inflate(ResourceUtil.getId(getContext(), "j7_article_item", "layout"), parent, false);
			holder = new ArticleItemHolder(this,v);
			v.setTag(holder);
		}else{
			v = convertView; 
			holder = (ArticleItemHolder) v.getTag();
		}
		Article article = (Article)getItem(position);
		holder.getTitle().setText(article.title);
		holder.getContent().setText(article.content);
		holder.getCtime().setText(article.ctime);
		// The attention string resource is a format pattern filled with the article's attention
		// value.
		holder.getAttention().setText(String.format(activity.getString(ResourceUtil.getId(getContext(), "j7_attention", "string")), article.attention));
		// 加载图片
		ImageView imgIcon = holder.getIcon();
		imgIcon.setTag(article.iconUrl); // 设置图片的标签，异步加载完毕后寻找到真实的位置定位到
		// A non-null return is shown at once. A null return shows the placeholder until
		// ArticleImageCallback sets the loaded image.
		Drawable drawable = activity.imageLoader.loadDrawable(article.iconUrl,getContext(), true, new ArticleImageCallback(this));
		if (drawable == null) {
			imgIcon.setImageResource(ResourceUtil.getId(getContext(), "j7_home_page_horizontal", "drawable"));
		} else {
			imgIcon.setImageDrawable(drawable);
		}
		return v;
	}
}
