/*
 * Opens ActivityArticleDetail for the tapped article, passing its id, its title and the list's
 * current type.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mobi.quadelia.model.Article;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener{
	
	final ActivityArticlesList activity;
	
	ArticleItemClickListener(ActivityArticlesList activityArticlesList){
		super();
		activity = activityArticlesList;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Article article;
		ArrayList articles = activity.articleLoader.getItems();
		// With a header view, position 0 is the header and is ignored, and every other position
		// shifts down by one; for example, position 3 reads articles.get(2).
		if (activity.hasHeader){
			if (position == 0){
				return;
			}
			article = (Article)articles.get(position-1);
		} else {
			article = (Article)articles.get(position);
		}
		
		Intent intent = new Intent(activity, ActivityArticleDetail.class);
		intent.putExtra("articleId", article.id);
		intent.putExtra("articleType", activity.currentType);
		intent.putExtra("articleName", article.title);
		activity.startActivity(intent);
	}
}
