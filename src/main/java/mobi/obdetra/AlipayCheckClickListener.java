/*
 * Handles a tap on the custom-amount row's check icon. It clears the invalid-amount state,
 * unchecks every icon recorded in the activity's checkedIcons, starts a new list, and then marks
 * the custom row as the only selection.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

import mobi.quadelia.util.ResourceUtil;

final class AlipayCheckClickListener implements android.view.View.OnClickListener {
    final AlipayAmountAdapter adapter;
    private final AlipayAmountViewHolder views;

    AlipayCheckClickListener(AlipayAmountAdapter adapter, AlipayAmountViewHolder views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.resetAmountInvalid();
        if(adapter.activity.checkedIcons.size() != 0) {
            for(Iterator iterator = adapter.activity.checkedIcons.iterator(); iterator.hasNext(); ((ImageView)iterator.next()).setImageResource(ResourceUtil.getId(adapter.context, "j7_multi_check_1", "drawable"))) { }
            adapter.activity.checkedIcons = new ArrayList();
        }
        // A checkedAmount of 0 matches the "0" item, so a rebuilt list re-checks the custom row,
        // and amount takes the typed text.
        adapter.activity.checkedAmount = 0;
        adapter.activity.amount = adapter.activity.selectedText;
        adapter.activity.customAmountChecked = true;
        views.iconView.setImageResource(ResourceUtil.getId(adapter.context, "j7_multi_check_2", "drawable"));
        adapter.activity.checkedIcons.add(views.iconView);
    }
}
