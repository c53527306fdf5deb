/*
 * Plain bean for one recharge card, filled through its setters. Several getters are second names
 * for the same field, so callers using either name get the same value.
 */
package mobi.quadelia.model;

/**
 * 充值卡信息（卡列表的一项）
 * 
 * getId、getAmounts、getPayType、getImgIcon、getIconResId、getMarkType 是同一字段的别名。
 */
public class CardInfo {

	// 卡在 j7_paycard_* 数组中的下标（从0开始）
	private int cardId;
	// 面额列表，如 "10,30,50"
	private String moneyType;
	// 支付方式（卡商编码），与面额一一对应
	private String spType;
	// 渠道类型：1 无标识，2 推荐，3 热门
	private int type;
	private String name;
	private int cardNoLimit;
	private int cardPwdLimit;
	private String cardNoFormat;
	private String cardPwdFormat;
	// 卡的icon资源id
	private int iconId;

	public CardInfo() {
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	/**
	 * Returns the same value as getCardId; there is no separate id field.
	 */
	public int getId() {
		return getCardId();
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	/**
	 * Returns moneyType unchanged, so splitting the list into amounts is left to the caller.
	 */
	public String getAmounts() {
		return getMoneyType();
	}

	public String getSpType() {
		return spType;
	}

	public void setSpType(String spType) {
		this.spType = spType;
	}

	/**
	 * Returns spType unchanged; its entries pair with getAmounts by position.
	 */
	public String getPayType() {
		return getSpType();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns type unchanged, using the same 1, 2, 3 channel codes.
	 */
	public int getMarkType() {
		return getType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCardNoLimit() {
		return cardNoLimit;
	}

	public void setCardNoLimit(int cardNoLimit) {
		this.cardNoLimit = cardNoLimit;
	}

	public int getCardPwdLimit() {
		return cardPwdLimit;
	}

	public void setCardPwdLimit(int cardPwdLimit) {
		this.cardPwdLimit = cardPwdLimit;
	}

	public String getCardNoFormat() {
		return cardNoFormat;
	}

	public void setCardNoFormat(String cardNoFormat) {
		this.cardNoFormat = cardNoFormat;
	}

	public String getCardPwdFormat() {
		return cardPwdFormat;
	}

	public void setCardPwdFormat(String cardPwdFormat) {
		this.cardPwdFormat = cardPwdFormat;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	/**
	 * getImgIcon and getIconResId both return iconId, a resource id rather than an image URL.
	 */
	public int getImgIcon() {
		return getIconId();
	}

	public int getIconResId() {
		return getIconId();
	}
}
