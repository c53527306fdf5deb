/*
 * Binds installed-game rows from a cursor. newView inflates a row and stores a MyGameViewHolder of
 * its views as the tag, and bindView fills that holder from the cursor's appId, name, size,
 * version, _package and iconUrl columns. Each row has an action panel whose open or closed state
 * is shared with the activity through expanded, expandedPosition and expandedLayout, the same
 * fields that MyGameItemClickListener changes. Every bind attaches new click listeners to the
 * panel's layouts and buttons and requests the icon through the activity's imageLoader, with an
 * InstalledImageCallback that finds the icon again by its URL tag.
 */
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

public final class InstalledGameAdapter
  extends CursorAdapter
{
  /**
   * Shared with every listener created here; holds the panel state, selectedAppId and imageLoader.
   */
  final ActivityMyGameList activity;
  private Cursor cursor;
  private Context context;
  /**
   * InstalledImageCallback searches this list for the icon whose tag matches a loaded URL.
   */
  ListView listView;
  
  public InstalledGameAdapter(ActivityMyGameList activityMyGameList, ListView listView, Context context, Cursor cursor)
  {
    // With false, the adapter does not requery the cursor by itself when the data changes.
    super(context, cursor, false);
    this.activity = activityMyGameList;
    this.cursor = cursor;
    this.context = context;
    this.listView = listView;
  }
  
  @Override
  public final void bindView(View view, Context context, Cursor cursor)
  {
    // newView set this tag, so every view passed here already carries its holder.
    MyGameViewHolder holder = (MyGameViewHolder)view.getTag();
    // Columns are looked up by name on each bind, so the cursor must contain every column named
    // here.
    holder.appId = cursor.getInt(cursor.getColumnIndex("appId"));
    holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
    holder.sizeView.setText(ResourceUtil.formatSize(cursor.getInt(cursor.getColumnIndex("size"))));
    holder.versionView.setText("v" + cursor.getString(cursor.getColumnIndex("version")));
    // A recycled row shows its panel open only at the tracked position, and then becomes the
    // tracked layout.
    LinearLayout panel = (LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_linearLayout", "id"));
    boolean panelOpen = (this.activity.expanded) && (this.activity.expandedPosition == cursor.getPosition());
    // For example, with expanded true and expandedPosition 3, only the row bound at cursor
    // position 3 shows its panel; every other row is set to GONE, which clears any state left over
    // from recycling.
    panel.setVisibility(panelOpen ? View.VISIBLE : View.GONE);
    if (panelOpen) {
      this.activity.expandedLayout = panel;
    }
    // playLayout and playButton are tagged with the package name String. The other layouts and
    // buttons are tagged with the holder, and each listener casts the tag to match.
    holder.playLayout.setTag(cursor.getString(cursor.getColumnIndex("_package")));
    // New listeners are created on each bind and replace the previous ones on a recycled view.
    holder.playLayout.setOnClickListener(new PackageClickListener(this));
    holder.playButton.setTag(cursor.getString(cursor.getColumnIndex("_package")));
    holder.playButton.setOnClickListener(new StartGameListener(this));
    holder.detailsLayout.setTag(holder);
    holder.detailsLayout.setOnClickListener(new GameDetailsListener(this));
    holder.detailsButton.setTag(holder);
    holder.detailsButton.setOnClickListener(new GameInfoClickListener(this));
    holder.shareLayout.setTag(holder);
    holder.shareLayout.setOnClickListener(new ShareLayoutClickListener(this));
    holder.shareButton.setTag(holder);
    holder.shareButton.setOnClickListener(new ShareButtonClickListener(this));
    holder.commentLayout.setTag(holder);
    holder.commentLayout.setOnClickListener(new CommentLayoutClickListener(this));
    holder.commentButton.setTag(holder);
    holder.commentButton.setOnClickListener(new CommentButtonClickListener(this));
    holder.uninstallLayout.setTag(holder);
    holder.uninstallLayout.setOnClickListener(new UninstallLayoutClickListener(this));
    holder.uninstallButton.setTag(holder);
    holder.uninstallButton.setOnClickListener(new UninstallClickListener(this));
    String iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
    // InstalledImageCallback finds this view by the URL tag. A drawable returned at once is shown
    // now; otherwise the placeholder stays until the callback runs.
    holder.iconView.setTag(iconUrl);
    // The context passed to bindView goes to the loader, while resource ids are resolved against
    // the activity.
    Drawable drawable = this.activity.imageLoader.loadDrawable(iconUrl, context, true, new InstalledImageCallback(this));
    if (drawable == null) {
      holder.iconView.setImageResource(ResourceUtil.getResourceId(this.activity, "j7_holderimage_small", "drawable"));
    } else {
      holder.iconView.setImageDrawable(drawable);
    }
  }
  
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    // Inflated with the parent for layout parameters but not attached; the list attaches it.
    View view = this.activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(this.activity, "j7_installed_item", "layout"), parent, false);
    MyGameViewHolder holder = new MyGameViewHolder(this.activity);
    holder.nameView = ((TextView)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_name", "id")));
    holder.iconView = ((ImageView)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_icon", "id")));
    holder.sizeView = ((TextView)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_app_size", "id")));
    holder.versionView = ((TextView)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_app_cur_version", "id")));
    // The five linearLayout ids are the panel's clickable areas; each one pairs with one of the
    // five buttons below and gets a matching listener in bindView.
    holder.playLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout1", "id")));
    holder.detailsLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout2", "id")));
    holder.shareLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout3", "id")));
    holder.commentLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout4", "id")));
    holder.uninstallLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.activity, "linearLayout5", "id")));
    holder.playButton = ((Button)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_play", "id")));
    holder.detailsButton = ((Button)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_details", "id")));
    holder.shareButton = ((Button)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_share", "id")));
    holder.commentButton = ((Button)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_comment", "id")));
    holder.uninstallButton = ((Button)view.findViewById(ResourceUtil.getResourceId(this.activity, "j7_game_uninstall", "id")));
    // bindView relies on the holder being stored as this tag.
    view.setTag(holder);
    return view;
  }
}
