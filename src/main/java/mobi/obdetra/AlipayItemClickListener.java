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

    AlipayItemClickListener(ChargeAlipayFormByUserActivity chargealipayformbyuseractivity) {
        activity = chargealipayformbyuseractivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        activity.submitted = false;
        activity.resetAmountInvalid();
        ChargeFormViews chargeformviews = new ChargeFormViews(activity, (byte)0);
        if(activity.pendingList.size() != 0) {
            for(Iterator iterator = activity.pendingList.iterator(); iterator.hasNext(); ((ImageView)iterator.next()).setImageResource(ResourceUtil.getId(adapterview.getContext(), "j7_multi_check_1", "drawable"))) { }
            activity.pendingList = new ArrayList();
        }
        chargeformviews.titleView = (TextView)view.findViewById(ResourceUtil.getId(adapterview.getContext(), "j7_radio1", ""));
        chargeformviews.iconView = (ImageView)view.findViewById(ResourceUtil.getId(adapterview.getContext(), "j7_image1", ""));
        chargeformviews.iconView.setImageResource(ResourceUtil.getId(adapterview.getContext(), "j7_multi_check_2", "drawable"));
        activity.amount = (String)activity.items.get(position);
        String title = chargeformviews.titleView.getText().toString();
        activity.selectedIndex = Integer.parseInt(title.substring(0, title.indexOf("")));
        activity.pendingList.add(chargeformviews.iconView);
    }
}
