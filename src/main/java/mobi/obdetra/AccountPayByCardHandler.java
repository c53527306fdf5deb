/*
 * Runs the pay-by-card screen's UI updates for codes posted by the card-list loader: code 9 fills
 * the list, msgShowLastCharge shows the last-charge prompt, and msgLoadFailed shows the refresh
 * button. Code 9 is a fixed value shared with AccountPayByCardCallback.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class AccountPayByCardHandler extends Handler {
	final AccountPayByCardActivity activity;

	AccountPayByCardHandler(AccountPayByCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 9) {
			this.activity.cardList.setVisibility(View.VISIBLE);
			this.activity.cardList.setSelector(ResourceUtil.getResourceId(this.activity.context, "j7_articlelist_selector_background", "drawable"));

			this.activity.setCardItemClickListener();

			// Each load builds a new PayCardAdapter over cardItems.
			this.activity.cardList.setAdapter(new PayCardAdapter(this.activity, this.activity.context, this.activity.cardItems));
			this.activity.loadingDialog.dismiss();
			// hasLastCardMatch is read after loadLastCharge so it reflects this list.
			this.activity.loadLastCharge(this.activity.cardItems);
			if (this.activity.hasLastCardMatch) {
				// Showing the last charge is delayed by delayMillis and comes back through this
				// handler under msgShowLastCharge.
				this.activity.sendHandlerMessageDelayed(this.activity.msgShowLastCharge, this.activity.delayMillis);
			}
		}
		else if (msg.what == this.activity.msgShowLastCharge) {
			this.activity.showLastCharge();
		}
		else if (msg.what == this.activity.msgLoadFailed) {
			this.activity.refreshButton.setVisibility(View.VISIBLE);
			// The dialog is dismissed only when it is present and showing.
			if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
				this.activity.loadingDialog.dismiss();
			}
		}
	}
}
