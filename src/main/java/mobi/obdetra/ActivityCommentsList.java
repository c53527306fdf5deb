/*
 * Lists comments for one item id, paged by a CommentListLoader through a CommentListAdapter that
 * also handles scrolling. Type 1, as sent by ActivityArticleDetail, shows a title bar with the
 * article name, a back button and a comment button; other types hide the title layout. On each
 * resume, a "refreshCommentList" flag in shared preferences is read and cleared, and when it was
 * set the adapter is reset and the loader reloaded.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import mobi.quadelia.account.CommentListLoader;
import mobi.quadelia.net.ImageLoader;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;

/**
 * 游戏评论列表界面
 * 
 */
public class ActivityCommentsList extends Activity implements View.OnClickListener {
    CommentListLoader commentLoader;
    Context context;
    long lastClickTime = 0;
    int articleId;
    String articleName;
    ImageLoader imageLoader = new ImageLoader();

    private int hiddenVisibility = View.GONE;
    private CommentListAdapter commentAdapter;

    @Override
    public void onClick(View view) {
        // Only the back button is routed here; the comment button has its own
        // CommentsClickListener.
        int id = view.getId();
        if (id == ResourceUtil.getResourceId(ActivityCommentsList.this, "j7_btn_back", "id")) {
            finish();
        } 
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "j7_ac_comment_list", "layout"));
        context = this;
        int type = getIntent().getIntExtra("type", 0);
        articleId = getIntent().getIntExtra("id", 0);
        // Type 1 shows the j7_comment bar and uses the "name" extra as the title; articleName
        // stays null for other types.
        if(type == 1) {
        	RelativeLayout titleView = (RelativeLayout) findViewById(ResourceUtil.getResourceId(
        			ActivityCommentsList.this, "j7_comment", "id"));
        	titleView.setVisibility(View.VISIBLE);
            articleName = getIntent().getStringExtra("name");    
            Button commentButton = (Button) findViewById(ResourceUtil.getResourceId(this,
            		"j7_btn_comment", "id"));
            commentButton.setOnClickListener(new CommentsClickListener(this));
            Button backButton = (Button) findViewById(ResourceUtil.getResourceId(this, "j7_btn_back",
            		"id"));
            backButton.setOnClickListener(this);
            MarqueeTextView titlesView = (MarqueeTextView) findViewById(ResourceUtil.getResourceId(this,
        			"j7_catalog_name", "id"));
            titlesView.setText(articleName);
        } else {
        	// Other types hide the j7_title layout instead, and the back and comment buttons get
        	// no listeners.
        	RelativeLayout titleView = (RelativeLayout) findViewById(ResourceUtil.getResourceId(
        			ActivityCommentsList.this, "j7_title", "id"));
        	titleView.setVisibility(View.GONE);
        }

        ListView listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));

        // The loader is created with the same type and id, so it knows which set of comments to
        // page through.
        commentLoader = new CommentListLoader(this, type, articleId);
        commentAdapter = new CommentListAdapter(this, listView, this,
                ResourceUtil.getResourceId(this, "j7_loading", "layout"),
                ResourceUtil.getResourceId(this, "j7_reloading", "layout"), commentLoader);

        listView.setSelected(false);
        listView.setDividerHeight(5);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(commentAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, finishes this activity, and false is returned.
        switch (keyCode) {
        default:
        	finish();
            break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("egame_preference", MODE_PRIVATE);
        if (sp.getBoolean("refreshCommentList", false)) {
            // The flag is cleared before reloading, so one request to refresh triggers exactly one
            // reload; commit writes it synchronously.
            sp.edit().putBoolean("refreshCommentList", false).commit();
            // 重新加载评论列表
            commentAdapter.reset();
            commentLoader.reload();
        }
    }

}
