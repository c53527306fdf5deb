/*
 * Pages through articles. getPageUrl builds an articleList request from the type and appId fixed
 * at construction, and parseItem turns each JSON item into an Article.
 */
package mobi.quadelia.account;

import android.content.Context;

import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.model.Article;
import mobi.quadelia.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表分页加载：type 1 新闻、2 评测、3 攻略；appId 0 for all games, else the articles of
 * that game.
 */
public class ArticleListLoader extends PagedListLoader {
	private final int type;
	private final int appId;

	public ArticleListLoader(Context context, int type, int appId) {
		super(context);
		this.type = type;
		this.appId = appId;
	}

	@Override
	protected String getPageUrl(int pageNo) {
		// Type 2, appId 0 and page 3 give ...method=articleList&type=2&appId=0&pageNo=3&pageSize=
		// followed by PAGE_SIZE.
		return AppConfig.SERVER_URL + "method=articleList&type=" + type + "&appId=" + appId
				+ "&pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE;
	}

	@Override
	protected Object parseItem(JSONObject item) throws JSONException {
		Article article = new Article();
		article.id = item.getInt("id");
		article.title = item.getString("title");
		article.iconUrl = AppConfig.IMG_URL + item.getString("icon");
		article.content = item.getString("content");
		article.ctime = item.getString("ctime");
		article.attention = item.getInt("attention");
		return article;
	}
}
