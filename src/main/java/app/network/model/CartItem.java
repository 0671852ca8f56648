/*
 * A serializable cart entry that Simple XML fills from XML, where every element is optional.
 * String fields missing from the XML keep their starting "" except productImage, which stays null.
 * Price, quantity and note are held as text and can be replaced through setters. position and
 * enabled are plain fields that the XML mapping does not touch.
 */
package app.network.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class CartItem implements Serializable {

	@Element(required=false, name="cartid")
	private String cartId = "";
	public String getCartId() {
		return cartId;
	}

	@Element(required=false, name="productname")
	private String productName = "";
	public String getProductName() {
		return productName;
	}
	public void setProductName(String name) {
		this.productName = name;
	}

	@Element(required=false, name="productqty")
	private String productQty = "";
	public String getProductQty() {
		return productQty;
	}

	public void setProductQty(String qty) {
		this.productQty = qty;
	}
	
	@Element(required=false, name="productprice")
	private String productPrice = "";
	public String getProductPrice() {
		return productPrice;
	}

	@Element(required=false, name="org_productprice")
	private String orgProductPrice = "";
	public String getOrgProductPrice() {
		return orgProductPrice;
	}

	@Element(required=false, name="domainame")
	private String domainName = "";

	/**
	 * This field has no initializer, so getProductImage returns null when the productimg element
	 * is missing, unlike the other string getters.
	 */
	@Element(required=false, name="productimg")
	private String productImage;
	
	@Element(required=false, name="productnote")
	private String productNote = "";
	public String getProductNote() {
		return productNote;
	}
	
	public void setProductPrice(String price) {
		this.productPrice = price;
	}

	public void setProductNote(String note) {
		this.productNote = note;
	}
	
	/**
	 * Holds -1 until setPosition is called, so callers can tell an unset position from index 0.
	 */
	private int position = -1;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getProductImage() {
		return productImage;
	}
	
	private boolean enabled = true;
}
