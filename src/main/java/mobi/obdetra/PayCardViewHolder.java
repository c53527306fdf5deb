/*
 * Holds the three child views of one payment-card row; PayCardAdapter fills them when it inflates
 * the row and reads them back when the row is reused.
 */
package mobi.obdetra;

import android.widget.ImageView;
import android.widget.TextView;

public final class PayCardViewHolder {
	
	final AccountPayByCardActivity activity;
	
	public PayCardViewHolder(AccountPayByCardActivity accountPayByCardActivity){
		super();
		activity = accountPayByCardActivity;
	}
	
	public ImageView cardIcon;
	public TextView cardName;
	public ImageView typeIcon;

}
