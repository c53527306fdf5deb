/*
 * Builds the rows of a charge-amount list, where each string in the shared item list becomes one
 * row whose layout depends on its value. A value of "0" gives an editable custom-amount row,
 * "button" gives a submit row, and any other value is shown as a fixed amount. Rows read the
 * activity's selectedText, overLimit and checkedAmount. Checked icons are added to the activity's
 * checkedIcons list, which both click listeners later clear.
 */
package mobi.obdetra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.quadelia.util.ResourceUtil;

final class AlipayAmountAdapter extends BaseAdapter {
    final ChargeAlipayFormByUserActivity activity;
    Context context;
    private LayoutInflater inflater;
    /**
     * Every element is cast to String, and every element other than "button" must parse as an int,
     * because getView compares it with checkedAmount.
     */
    private List items;

    public AlipayAmountAdapter(ChargeAlipayFormByUserActivity activity, Context context, List list) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is ignored, so each call makes a new holder and inflates a
        // fresh row.
        AlipayAmountViewHolder holder = new AlipayAmountViewHolder(activity);
        view = inflater.inflate(ResourceUtil.getId(parent.getContext(), "j7_alipay_list_cell", "layout"), null);
        holder.titleView = (TextView)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_radio1", ""));
        holder.iconView = (ImageView)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_image1", ""));
        holder.amountInput = (EditText)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_editText", ""));
        holder.payButton = (Button)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_recharge_amount", ""));
        holder.maxAmountView = (TextView)view.findViewById(ResourceUtil.getId(parent.getContext(), "j7_max_money", ""));
        view.setTag(holder);
        // The "0" entry is the custom-amount row: its title is hidden and the text field is shown
        // in its place.
        if(((String)items.get(position)).equals("0")) {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.amountInput.setVisibility(View.VISIBLE);
            // A previously typed custom amount is restored, and the max-amount warning appears
            // only when the activity has flagged it as over the limit.
            if(!"".equals(activity.selectedText)) {
                if(activity.overLimit)
                    holder.maxAmountView.setVisibility(View.VISIBLE);
                holder.amountInput.setText(activity.selectedText);
            }
            // Tapping the check icon selects the custom amount, and the watcher tracks edits to
            // the typed value.
            holder.iconView.setOnClickListener(new AlipayCheckClickListener(this, holder));
            holder.amountInput.addTextChangedListener(new ChargeAmountWatcher(this, holder));
            holder.amountInput.requestFocus();
            // The field takes focus, but the soft keyboard is kept hidden until the user taps it.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else
        if(((String)items.get(position)).equals("button")) {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setOnClickListener(new ChargeSubmitClickListener(this));
        } else {
            holder.titleView.setText((new StringBuilder()).append((String)items.get(position)).append("").toString());
        }
        // For the "0" row, parseInt gives 0, so that row is checked when checkedAmount is 0, which
        // AlipayCheckClickListener sets. For example, items ["10","0","button"] with checkedAmount
        // 10 check only the first row, and its icon is recorded so a later tap can uncheck it.
        if(!((String)items.get(position)).equals("button") && Integer.parseInt((String)items.get(position)) == activity.checkedAmount) {
            holder.iconView.setImageResource(ResourceUtil.getId(context, "j7_multi_check_2", "drawable"));
            activity.checkedIcons.add(holder.iconView);
        }
        return view;
    }
}
