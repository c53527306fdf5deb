/*
 * Parses the card-list response for the pay-by-card screen into CardInfo items, joining each entry
 * with the activity's per-card name, limit, format and icon tables. On success it signals the
 * activity handler with code 9; on null or malformed content it signals msgLoadFailed and shows a
 * network error toast.
 */
package mobi.obdetra;

import android.widget.Toast;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.model.CardInfo;
import mobi.quadelia.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountPayByCardCallback implements TextLoadListener {
	final AccountPayByCardActivity activity;

	AccountPayByCardCallback(AccountPayByCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void textLoaded(String content) {
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				JSONObject dataObject = jsonObject.getJSONObject("data");
				JSONArray dataList = dataObject.getJSONArray("list");
				// cardCount holds the list length and bounds the loop.
				this.activity.cardCount = dataList.length();
				for (int i = 0; i < this.activity.cardCount; i++) {
					JSONObject tempObject = dataList.getJSONObject(i);
					int cardType = tempObject.getInt("type");
					// Entries of type 4 are skipped and never become items.
					if (cardType == 4)
						continue;
					int cardId = tempObject.getInt("cardId");
					// cardId arrives one-based and becomes an index into the parallel tables, so
					// cardId 3 reads cardNames[2]; ids past the end of cardNames are skipped.
					cardId--;
					if (cardId >= this.activity.cardNames.length) {
						continue;
					}
					CardInfo item = new CardInfo();
					item.setMoneyType(tempObject.getString("moneyType"));
					item.setSpType(tempObject.getString("spType"));
					item.setType(tempObject.getInt("type"));
					item.setCardId(cardId);
					item.setName(this.activity.cardNames[cardId]);
					item.setCardNoLimit(this.activity.numLimits[cardId]);
					item.setCardPwdLimit(this.activity.pwdLimits[cardId]);
					item.setCardNoFormat(this.activity.numFormats[cardId]);
					item.setCardPwdFormat(this.activity.pwdFormats[cardId]);
					item.setIconId(this.activity.cardIcons.getResourceId(cardId, 0));
					// Items are appended to cardItems, so anything already in the list remains.
					this.activity.cardItems.add(item);
				}

				this.activity.sendHandlerMessage(9);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error falls back to the null branch, so malformed content and a failed
				// load take the same path.
				textLoaded(null);
			}
		}
		else {
			this.activity.sendHandlerMessage(this.activity.msgLoadFailed);
			Toast.makeText(this.activity.context, this.activity.getString(ResourceUtil.getResourceId(this.activity.context, "j7_network_error", "string")), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
