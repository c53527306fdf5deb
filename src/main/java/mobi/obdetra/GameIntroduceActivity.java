/*
 * Loads one game's details with a gameDetail request for the intent's id and fills the
 * introduction screen. onCreate finds every view, wires the description's line listener and the
 * more button, and only then starts the request. GameIntroduceLoadListener and
 * GameIntroduceMessageHandler use the package-visible fields, the what codes and the static
 * helpers to bind the result or show the load error. The description starts limited to lineLimit
 * lines, and the more button posts expandWhat to the handler.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.DownloadButton;
import mobi.quadelia.widget.EllipsizeText;

/**
 * 游戏简介（GameInfoActivity 的第一个标签）：extra id。Loads the game detail, then
 * GameIntroduceLoadListener binds it.
 */
public class GameIntroduceActivity extends Activity {
	/** 游戏信息 */
	static final class GameInfo {
		String name;
		String desc;
		int appSize;
		String icon;
		int heat;
		String version;
		String shareContent;
	}

	/** 截图：three pictures side by side. */
	final class PictureGallery {
		private final LinearLayout layout;

		PictureGallery(LinearLayout layout) {
			this.layout = layout;
		}

		void setPictures(String[] urls) {
			// Stops at the shorter of the URL array and the layout's children. For example, five
			// URLs with three child views fill three, and extra children keep their current image.
			for (int i = 0; i < urls.length && i < layout.getChildCount(); i++) {
				// final so that the callback below can reach this slot's ImageView.
				final ImageView picture = (ImageView) layout.getChildAt(i);
				Drawable drawable = imageLoader.load(urls[i], imageHolder, true, new ImageLoadCallback() {
					@Override
					public void onImageLoaded(Drawable d, String url) {
						if (d != null) {
							picture.setImageDrawable(d);
						}
					}
				});
				// load may return the drawable at once. When it returns null, the placeholder
				// shows until the callback sets a non-null drawable.
				if (drawable == null) {
					picture.setImageResource(ResourceUtil.getResId(GameIntroduceActivity.this, "j7_home_page_horizontal", "drawable"));
				} else {
					picture.setImageDrawable(drawable);
				}
			}
		}
	}

	/** 渠道：the build's batch id. */
	final class DeviceInfo {
		String getChannel() {
			return ResourceUtil.getBatchId(GameIntroduceActivity.this);
		}
	}

	/** 分享链接 */
	static final class ShareHelper {
		String shareUrl;

		void setShareUrl(String url) {
			shareUrl = url;
		}
	}

	int resultCode;
	final int successCode = 1;
	/** The description shows this many lines until "more" is tapped. */
	final int lineLimit = 4;
	final int hideWhat = 1;
	final int expandWhat = 2;

	GameInfo gameInfo = new GameInfo();
	DownloadInfo downloadInfo = new DownloadInfo();
	DeviceInfo deviceInfo = new DeviceInfo();
	ShareHelper shareHelper = new ShareHelper();
	PictureGallery pictureGallery;
	DownloadButton downloadButton;
	ImageLoader imageLoader = new ImageLoader();
	Context imageHolder;

	ImageView iconView;
	TextView titleView;
	TextView versionView;
	TextView sizeView;
	EllipsizeText descText;
	View starsView;
	Button hintView;
	View contentLayout;
	TextView loadingView;

	private GameIntroduceMessageHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_ac_game_introduce", "layout"));
		// imageHolder is the Context handed to ImageLoader.load for the screenshots.
		imageHolder = this;
		handler = new GameIntroduceMessageHandler(this);
		iconView = (ImageView) findViewById(ResourceUtil.getResId(this, "j7_imgIcon", "id"));
		titleView = (TextView) findViewById(ResourceUtil.getResId(this, "j7_name", "id"));
		versionView = (TextView) findViewById(ResourceUtil.getResId(this, "j7_version", "id"));
		sizeView = (TextView) findViewById(ResourceUtil.getResId(this, "j7_size", "id"));
		starsView = findViewById(ResourceUtil.getResId(this, "j7_app_heat", "id"));
		pictureGallery = new PictureGallery((LinearLayout) findViewById(ResourceUtil.getResId(this, "j7_pictures", "id")));
		descText = (EllipsizeText) findViewById(ResourceUtil.getResId(this, "j7_desc", "id"));
		descText.setIndexListener(new GameIntroduceLineListener(this));
		hintView = (Button) findViewById(ResourceUtil.getResId(this, "j7_btn_more_desc", "id"));
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postMessage(expandWhat);
			}
		});
		contentLayout = findViewById(ResourceUtil.getResId(this, "j7_intro_content", "id"));
		loadingView = (TextView) findViewById(ResourceUtil.getResId(this, "j7_loading_text", "id"));

		HttpTask task = HttpTask.create(this, AppConfig.SERVER_URL + "method=gameDetail&id="
				+ getIntent().getIntExtra("id", 0));
		task.setShowProgress(false);
		task.start(new GameIntroduceLoadListener(this));
	}

	void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** 加载失败 */
	static void showLoadError(GameIntroduceActivity activity) {
		// Only the loading text changes to the error message; contentLayout is left as it is.
		activity.loadingView.setText(ResourceUtil.getResId(activity, "j7_load_error", "string"));
	}

	static void setDescription(GameIntroduceActivity activity, String desc) {
		activity.descText.setText(desc);
		// The line limit is applied again each time a description is set, so new text always
		// starts collapsed.
		activity.descText.setMaxLines(activity.lineLimit);
	}
}
