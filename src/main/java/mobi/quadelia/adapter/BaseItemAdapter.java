/*
 * Binds a ListView to a PagedListLoader. The constructor registers with the loader and asks for
 * the first page, and the loader reports each reply through onPageLoaded. onScroll asks for the
 * next page once the last row shows. After an error, failed stops automatic loading until the
 * reload footer is tapped, and at most one footer is attached at any time.
 */
package mobi.quadelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 分页列表适配器：shows the items of its PagedListLoader. A footer row shows "loading" while a
 * page is on its way, or "reload" (tap to retry) after a failure; scrolling to the end of the list
 * loads the next page.
 */
public abstract class BaseItemAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		View.OnClickListener {
	private final ListView listView;
	private final Context context;
	private final PagedListLoader loader;
	private final View loadingView;
	private final View reloadingView;
	private boolean failed;

	public BaseItemAdapter(ListView listView, Context context, int loadingLayoutId,
			int reloadingLayoutId, PagedListLoader loader) {
		this.listView = listView;
		this.context = context;
		this.loader = loader;
		LayoutInflater inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(loadingLayoutId, listView, false);
		reloadingView = inflater.inflate(reloadingLayoutId, listView, false);
		reloadingView.setOnClickListener(this);
		loader.setAdapter(this);
		// reset comes before the first request so the loading footer is visible while page 1 is on
		// its way.
		reset();
		loader.loadNextPage();
	}

	public Context getContext() {
		return context;
	}

	public ArrayList getItems() {
		return loader.getItems();
	}

	@Override
	public int getCount() {
		return loader.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return loader.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no ids of their own, so the position is used.
		return position;
	}

	/** Back to the loading state: no error, the loading footer shown. */
	public void reset() {
		failed = false;
		showFooter(loadingView);
		notifyDataSetChanged();
	}

	/** Called by the loader when a page came (ok) or failed. */
	void onPageLoaded(boolean ok) {
		failed = !ok;
		// On success no footer is left, so the list ends at the last item and scrolling onto it
		// triggers onScroll's next load.
		showFooter(ok ? null : reloadingView);
		notifyDataSetChanged();
	}

	private void showFooter(View footer) {
		listView.removeFooterView(loadingView);
		listView.removeFooterView(reloadingView);
		if (footer != null) {
			// Added as not selectable, so the footer does not act as a list item; the reload view
			// still gets taps through its own click listener.
			listView.addFooterView(footer, null, false);
		}
	}

	/** The reload footer was tapped. */
	@Override
	public void onClick(View v) {
		reset();
		loader.loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount counts any footer. With 10 items and no footer, firstVisibleItem 4 and
		// visibleItemCount 6 give 10 >= 10, so the next page is requested.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !failed
				&& !loader.isLoading() && loader.hasMore()) {
			reset();
			loader.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
