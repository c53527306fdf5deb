/*
 * Handles a tap on a fixed-amount row. It clears the custom selection and the invalid-amount
 * state, unchecks the icons in checkedIcons, checks the tapped row's icon and records the chosen
 * amount on the activity.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import mobi.quadelia.util.ResourceUtil;

final class AlipayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChargeAlipayFormByUserActivity activity;

    AlipayItemClickListener(ChargeAlipayFormByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.customAmountChecked = false;
        activity.resetAmountInvalid();
        // This holder only gathers the tapped row's views and is not stored as the row's tag.
        AlipayAmountViewHolder holder = new AlipayAmountViewHolder(activity);
        if(activity.checkedIcons.size() != 0) {
            for(Iterator iterator = activity.checkedIcons.iterator(); iterator.hasNext(); ((ImageView)iterator.next()).setImageResource(ResourceUtil.getId(parent.getContext(), "j7_multi_check_1", "drawable"))) { }
            activity.checkedIcons = new ArrayList();
        }
        holder.titleView = (TextView)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_radio1", ""));
        holder.iconView = (ImageView)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_image1", ""));
        holder.iconView.setImageResource(ResourceUtil.getId(parent.getContext(), "j7_multi_check_2", "drawable"));
        // amount comes from the shared items list at the tapped position, while checkedAmount is
        // parsed from the row's title text.
        activity.amount = (String)activity.items.get(position);
        String title = holder.titleView.getText().toString();
        activity.checkedAmount = Integer.parseInt(title.substring(0, title.indexOf("")));
        // Recording the icon lets the next selection, fixed or custom, uncheck it.
        activity.checkedIcons.add(holder.iconView);
    }
}
