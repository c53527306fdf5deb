/*
 * Parses the game detail response and fills the introduce screen from it. A JSON body whose result
 * equals successCode is copied into gameInfo and downloadInfo. These then drive the picture
 * gallery, share URL, download button, saved preferences, icon, text views and star rating, before
 * the content replaces the loading view. A null body, a different result code or a JSON error ends
 * in showLoadError instead.
 */
package mobi.obdetra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.DownloadButton;

import org.json.JSONException;
import org.json.JSONObject;

final class GameIntroduceLoadListener implements TextLoadListener {
  final GameIntroduceActivity activity;
  
  GameIntroduceLoadListener(GameIntroduceActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void textLoaded(String json) {
    try {
      if(json != null) {
        JSONObject o;
        // A body that is not JSON shows the load error and returns here. The outer catch, e.g.
        // for a missing key, shows it too.
        try {
          o = new JSONObject(json);
        } catch (Exception e) {
          ResourceUtil.log("e", "GameIntroduce", "e = " + e.getMessage());
          GameIntroduceActivity.showLoadError(activity);
          return;
        }
        activity.resultCode = ResourceUtil.getJsonInt(o, "result");
        if(activity.resultCode == activity.successCode) {
          // Fields assigned before a failing getString keep their new values, since the catch does
          // not roll them back.
          JSONObject p = o.getJSONObject("data");
          activity.gameInfo.name = p.getString("name");
          activity.gameInfo.desc = p.getString("desc");
          activity.gameInfo.appSize = ResourceUtil.getJsonInt(p, "appSize");
          activity.gameInfo.icon = p.getString("icon");
          activity.gameInfo.heat = ResourceUtil.getJsonInt(p, "heat");
          // The version is read twice: formatted here for display, and raw into downloadInfo below
          // when the key is present.
          activity.gameInfo.version = ResourceUtil.formatVersion(ResourceUtil.getJsonString(p, "version"));
          activity.gameInfo.shareContent = ResourceUtil.getJsonString(p, "shareContent");
          
          // Exactly three pictures are read, from keys pic1 to pic3, each prefixed with IMG_URL. A
          // missing key stops the load through JSONException.
          String[] pictures = new String[3];
          for(int i = 0; i < pictures.length; i++) {
            pictures[i] = AppConfig.IMG_URL + p.getString("pic" + (i + 1));
          }
          activity.pictureGallery.setPictures(pictures);
          
          // downloadInfo reuses values from gameInfo, so it must be filled after them.
          activity.downloadInfo.appId = ResourceUtil.getJsonInt(p, "id");
          activity.downloadInfo.name = activity.gameInfo.name;
          activity.downloadInfo.apkName = AppConfig.MEMORY + "games/" + activity.downloadInfo.name + ".apk";
          activity.downloadInfo.iconUrl = AppConfig.IMG_URL + activity.gameInfo.icon;
          activity.downloadInfo.size = activity.gameInfo.appSize;
          // With these optional keys, grade, apkUrl, version and packageName keep their previous
          // values when the key is absent. The required keys above throw instead.
          if(p.has("heat")) {
            activity.downloadInfo.grade = ResourceUtil.getJsonInt(p, "heat");
          }
          if(p.has("app")) {
            activity.downloadInfo.apkUrl = AppConfig.APP_URL + p.getString("app");
          }
          if(p.has("version")) {
            activity.downloadInfo.version = p.getString("version");
          }
          if(p.has("package")) {
            activity.downloadInfo.packageName = p.getString("package");
          }
          
          // The share URL joins shareContent, PRODUCT, the app id and the channel, e.g. app id 42
          // and channel c give shareContent + PRODUCT + "/s/42/c".
          String url = activity.gameInfo.shareContent 
              + AppConfig.PRODUCT + "/s/" + activity.downloadInfo.appId + "/" + activity.deviceInfo.getChannel();
          activity.shareHelper.setShareUrl(url);
          activity.downloadInfo.shareUrl = url;
          
          // The button is bound only after downloadInfo is complete, because bind receives that
          // object.
          activity.downloadButton = (DownloadButton) activity.findViewById(ResourceUtil.getResId(activity, "j7_action", "id"));
          activity.downloadButton.bind(activity.downloadInfo);
          
          // Each value gets its own edit() and commit(), so each is a separate synchronous write.
          // Together they save the current game's download info under fixed keys.
          SharedPreferences prefs = activity.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
          prefs.edit().putInt("appId", activity.downloadInfo.appId).commit();
          prefs.edit().putString("name", activity.downloadInfo.name).commit();
          prefs.edit().putString("apkName", activity.downloadInfo.apkName).commit();
          prefs.edit().putString("iconUrl", activity.downloadInfo.iconUrl).commit();
          prefs.edit().putInt("size", activity.downloadInfo.size).commit();
          prefs.edit().putInt("grade", activity.downloadInfo.grade).commit();
          prefs.edit().putString("apkUrl", activity.downloadInfo.apkUrl).commit();
          prefs.edit().putString("version", activity.downloadInfo.version).commit();
          prefs.edit().putString("apkPackage", activity.downloadInfo.packageName).commit();
          
          String icoUrl = AppConfig.IMG_URL + activity.gameInfo.icon;
          // A non-null return is shown at once. On null the placeholder shows now, and
          // GameIntroduceImageListener handles the image when loading finishes.
          Drawable icon = activity.imageLoader.load(icoUrl, activity.imageHolder, true, new GameIntroduceImageListener(this));
          if(icon == null) {
            activity.iconView.setImageResource(ResourceUtil.getResId(activity, "j7_holderimage_small", "drawable"));
          } else {
            activity.iconView.setImageDrawable(icon);
          }
          activity.titleView.setText(activity.gameInfo.name);
          // The version resource is a format string that receives the formatted version.
          activity.versionView.setText(String.format(activity.getString(ResourceUtil.getResId(activity, "j7_game_version", "string")), activity.gameInfo.version));
          GameIntroduceActivity.setDescription(activity, activity.gameInfo.desc);
          activity.sizeView.setText(activity.getString(ResourceUtil.getResId(activity, "j7_game_size", "string")) + ResourceUtil.formatSize(activity.gameInfo.appSize));
          // Cases fall through so every star up to the heat level gets filled.
          switch (activity.gameInfo.heat) {
          // For example, heat 3 fills j7_star2, j7_star1 and j7_star0. Values outside 1 to 5 leave
          // every star unchanged.
          case 5:
            ImageView star = (ImageView) activity.starsView.findViewById(ResourceUtil.getResId(activity, "j7_star4", "id"));
            star.setImageResource(ResourceUtil.getResId(activity, "j7_star_all3", "drawable"));
          case 4:
            star = (ImageView) activity.starsView.findViewById(ResourceUtil.getResId(activity, "j7_star3", "id"));
            star.setImageResource(ResourceUtil.getResId(activity, "j7_star_all3", "drawable"));
          case 3:
            star = (ImageView) activity.starsView.findViewById(ResourceUtil.getResId(activity, "j7_star2", "id"));
            star.setImageResource(ResourceUtil.getResId(activity, "j7_star_all3", "drawable"));
          case 2:
            star = (ImageView) activity.starsView.findViewById(ResourceUtil.getResId(activity, "j7_star1", "id"));
            star.setImageResource(ResourceUtil.getResId(activity, "j7_star_all3", "drawable"));
          case 1:
            star = (ImageView) activity.starsView.findViewById(ResourceUtil.getResId(activity, "j7_star0", "id"));
            star.setImageResource(ResourceUtil.getResId(activity, "j7_star_all3", "drawable"));
            break;
          default:
            break;
          }
          
          // The content is shown and the loading view hidden only on this success path. Error
          // paths go through showLoadError.
          activity.contentLayout.setVisibility(LinearLayout.VISIBLE);
          activity.loadingView.setVisibility(LinearLayout.GONE);
        } else {
          GameIntroduceActivity.showLoadError(activity);
        }
      } else {
        GameIntroduceActivity.showLoadError(activity);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      GameIntroduceActivity.showLoadError(activity);
    }
  }
}
