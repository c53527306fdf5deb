/*
 * Lets the user write a comment and sends it to the commentSave endpoint. Back and submit share
 * onClick. Text that is empty after trimming posts nullWhat instead of sending. Otherwise the
 * progress dialog shows and an HttpTask carries type, id, the account's user id and name, and the
 * content. GameCommentLoadListener takes the reply, GameCommentMessageHandler acts on the what
 * codes, and onCommentSaved sets a stored flag so the comment list reloads.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;

/**
 * 发表评论界面：extras id (文章或游戏 id), name, type (1 文章)。
 */
public class GameCommentActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	Context context;

	/** "what" codes of GameCommentMessageHandler */
	final int successWhat = 1;
	final int errorWhat = 2;
	final int networkErrorWhat = 3;
	final int nullWhat = 4;

	private GameCommentMessageHandler handler;
	private EditText contentInput;
	private int id;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_ac_game_comment", "layout"));
		context = this;
		handler = new GameCommentMessageHandler(this);
		id = getIntent().getIntExtra("id", 0);
		// A missing type defaults to 0, as when ActivityMyGameList opens this screen.
		type = getIntent().getIntExtra("type", 0);

		MarqueeTextView titleView = (MarqueeTextView) findViewById(ResourceUtil.getResId(this, "j7_catalog_name", "id"));
		titleView.setText(getIntent().getStringExtra("name"));
		contentInput = (EditText) findViewById(ResourceUtil.getResId(this, "j7_edit_comment", "id"));
		contentInput.addTextChangedListener(new GameCommentTextWatcher(this));
		((Button) findViewById(ResourceUtil.getResId(this, "j7_btn_back", "id"))).setOnClickListener(this);
		((Button) findViewById(ResourceUtil.getResId(this, "j7_btn_submit", "id"))).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(ResourceUtil.getResId(this, "j7_comment_sending", "string")));
	}

	@Override
	public void onClick(View view) {
		// Any other view that reaches this listener is treated as submit.
		if (view.getId() == ResourceUtil.getResId(this, "j7_btn_back", "id")) {
			finish();
			return;
		}
		// The text is trimmed, so input of only spaces counts as empty.
		String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			postMessage(nullWhat);
			return;
		}
		progressDialog.show();
		AccountManager2 account = AccountManager2.getInstance(this);
		try {
			String url = AppConfig.SERVER_URL + "method=commentSave&type=" + type + "&id=" + id
					+ "&userId=" + account.getUserId()
					+ "&userName=" + URLEncoder.encode(account.getUserName(), "UTF-8")
					+ "&content=" + URLEncoder.encode(content, "UTF-8");
			HttpTask task = HttpTask.create(this, url);
			task.setShowProgress(false);
			task.start(new GameCommentLoadListener(this));
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this path is not expected to run; it still closes the
			// dialog so it does not stay on screen.
			progressDialog.dismiss();
		}
	}

	void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** 评论已保存：the comment list reloads when it shows again. */
	static void onCommentSaved(GameCommentActivity activity) {
		// commit writes synchronously, so the flag is stored before this returns.
		activity.getSharedPreferences("egame_preference", MODE_PRIVATE).edit()
				.putBoolean("refreshCommentList", true).commit();
	}
}
