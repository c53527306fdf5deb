package mobi.obdetra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    private List items;

    public AlipayAmountAdapter(ChargeAlipayFormByUserActivity chargealipayformbyuseractivity, Context context, List list) {
        activity = chargealipayformbyuseractivity;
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
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ChargeFormViews chargeformviews = new ChargeFormViews(activity, (byte)0);
        view = inflater.inflate(ResourceUtil.getId(viewgroup.getContext(), "j7_alipay_list_cell", "layout"), null);
        chargeformviews.titleView = (TextView)view.findViewById(ResourceUtil.getId(viewgroup.getContext(), "j7_radio1", ""));
        chargeformviews.iconView = (ImageView)view.findViewById(ResourceUtil.getId(viewgroup.getContext(), "j7_image1", ""));
        chargeformviews.amountInput = (EditText)view.findViewById(ResourceUtil.getId(viewgroup.getContext(), "j7_editText", ""));
        chargeformviews.payButton = (Button)view.findViewById(ResourceUtil.getId(viewgroup.getContext(), "j7_recharge_amount", ""));
        chargeformviews.balanceView = (TextView)view.findViewById(ResourceUtil.getId(viewgroup.getContext(), "j7_max_money", ""));
        view.setTag(chargeformviews);
        if(((String)items.get(i)).equals("0")) {
            chargeformviews.titleView.setVisibility(4);
            chargeformviews.amountInput.setVisibility(0);
            if(!"".equals(activity.selectedText)) {
                if(activity.pending)
                    chargeformviews.balanceView.setVisibility(0);
                chargeformviews.amountInput.setText(activity.selectedText);
            }
            chargeformviews.iconView.setOnClickListener(new AlipayCheckClickListener(this, chargeformviews));
            chargeformviews.amountInput.addTextChangedListener(new ChargeAmountWatcher(this, chargeformviews));
            chargeformviews.amountInput.requestFocus();
            activity.getWindow().setSoftInputMode(3);
        } else
        if(((String)items.get(i)).equals("button")) {
            chargeformviews.titleView.setVisibility(4);
            chargeformviews.payButton.setVisibility(0);
            chargeformviews.payButton.setOnClickListener(new ChargeSubmitClickListener(this));
        } else {
            chargeformviews.titleView.setText((new StringBuilder()).append((String)items.get(i)).append("").toString());
        }
        if(!((String)items.get(i)).equals("button") && Integer.parseInt((String)items.get(i)) == activity.selectedIndex) {
            chargeformviews.iconView.setImageResource(ResourceUtil.getId(context, "j7_multi_check_2", "drawable"));
            activity.pendingList.add(chargeformviews.iconView);
        }
        return view;
    }
}
