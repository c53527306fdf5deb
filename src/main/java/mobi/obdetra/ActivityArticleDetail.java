/*
 * Shows one article in a WebView loaded from the server by articleId, with the screen title chosen
 * from articleType 1, 2 or 3. The comment button opens ActivityCommentsList with type 1 and the
 * article's id and name. The share button sends a plain-text message built around the same article
 * URL through a system chooser. Both buttons share one lastClickTime, so a quick tap on either is
 * ignored right after a tap on the other.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;

/**
 * 话题Activity
 * 
 */
public class ActivityArticleDetail extends Activity implements View.OnClickListener {
	private Button backButton;
	private Button commentButton;
	private Button shareButton;
	private MarqueeTextView titleView;
	private TextView articleNameView;
	private long lastClickTime = 0;

	private int articleId;
	private String articleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getResourceId(this, "j7_ac_article_detail", "layout"));

		// Missing extras give id 0 and type 0; articleName is null when the extra is absent.
		articleId = getIntent().getIntExtra("articleId", 0);
		int articleType = getIntent().getIntExtra("articleType", 0);
		articleName = getIntent().getStringExtra("articleName");
		
		// 标题
		titleView = (MarqueeTextView) findViewById(ResourceUtil.getResourceId(this,
				"j7_catalog_name", "id"));
		// Any other type, including the default 0, leaves the title text from the layout.
		switch (articleType) {
		case 1:
			titleView.setText(getResources().getString(
					ResourceUtil.getResourceId(this, "j7_articles_news", "string")));
			break;
		case 2:
			titleView.setText(getResources().getString(
					ResourceUtil.getResourceId(this, "j7_articles_evaluation", "string")));
			break;
		case 3:
			titleView.setText(getResources().getString(
					ResourceUtil.getResourceId(this, "j7_articles_strategy", "string")));
			break;
		default:
			break;
		}
		
		// 文章标题
		articleNameView = (TextView) findViewById(ResourceUtil.getResourceId(this,
				"j7_article_name", "id"));
		articleNameView.setText(articleName);

		backButton = (Button) findViewById(ResourceUtil.getResourceId(this, "j7_btn_back",
				"id"));
		commentButton = (Button) findViewById(ResourceUtil.getResourceId(this,
				"j7_btn_comment_article", "id"));
		shareButton = (Button) findViewById(ResourceUtil.getResourceId(this,
				"j7_btn_share_article", "id"));

		backButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		// 通过URL方式显示话题详情
		WebView web = (WebView) findViewById(ResourceUtil.getResourceId(this, "j7_web",
				"id"));
		web.getSettings().setJavaScriptEnabled(true);
		// Builds the same page URL that the share text uses, so the shared link opens the content
		// shown here.
		web.loadUrl(AppConfig.SERVER_URL + "method=articlePage&articleId=" + articleId);
		
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceUtil.getResourceId(this, "j7_btn_back", "id")) {
			finish();
		} else if (id == ResourceUtil.getResourceId(this, "j7_btn_comment_article", "id")) {
			// lastClickTime is updated only when a click is accepted, so ignored taps do not
			// extend the wait.
			if (!ResourceUtil.isFastClick(lastClickTime, System.currentTimeMillis())) {
				lastClickTime = System.currentTimeMillis();
				
				Intent intent = new Intent();
				intent.putExtra("id", articleId);
				intent.putExtra("name", articleName);
				// Type 1 makes ActivityCommentsList show its title bar with the article name and a
				// comment button.
				intent.putExtra("type", 1);
				intent.setClass(this, ActivityCommentsList.class);
				startActivity(intent);
			}
		} else if (id == ResourceUtil.getResourceId(this, "j7_btn_share_article", "id")) {
			if (!ResourceUtil.isFastClick(lastClickTime, System.currentTimeMillis())) {
				lastClickTime = System.currentTimeMillis();
				
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
				String blank = getResources().getString(
						ResourceUtil.getResourceId(this, "j7_blank", "string"));
				// The shared text is the activity title, article name, two fixed strings and the
				// article URL, each followed by the j7_blank separator string.
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						getTitle()
								+ blank
								+ articleName
								+ blank
								+ getResources().getString(
										ResourceUtil.getResourceId(this, "j7_leqi",
												"string"))
								+ blank
								+ getResources().getString(
										ResourceUtil.getResourceId(this,
												"j7_to_detail", "string"))
								+ blank
								+ AppConfig.SERVER_URL
								+ "method=articlePage&articleId=" + articleId
								+ blank);
				// FLAG_ACTIVITY_NEW_TASK is set on the inner send intent, not on the chooser that
				// is started.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(sendIntent, getResources()
						.getString(
								ResourceUtil.getResourceId(this, "j7_share_title",
										"string"))));
			}
		}
	}

}
