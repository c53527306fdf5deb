package mobi.obdetra;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MyGameViewHolder {
    public LinearLayout layout4;
    public Button detailsButton;
    public LinearLayout layout2;
    public int appId;
    public ImageView iconView;
    public TextView nameView;
    public Button playButton;
    public Button commentButton;
    public LinearLayout layout1;
    public LinearLayout layout5;
    public Button uninstallButton;
    public LinearLayout layout3;
    public Button shareButton;
    public TextView versionView;
    final ActivityMyGameList list;
    public TextView sizeView;

    public MyGameViewHolder(ActivityMyGameList mygamelist) {
        list = mygamelist;
    }
}
