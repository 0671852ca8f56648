/*
 * Maps the shoppingcartinfo block of a cart reply: cart items, several name-value price lines,
 * order totals in different forms, a strike-price block, an express fee and display texts. Every
 * element is optional, and the root ignores unknown elements. Apart from one setter for the
 * eligibility text, the object is read-only after parsing.
 */
package com.mitebex.quickteller.webservice.response.checkout;

import app.network.model.CartItem;

import com.mitebex.quickteller.webservice.response.model.ExpressFee;
import com.mitebex.quickteller.webservice.response.model.NameValuePair;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * This is used to parse cart info xml response
 * this contain {@link CartItem},{@link ExpressFee},{@link NameValuePair},{@link StrikePrice}
 */
@Root(name = "shoppingcartinfo", strict = false)
public class ShoppingCartInfo {

    /**
     * Declared as ArrayList rather than List, so the parsed list has that concrete type and
     * getProductInfo1List returns it directly.
     */
    @ElementList(name = "productinfos", required = false)
    private ArrayList<CartItem> productInfo1List;

    @Element(name = "producttotal", required = false)
    private NameValuePair productTotal;

    @Element(name = "shipprice", required = false)
    private NameValuePair shipPrice;

    @Element(name = "salestax", required = false)
    private NameValuePair salesTax;

    /**
     * Totals arrive as text and are returned unparsed; only the org_ totals below are read as
     * numbers.
     */
    @Element(name = "ordertotal", required = false)
    private String orderTotal;

    @Element(name = "country_wise_ordertotal", required = false)
    private String countryWiseOrderTotal;

    @Element(name = "ordertotalngn", required = false)
    private String orderTotalNGN;

    /**
     * Numeric form of the order total; it stays 0.0 when the element is missing, and
     * orgProductTotal behaves the same way.
     */
    @Element(name = "org_ordertotal", required = false)
    private double orgOrderTotal;

    /**
     * A nested block parsed into StrikePrice field by field; null when the element is absent.
     */
    @Element(name = "strike_price", required = false)
    private StrikePrice strikePrice;

    @Element(name = "org_producttotal", required = false)
    private double orgProductTotal;

    @Element(name = "country_wise_currency", required = false)
    private String countryWiseCurrency;

    @Element(name = "conversion_tooltip", required = false)
    private String conversionTooltip;

    @Element(name = "mfafees", required = false)
    private NameValuePair mfaFees;

    @Element(name = "express_fee", required = false)
    private ExpressFee expressFee;

    @Element(name = "eligibletext", required = false)
    private String eligibleText;

    public double getOrgOrderTotal() {
        return orgOrderTotal;
    }

    public StrikePrice getStrikePrice() {
        return strikePrice;
    }

    public double getOrgProductTotal() {
        return orgProductTotal;
    }

    public String getOrderTotalNGN() {
        return orderTotalNGN;
    }

    public ArrayList<CartItem> getProductInfo1List() {
        return productInfo1List;
    }

    public NameValuePair getProductTotal() {
        return productTotal;
    }

    public NameValuePair getShipPrice() {
        return shipPrice;
    }

    public NameValuePair getSalesTax() {
        return salesTax;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getCountryWiseCurrency() {
        return countryWiseCurrency;
    }

    public String getConversionTooltip() {
        return conversionTooltip;
    }

    public NameValuePair getMfaFees() {
        return mfaFees;
    }

    public ExpressFee getExpressFee() {
        return expressFee;
    }

    public String getEligibleText() {
        return eligibleText;
    }

    public void setEligibleText(String eligibleText) {
        this.eligibleText = eligibleText;
    }

    public String getCountryWiseOrderTotal() {
        return countryWiseOrderTotal;
    }
}
