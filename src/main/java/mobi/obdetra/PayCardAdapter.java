/*
 * Supplies the rows of the payment-card list from a list of CardInfo objects. Each row shows the
 * card's name, its icon and a badge chosen by its mark type. Rows are reused through a
 * PayCardViewHolder stored as the view tag, so the three child views are looked up once per
 * inflated row.
 */
package mobi.obdetra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.quadelia.model.CardInfo;
import mobi.quadelia.util.ResourceUtil;

final class PayCardAdapter extends BaseAdapter {

	final AccountPayByCardActivity activity;
	
	private Context context; 
    private LayoutInflater inflater; 
    /**
     * Read by position in getView, and its size is the row count, so it must not be null.
     */
    private List cards;
    
    public PayCardAdapter(AccountPayByCardActivity accountPayByCardActivity, Context ctx, List list) { 
    	activity = accountPayByCardActivity;
        this.context = ctx; 
        inflater = LayoutInflater.from(context); 
        this.cards = list; 
   }

	@Override
	public final int getCount() {
		return this.cards.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PayCardViewHolder holder = null;
		if(view==null){
			holder = new PayCardViewHolder(activity);
			// Inflated with a null parent, so the root layout parameters in the cell XML are not
			// applied against the list.
			view = inflater.inflate(ResourceUtil.getId(context, "j7_paycard_list_cell", "layout"), null);
			holder.cardIcon = (ImageView)view.findViewById(ResourceUtil.getId(context, "j7_img_card", "id"));
			holder.cardName = (TextView)view.findViewById(ResourceUtil.getId(context, "j7_txt_cardname", "id"));
			holder.typeIcon = (ImageView)view.findViewById(ResourceUtil.getId(context, "j7_img_type", "id"));
			view.setTag(holder);
		}else{
			holder = (PayCardViewHolder)view.getTag();
		}
		CardInfo cardInfo = (CardInfo)this.cards.get(position);
		holder.cardName.setText(cardInfo.getName());
		// getImgIcon is used directly as a drawable resource id. For the badge, mark type 1 hides
		// it, 2 shows the recommend drawable and 3 shows the hot drawable. Any other value only
		// makes it visible and keeps its current image. Every branch sets visibility, which
		// matters because rows are recycled.
		holder.cardIcon.setImageResource(cardInfo.getImgIcon());
		// 根据渠道类型显示推荐或热门标识
		if (cardInfo.getMarkType() == 1){
			holder.typeIcon.setVisibility(View.GONE);
		} else if (cardInfo.getMarkType() == 2){
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(ResourceUtil.getId(context, "j7_recommand", "drawable"));
		} else if (cardInfo.getMarkType() == 3){
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(ResourceUtil.getId(context, "j7_hot", "drawable"));
		} else {
			holder.typeIcon.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
