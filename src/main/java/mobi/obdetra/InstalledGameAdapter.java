package mobi.obdetra;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mobi.quadelia.util.ResourceUtil;

/**
 * Cursor adapter for installed games. The cursor must supply the columns appId, name, size,
 * version, _package and iconUrl.
 */
public final class InstalledGameAdapter
  extends CursorAdapter
{
  final ActivityMyGameList activity;
  private Cursor cursor;
  private Context context;
  ListView listView;
  
  public InstalledGameAdapter(ActivityMyGameList paramActivityMyGameList, ListView paramListView, Context paramContext, Cursor paramCursor)
  {
    // With autoRequery false, the cursor is not requeried when its content changes.
    super(paramContext, paramCursor, false);
    this.activity = paramActivityMyGameList;
    this.cursor = paramCursor;
    this.context = paramContext;
    this.listView = paramListView;
  }
  
  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    // The holder comes from the tag set in newView, so every bound row must have been built there.
    MyGameViewHolder localMyGameViewHolder = (MyGameViewHolder)paramView.getTag();
    localMyGameViewHolder.appId = paramCursor.getInt(paramCursor.getColumnIndex("appId"));
    String str1 = paramCursor.getString(paramCursor.getColumnIndex("name"));
    localMyGameViewHolder.nameView.setText(str1);
    localMyGameViewHolder.sizeView.setText(ResourceUtil.formatSize(paramCursor.getInt(paramCursor.getColumnIndex("size"))));
    String str2 = paramCursor.getString(paramCursor.getColumnIndex("version"));
    localMyGameViewHolder.versionView.setText("v" + str2);
    // A recycled row shows its panel open only at the tracked position, and then becomes the
    // tracked layout.
    LinearLayout localLinearLayout = (LinearLayout)paramView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_linearLayout", "id"));
    boolean bool = (this.activity.expanded) && (this.activity.expandedPosition == paramCursor.getPosition());
    localLinearLayout.setVisibility(bool ? 0 : 8);
    if (bool) {
      this.activity.expandedLayout = localLinearLayout;
    }
    // playLayout and playButton are tagged with the package name String. The other layouts and
    // buttons are tagged with the holder, and each listener casts the tag to match.
    localMyGameViewHolder.playLayout.setTag(paramCursor.getString(paramCursor.getColumnIndex("_package")));
    // New listener objects are created on every bind, and each replaces the one set on the
    // previous bind of this recycled row.
    localMyGameViewHolder.playLayout.setOnClickListener(new PackageClickListener(this));
    localMyGameViewHolder.playButton.setTag(paramCursor.getString(paramCursor.getColumnIndex("_package")));
    localMyGameViewHolder.playButton.setOnClickListener(new StartGameListener(this));
    localMyGameViewHolder.detailsLayout.setTag(localMyGameViewHolder);
    localMyGameViewHolder.detailsLayout.setOnClickListener(new GameDetailsListener(this));
    localMyGameViewHolder.detailsButton.setTag(localMyGameViewHolder);
    localMyGameViewHolder.detailsButton.setOnClickListener(new GameInfoClickListener(this));
    localMyGameViewHolder.shareLayout.setTag(localMyGameViewHolder);
    localMyGameViewHolder.shareLayout.setOnClickListener(new ShareLayoutClickListener(this));
    localMyGameViewHolder.shareButton.setTag(localMyGameViewHolder);
    localMyGameViewHolder.shareButton.setOnClickListener(new ShareButtonClickListener(this));
    localMyGameViewHolder.commentLayout.setTag(localMyGameViewHolder);
    localMyGameViewHolder.commentLayout.setOnClickListener(new CommentLayoutClickListener(this));
    localMyGameViewHolder.commentButton.setTag(localMyGameViewHolder);
    localMyGameViewHolder.commentButton.setOnClickListener(new CommentButtonClickListener(this));
    localMyGameViewHolder.uninstallLayout.setTag(localMyGameViewHolder);
    localMyGameViewHolder.uninstallLayout.setOnClickListener(new UninstallLayoutClickListener(this));
    localMyGameViewHolder.uninstallButton.setTag(localMyGameViewHolder);
    localMyGameViewHolder.uninstallButton.setOnClickListener(new UninstallClickListener(this));
    String str3 = paramCursor.getString(paramCursor.getColumnIndex("iconUrl"));
    // The icon is tagged with its URL so InstalledImageCallback can find the row by the URL it
    // receives.
    localMyGameViewHolder.iconView.setTag(str3);
    InstalledImageCallback localInstalledImageCallback = new InstalledImageCallback(this);
    Drawable localDrawable = this.activity.imageLoader.loadDrawable(str3, paramContext, true, localInstalledImageCallback);
    if (localDrawable == null) {
      localMyGameViewHolder.iconView.setImageResource(ResourceUtil.getResourceId(this.activity, "j7_holderimage_small", "drawable"));
    } else {
      localMyGameViewHolder.iconView.setImageDrawable(localDrawable);
    }
  }
  
  @Override
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    // View lookups happen once per inflated row; bindView only fills in data.
    View localView = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(this.activity, "j7_installed_item", "layout"), paramViewGroup, false);
    MyGameViewHolder localMyGameViewHolder = new MyGameViewHolder(this.activity);
    localMyGameViewHolder.nameView = ((TextView)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_name", "id")));
    localMyGameViewHolder.iconView = ((ImageView)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_icon", "id")));
    localMyGameViewHolder.sizeView = ((TextView)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_app_size", "id")));
    localMyGameViewHolder.versionView = ((TextView)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_app_cur_version", "id")));
    // These five ids have no j7_ prefix, so the layout must use exactly the names linearLayout1 to
    // linearLayout5.
    localMyGameViewHolder.playLayout = ((LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout1", "id")));
    localMyGameViewHolder.detailsLayout = ((LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout2", "id")));
    localMyGameViewHolder.shareLayout = ((LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout3", "id")));
    localMyGameViewHolder.commentLayout = ((LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout4", "id")));
    localMyGameViewHolder.uninstallLayout = ((LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout5", "id")));
    localMyGameViewHolder.playButton = ((Button)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_play", "id")));
    localMyGameViewHolder.detailsButton = ((Button)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_details", "id")));
    localMyGameViewHolder.shareButton = ((Button)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_share", "id")));
    localMyGameViewHolder.commentButton = ((Button)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_comment", "id")));
    localMyGameViewHolder.uninstallButton = ((Button)localView.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_uninstall", "id")));
    localView.setTag(localMyGameViewHolder);
    return localView;
  }
}
