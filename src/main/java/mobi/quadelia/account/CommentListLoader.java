/*
 * Pages through the comments on one target. getPageUrl builds a commentList request from the type
 * and id fixed at construction, and parseItem maps each item to a CommentItem.
 */
package mobi.quadelia.account;

import android.content.Context;

import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.model.CommentItem;
import mobi.quadelia.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表分页加载，最新的在前：type 1 是文章评论（id 为文章 id），其他是游戏评论（id 为游戏 id）。
 */
public class CommentListLoader extends PagedListLoader {
	private final int type;
	private final int id;

	public CommentListLoader(Context context, int type, int id) {
		super(context);
		this.type = type;
		this.id = id;
	}

	@Override
	protected String getPageUrl(int pageNo) {
		// Type 1, id 57 and page 1 give ...method=commentList&type=1&id=57&pageNo=1&pageSize=
		// followed by PAGE_SIZE.
		return AppConfig.SERVER_URL + "method=commentList&type=" + type + "&id=" + id + "&pageNo="
				+ pageNo + "&pageSize=" + PAGE_SIZE;
	}

	@Override
	protected Object parseItem(JSONObject item) throws JSONException {
		CommentItem comment = new CommentItem();
		comment.userName = item.getString("userName");
		comment.time = item.getString("time");
		comment.content = item.getString("content");
		comment.iconUrl = AppConfig.IMG_URL + item.getString("icon");
		comment.rating = item.getInt("rating");
		return comment;
	}
}
