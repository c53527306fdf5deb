package mobi.obdetra;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MyGameViewHolder {
    public LinearLayout deleteLayout;
    public Button deleteButton;
    public LinearLayout detailLayout;
    public int gameId;
    public ImageView iconView;
    public TextView name;
    public Button openButton;
    public Button removeButton;
    public LinearLayout removeLayout;
    public LinearLayout uninstallLayout;
    public Button uninstallButton;
    public LinearLayout updateLayout;
    public Button updateButton;
    public TextView versionView;
    final ActivityMyGameList list;
    public TextView sizeView;

    public MyGameViewHolder(ActivityMyGameList mygamelist) {
        list = mygamelist;
    }
}
