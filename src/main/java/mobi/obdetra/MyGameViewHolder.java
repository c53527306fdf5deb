/*
 * Holds the views and app id of one row in the installed games list, so listeners such as
 * GameInfoClickListener can reach them through the view tag. It also keeps the list activity that
 * owns the row.
 */
package mobi.obdetra;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MyGameViewHolder {
    public LinearLayout commentLayout;
    public Button detailsButton;
    public LinearLayout detailsLayout;
    /**
     * appId identifies the row's app and is the value GameInfoClickListener sends to the info
     * screen.
     */
    public int appId;
    public ImageView iconView;
    public TextView nameView;
    public Button playButton;
    public Button commentButton;
    public LinearLayout playLayout;
    public LinearLayout uninstallLayout;
    public Button uninstallButton;
    public LinearLayout shareLayout;
    public Button shareButton;
    public TextView versionView;
    final ActivityMyGameList activity;
    public TextView sizeView;

    public MyGameViewHolder(ActivityMyGameList activityMyGameList) {
        activity = activityMyGameList;
    }
}
