/*
 * Pages through recommended games, requesting recommendList pages and mapping each item's icon,
 * name and id to a RecommendItem.
 */
package mobi.quadelia.account;

import android.content.Context;

import mobi.quadelia.adapter.PagedListLoader;
import mobi.quadelia.model.RecommendItem;
import mobi.quadelia.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐游戏列表分页加载（ActivityRecommendsList）。
 */
public class RecommendListLoader extends PagedListLoader {

	public RecommendListLoader(Context context) {
		super(context);
	}

	@Override
	protected String getPageUrl(int pageNo) {
		// Page 2 gives ...method=recommendList&pageNo=2&pageSize= followed by PAGE_SIZE.
		return AppConfig.SERVER_URL + "method=recommendList&pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE;
	}

	@Override
	protected Object parseItem(JSONObject item) throws JSONException {
		// The icon is prefixed with IMG_URL, and a missing field throws JSONException.
		RecommendItem game = new RecommendItem();
		game.iconUrl = AppConfig.IMG_URL + item.getString("icon");
		game.name = item.getString("name");
		game.gameId = item.getInt("id");
		return game;
	}
}
