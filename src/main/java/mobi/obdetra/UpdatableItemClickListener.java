package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class UpdatableItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityUpdatableList activity;

    UpdatableItemClickListener(ActivityUpdatableList activityupdatablelist) {
        activity = activityupdatablelist;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent(activity, GameInfoActivity.class);
        UpdatableViewHolder updatableviewholder = (UpdatableViewHolder)view.getTag();
        intent.putExtra("", updatableviewholder.appId);
        intent.putExtra("name", updatableviewholder.nameView.getText());
        activity.startActivity(intent);
    }
}
