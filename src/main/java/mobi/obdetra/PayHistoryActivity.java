/*
 * Shows the current account's pay records. onCreate sets up the screen, then builds a payHistory
 * request from the account's user id, mac and the batch id and starts it. The reply text comes
 * back to showRecords, which turns each record into a formatted row. On a null or malformed reply,
 * the list stays empty and shows the network error text. The empty view is attached before any
 * adapter exists, so it stands in while the list has no adapter or no rows.
 */
package mobi.obdetra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录界面：向服务器请求当前用户的充值和消费记录并列出。
 * 
 */
public class PayHistoryActivity extends Activity implements View.OnClickListener {

	ListView historyList;
	TextView emptyText;

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, but the id check still keeps any other view
		// from closing the screen.
		if (v.getId() == ResourceUtil.getResourceId(this, "j7_btn_back", "id")) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_pay_history", "layout"));
		((Button) findViewById(ResourceUtil.getResourceId(this, "j7_btn_back", "id")))
				.setOnClickListener(this);
		((TextView) findViewById(ResourceUtil.getResourceId(this, "j7_catalog_name", "id")))
				.setText(getString(ResourceUtil.getResourceId(this, "j7_pay_history", "string")));
		historyList = (ListView) findViewById(ResourceUtil.getResourceId(this,
				"j7_listview_history", "id"));
		emptyText = (TextView) findViewById(ResourceUtil.getResourceId(this,
				"j7_txt_history_empty", "id"));
		// The empty view shows until showRecords sets an adapter with rows.
		historyList.setEmptyView(emptyText);

		AccountManager2 account = AccountManager2.getInstance(this);
		// With user id 42 the query reads method=payHistory&userId=42, followed by the mac and the
		// batchId appended as they are.
		String url = AppConfig.PAY_URL + "method=payHistory&userId=" + account.getUserId()
				+ "&mac=" + account.getMac() + "&batchId=" + ResourceUtil.getBatchId(this);
		// The listener hands the reply text straight to showRecords, which treats null as a failed
		// request.
		HttpTask.create(this, url).start(new TextLoadListener() {
			@Override
			public void textLoaded(String content) {
				showRecords(content);
			}
		});
	}

	/* 显示消费记录，content为null表示请求失败 */
	void showRecords(String content) {
		// The rows stay empty on any failure, so the list falls back to the empty view.
		List<String> rows = new ArrayList<String>();
		String empty = getString(ResourceUtil.getResourceId(this, "j7_pay_history_empty", "string"));
		try {
			if (content == null) {
				// Throwing here sends a failed request down the same catch path as a malformed
				// reply.
				throw new JSONException("no content");
			}
			// The expected shape is {"data":{"list":[...]}}, and a missing level throws
			// JSONException.
			JSONArray list = new JSONObject(content).getJSONObject("data").getJSONArray("list");
			String format = getString(ResourceUtil.getResourceId(this, "j7_pay_history_item", "string"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject record = list.getJSONObject(i);
				// The format receives time and name as strings and amount as an int, in that
				// order. A bad record partway through keeps the rows already added.
				rows.add(String.format(format, record.getString("time"), record.getString("name"),
						record.getInt("amount")));
			}
		} catch (JSONException e) {
			// 请求失败或数据有误
			empty = getString(ResourceUtil.getResourceId(this, "j7_network_error", "string"));
		}
		// The text is set before the adapter, so whichever message applies is in place when the
		// list turns out empty.
		emptyText.setText(empty);
		historyList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
