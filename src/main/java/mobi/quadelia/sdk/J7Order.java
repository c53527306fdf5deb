/*
 * Plain bean that a game fills with setters to describe one purchase.
 */
package mobi.quadelia.sdk;

/**
 * A game's order: serial (the game's bill id), product id, name, price (乐券, 1 yuan = 100) and
 * description.
 */
public class J7Order {
	/**
	 * Set by the game, so it can match the payment to its own bill.
	 */
	private String serial;
	private int productId;
	private String productName;
	/**
	 * Counted at 100 per yuan, so 600 stands for 6 yuan.
	 */
	private int productPrice;
	private String description;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
