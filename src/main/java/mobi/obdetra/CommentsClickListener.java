/*
 * Opens GameCommentActivity for the article shown in ActivityCommentsList, with type fixed at 1,
 * and ignores taps that ResourceUtil.isFastClick reports as too close to activity.lastClickTime.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class CommentsClickListener implements View.OnClickListener {
	
	final ActivityCommentsList activity;
	
	CommentsClickListener(ActivityCommentsList activityCommentsList){
		super();
		activity = activityCommentsList;
	}
	
	@Override
	public final void onClick(View v) {
		if (ResourceUtil.isFastClick(activity.lastClickTime, System.currentTimeMillis())){
			return;
		}
		// Only accepted taps move lastClickTime forward.
		activity.lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent(activity, GameCommentActivity.class);
		intent.putExtra("id", activity.articleId);
		intent.putExtra("name", activity.articleName);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}

}
