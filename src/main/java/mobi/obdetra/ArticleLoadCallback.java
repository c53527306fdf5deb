/*
 * Parses the JSON text for the recommended articles and fills the header's view flipper with their
 * icons, ids and titles. The text must hold an object whose "data" object contains a "list" array,
 * and each icon path gets AppConfig.IMG_URL prefixed.
 */
package mobi.obdetra;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.model.Article;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.ViewFlipperLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArticleLoadCallback implements TextLoadListener {
	final ActivityArticlesList activity;
	
	ArticleLoadCallback(ActivityArticlesList activityArticlesList){
		super();
		activity = activityArticlesList;
	}
	
	@Override
	public final void textLoaded(String text) {
		// A null text leaves the header untouched.
		if(text != null){
			try{
				JSONObject obj = new JSONObject(text);
				JSONObject data = obj.getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				// Exactly three entries are read and any further entries are ignored. A list with
				// fewer than three entries, or an entry without icon, title or id, throws
				// JSONException, which is printed and leaves the flipper unchanged.
				Article[] articles = new Article[3];
				for(int i=0;i<articles.length;i++){
					JSONObject article = list.getJSONObject(i);
					articles[i] = new Article();
					articles[i].iconUrl = AppConfig.IMG_URL + article.getString("icon");
					articles[i].title = article.getString("title");
					articles[i].id = article.getInt("id");
				}
				
				
				String[] icons = new String[articles.length];
				int[] ids = new int[articles.length];
				String[] describes = new String[articles.length];
				// The articles are split into parallel arrays, so index i in icons, ids and
				// describes refers to the same article.
				for(int i=0;i<articles.length;i++){
					icons[i] = articles[i].iconUrl;
					ids[i] = articles[i].id;
					describes[i] = articles[i].title;
				}
				ViewFlipperLayout container = (ViewFlipperLayout) activity.headerView.findViewById(ResourceUtil.getId(activity.context, "j7_recommend_viewflipper", "id"));
				container.setItems(icons, ids, activity.currentType, describes);
			}catch(JSONException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}

}
