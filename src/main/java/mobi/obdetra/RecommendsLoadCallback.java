package mobi.obdetra;

import mobi.quadelia.gallery.GalleryAdapter;
import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.model.RecommendItem;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CircleFlowIndicator;
import mobi.quadelia.widget.ViewFlow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecommendsLoadCallback implements TextLoadListener {
    final ActivityRecommendsList activity;

    RecommendsLoadCallback(ActivityRecommendsList activityrecommendslist) {
        activity = activityrecommendslist;
    }

    @Override
    public final void textLoaded(String text) {
        if (text == null) {
            return;
        }
        try {
            RecommendItem recommenditem[] = new RecommendItem[3];
            JSONArray jsonarray = (new JSONObject(text)).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < recommenditem.length; i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                recommenditem[i] = new RecommendItem();
                recommenditem[i].iconUrl = (new StringBuilder()).append(AppConfig.IMG_URL).append(jsonobject.getString("icon")).toString();
                recommenditem[i].name = jsonobject.getString("name");
                recommenditem[i].gameId = jsonobject.getInt("");
            }
            String iconUrls[] = new String[recommenditem.length];
            int gameIds[] = new int[recommenditem.length];
            String names[] = new String[recommenditem.length];
            for (int i = 0; i < recommenditem.length; i++) {
                iconUrls[i] = recommenditem[i].iconUrl;
                gameIds[i] = recommenditem[i].gameId;
                names[i] = recommenditem[i].name;
            }
            activity.viewFlow = (ViewFlow)activity.headerView.findViewById(ResourceUtil.getId(activity, "j7_viewflow", ""));
            activity.flowIndicator = (CircleFlowIndicator)activity.headerView.findViewById(ResourceUtil.getId(activity, "j7_viewflowindic", ""));
            activity.viewFlow.setItemCount(gameIds.length);
            activity.viewFlow.setFlowIndicator(activity.flowIndicator);
            activity.viewFlow.prepareLayout();
            activity.viewFlow.setAdapter(new GalleryAdapter(activity.context, iconUrls, gameIds, names));
            activity.viewFlow.setSelection(15501);
            activity.showHeader();
            activity.viewFlow.startAutoFlow();
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
