/*
 * Loads a list page by page over HttpTask and keeps every item received so far. loadNextPage sends
 * the request, and textLoaded appends the page and reports to the adapter that BaseItemAdapter
 * registered. The loading flag allows one request at a time. pageNo advances only after a page was
 * parsed, so a retry asks for the same page again.
 */
package mobi.quadelia.adapter;

import android.content.Context;

import java.util.ArrayList;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.net.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页加载器：按页从服务器读取列表，供 BaseItemAdapter 显示。
 * The reply of a page is {"result":1,"data":{"totalCount":n,"list":[item, ...]}}; subclasses give
 * the URL of a page and read one item.
 */
public abstract class PagedListLoader implements TextLoadListener {
	/** 每页条数 */
	public static final int PAGE_SIZE = 10;

	protected final Context context;
	private final ArrayList items = new ArrayList();
	private int totalCount;
	/** Pages loaded so far. */
	private int pageNo;
	private boolean loading;
	private BaseItemAdapter adapter;

	protected PagedListLoader(Context context) {
		this.context = context;
	}

	/** URL of page pageNo, counted from 1. */
	protected abstract String getPageUrl(int pageNo);

	/** One element of the reply's list. */
	protected abstract Object parseItem(JSONObject item) throws JSONException;

	public ArrayList getItems() {
		return items;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isLoading() {
		return loading;
	}

	/** True before the first page and while fewer items than the total are loaded. */
	public boolean hasMore() {
		// With totalCount 23, three pages of 10, 10 and 3 items make 23 < 23 false, so no further
		// page is requested.
		return pageNo == 0 || items.size() < totalCount;
	}

	void setAdapter(BaseItemAdapter adapter) {
		this.adapter = adapter;
	}

	/** Requests the next page, unless one is on its way. */
	public void loadNextPage() {
		if (loading) {
			return;
		}
		loading = true;
		HttpTask task = HttpTask.create(context, getPageUrl(pageNo + 1));
		task.setShowProgress(false);
		task.start(this);
	}

	/** 重新加载：drops the items and loads again from page 1. */
	public void reload() {
		items.clear();
		totalCount = 0;
		pageNo = 0;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadNextPage();
	}

	@Override
	public void textLoaded(String text) {
		// Cleared first so that a failed reply still lets the next loadNextPage go out.
		loading = false;
		boolean ok = false;
		if (text != null) {
			try {
				JSONObject data = new JSONObject(text).getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				// Items are collected in a separate list first, so a parse error part way through
				// adds none of the page.
				ArrayList page = new ArrayList();
				for (int i = 0; i < list.length(); i++) {
					page.add(parseItem(list.getJSONObject(i)));
				}
				items.addAll(page);
				totalCount = data.getInt("totalCount");
				pageNo++;
				ok = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (adapter != null) {
			adapter.onPageLoaded(ok);
		}
	}
}
