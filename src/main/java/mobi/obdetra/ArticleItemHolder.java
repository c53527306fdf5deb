/*
 * Caches the child views of one inflated article row so that findViewById does not run on every
 * bind. Each getter resolves its view id by resource name through ResourceUtil and the adapter's
 * context, and stores the view on first use.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.quadelia.util.ResourceUtil;

public final class ArticleItemHolder {
	
	/**
	 * Used only for its context when view ids are resolved.
	 */
	final ArticleListAdapter adapter;
	private View itemView;
	private ImageView icon;
	private TextView title;
	private TextView content;
	private TextView ctime;
	private TextView attention;
	
	public ArticleItemHolder(ArticleListAdapter articleListAdapter, View view){
		super();
		adapter = articleListAdapter;
		itemView = view;
	}
	
	/**
	 * After the first successful lookup the cached view is returned. If the layout has no such id,
	 * the result stays null and the lookup repeats on the next call.
	 */
	public final ImageView getIcon() {
		if(icon == null)
			icon = (ImageView) itemView.findViewById(ResourceUtil.getId(adapter.getContext(), "j7_icon", "id"));
		return icon;
	}
	
	public final TextView getTitle() {
		if(icon == null)
			title = (TextView) itemView.findViewById(ResourceUtil.getId(adapter.getContext(), "j7_title", "id"));
		return title;
	}
	
	public final TextView getContent() {
		if(content == null)
			content = (TextView) itemView.findViewById(ResourceUtil.getId(adapter.getContext(), "j7_content", "id"));
		return content;
	}
	
	public final TextView getCtime() {
		if(ctime == null)
			ctime = (TextView) itemView.findViewById(ResourceUtil.getId(adapter.getContext(), "j7_ctime", "id"));
		return ctime;
	}
	
	public final TextView getAttention() {
		if(attention == null)
			attention = (TextView) itemView.findViewById(ResourceUtil.getId(adapter.getContext(), "j7_attention", "id"));
		return attention;
	}
}
