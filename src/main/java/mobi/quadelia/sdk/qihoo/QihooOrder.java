/*
 * Plain holder for a 360 payment order whose values enterPayTo360 in QihooUtils copies into the
 * SDK pay request and keeps for reporting the result.
 */
package mobi.quadelia.sdk.qihoo;

public class QihooOrder {
	
	/**
	 * Kept as text and passed unchanged as the request's price parameter, so no numeric conversion
	 * happens here.
	 */
	private String amount;			//交易金额
	private String notifyUri;		//支付结果通知地址
	private String orderId;			//订单号
	private String privateData;	//私有数据
	private String productName;	
	
	public String getAmount() {
		return amount;
	}
	public String getNotifyUri() {
		return notifyUri;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPrivateData() {
		return privateData;
	}
	public String getProductName() {
		return productName;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPrivateData(String privateData) {
		this.privateData = privateData;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
		
}
