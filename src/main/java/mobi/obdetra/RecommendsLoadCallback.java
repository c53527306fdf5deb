/*
 * Turns the loaded recommendations JSON into the header gallery. It reads the first three entries
 * of data.list into RecommendItem objects and splits them into parallel arrays of icon URLs, game
 * ids and names for a GalleryAdapter on the header's ViewFlow. The flow is then wired to its
 * circle indicator, laid out, positioned, shown and set to auto-advance. Null text is ignored, and
 * any exception is printed and stops the setup at that point.
 */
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

    RecommendsLoadCallback(ActivityRecommendsList activityRecommendsList) {
        activity = activityRecommendsList;
    }

    @Override
    public final void textLoaded(String text) {
        if (text == null) {
            return;
        }
        try {
            // Exactly three items are read, so a list with fewer entries makes getJSONObject throw
            // JSONException and the header is not set up.
            RecommendItem items[] = new RecommendItem[3];
            JSONArray list = (new JSONObject(text)).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < items.length; i++) {
                JSONObject item = list.getJSONObject(i);
                items[i] = new RecommendItem();
                // Each icon path from the JSON is appended to AppConfig.IMG_URL to form the full
                // URL.
                items[i].iconUrl = AppConfig.IMG_URL + item.getString("icon");
                items[i].name = item.getString("name");
                items[i].gameId = item.getInt("");
            }
            // The parallel arrays keep index i pointing at the same game across icons, ids and
            // names.
            String iconUrls[] = new String[items.length];
            int gameIds[] = new int[items.length];
            String names[] = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                iconUrls[i] = items[i].iconUrl;
                gameIds[i] = items[i].gameId;
                names[i] = items[i].name;
            }
            activity.viewFlow = (ViewFlow)activity.headerView.findViewById(ResourceUtil.getId(activity, "j7_viewflow", ""));
            activity.flowIndicator = (CircleFlowIndicator)activity.headerView.findViewById(ResourceUtil.getId(activity, "j7_viewflowindic", ""));
            activity.viewFlow.setItemCount(gameIds.length);
            activity.viewFlow.setFlowIndicator(activity.flowIndicator);
            activity.viewFlow.prepareLayout();
            activity.viewFlow.setAdapter(new GalleryAdapter(activity.context, iconUrls, gameIds, names));
            activity.viewFlow.setSelection(15501);
            activity.showHeader();
            // Auto-advance starts only after the header has been shown.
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
