/*
 * Reads the payment-options reply: a success flag and message, a donation URL and list, a payment
 * method list, a currency code, a conversion rate and a maximum transaction charge in USD. Every
 * element is optional, and the main root ignores unknown elements.
 */
package com.mitebex.quickteller.webservice.response.checkout;

import com.mitebex.quickteller.webservice.response.model.Donation;
import com.mitebex.quickteller.webservice.response.model.PaymentMethod;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * This is used to parse payment method and donation xml response
 * this contain {@link Donation},{@link PaymentMethod} etc
 */
@Root(name = "main", strict = false)
public class PaymentMethodsAndDonationResponse {

    @Element(name = "donationurl", required = false)
    private String donationUrl;

    /**
     * Parsed as an int. isSuccess treats only 1 as success, so an absent element, which leaves the
     * field at 0, means failure.
     */
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "currency_code", required = false)
    private String currencyCode;

    /**
     * Absent numeric elements stay at 0.0, so a caller cannot tell a missing value from a real
     * zero; the same holds for conversionRate.
     */
    @Element(name = "max_txn_chrg_usd", required = false)
    private double maxTransactionChargeInUSD;

    @Element(name = "conversion_rate", required = false)
    private double conversionRate;

    @ElementList(name = "donationlist", required = false)
    private List<Donation> donations;

    @ElementList(name = "paymentmethodlist", required = false)
    private List<PaymentMethod> paymentMethods;

    public String getDonationUrl() {
        return donationUrl;
    }

    public void setDonationUrl(String donationUrl) {
        this.donationUrl = donationUrl;
    }

    public double getConversionRate() {
        return conversionRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<Donation> getDonations() {
        return donations;
    }

    public void setDonations(List<Donation> donations) {
        this.donations = donations;
    }


    public double getMaxTransactionChargeInUSD() {
        return maxTransactionChargeInUSD;
    }


    public String getMessage() {
        return message;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public boolean isSuccess() {
        return success == 1;
    }
}
