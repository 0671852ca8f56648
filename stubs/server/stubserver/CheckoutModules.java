// Stand-in for the app's web service, written for local runs and tests: the checkout modules.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import stubserver.StubServer.Call;
import stubserver.StubState.Row;

/**
 * Delivery options, addresses, totals, payment methods, promo codes and orders, each reply computed
 * from the user's cart (StubState.cart, filled by the cart modules), the data file's checkout section
 * and the request's choices. Element names are those of the app's response models.
 */
final class CheckoutModules {

    private final StubState state;

    CheckoutModules(StubServer server, StubState state) {
        this.state = state;
        server.module("getShippingMethodAddress", this::getShippingMethodAddress, "cartid", "UserId");
        server.module("isExpressCheckout", this::isExpressCheckout, "cartid", "shiptype");
        server.module("getcountryListing", this::getcountryListing, "userid");
        server.module("getstateListing", this::getstateListing, "vCountryCode");
        server.module("addUserAddress", this::addUserAddress, "userid", "eTitle", "vFirstName", "vLastName",
                "vAddress", "vCity", "vState", "vCountry", "vPhone");
        server.module("fetchShoppingCartInfo", this::fetchShoppingCartInfo, "iToolShipId", "cartid", "PaymentMethod",
                "shiptype", "isIOS", "ischecked", "icustaddrId", "qty", "selcartid");
        server.module("get_paymentmethod_donation", this::getPaymentMethodDonation, "userid");
        server.module("ApplyCouponCode", this::applyCouponCode, "iLocationId", "UserId", "PaymentMethod", "cartid",
                "vCouponCode", "shiptype", "ischecked", "isIOS", "icustaddrId");
        server.module("createPickupOrderEnc", this::createPickupOrderEnc, "Couponcode", "Couponamt", "discounttype",
                "discountval", "ShippingAddressId", "iLocationId", "shiptype", "ischecked", "UserId", "PaymentMethod",
                "PartialPaymentMethod", "CSVNumber", "ExpriyDate", "iToolShipId", "cartid", "device_type", "isdonation",
                "donationvalue", "amazon_cond");
    }

    private Row checkout() {
        return state.section("checkout");
    }

    private Row activeUser(String id) {
        Row user = state.user(id);
        return user == null || user.isYes("expired") ? null : user;
    }

    private static double number(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9.\\-]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    private static double cents(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double value) {
        return String.format(Locale.US, "$%,.2f", value);
    }

    private static String plain(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static Row find(List<Row> rows, String attr, String value) {
        for (Row row : rows) {
            if (row.get(attr, "").equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    /** The pickup state with this itoolshipid, or the one holding this location id. */
    private Row pickup(String toolShipId, String locationId) {
        for (Row pickup : checkout().rows("pickup")) {
            if (pickup.get("itoolshipid", "").equals(toolShipId)) return pickup;
            if (find(pickup.rows("location"), "locationid", locationId) != null) return pickup;
        }
        return null;
    }

    private static String displayName(Row address, Row country, Row state) {
        return address.get("eTitle", "") + " " + address.get("vFirstName", "") + " " + address.get("vLastName", "") + ", "
                + address.get("vAddress", "") + ", " + address.get("vCity", "") + ", "
                + (state == null ? address.get("vState", "") : state.get("StateName")) + ", "
                + (country == null ? address.get("vCountry", "") : country.get("CountryName"));
    }

    private String displayName(Row address) {
        Row country = find(checkout().rows("country"), "CountryCode", address.get("vCountry", ""));
        return displayName(address, country,
                country == null ? null : find(country.rows("state"), "StateCode", address.get("vState", "")));
    }

    /** The totals of a cart for a delivery choice; error is set when the cart or the choice is not usable. */
    private final class Totals {
        final List<Row> items;
        String error;
        String shipLabel;
        String retailers = "";
        boolean express;
        int quantity;
        double products, shipping, struck, fees, tax, expressFee, total;

        Totals(String cartIds, String shipType, String addressId, String toolShipId, String locationId, boolean expressChosen) {
            Row settings = checkout();
            items = state.cartItems(cartIds);
            int freeQuantity = 0;
            for (Row item : items) {
                int qty = (int) Math.max(1, number(item.get("productqty", "1")));
                if (!retailers.contains(item.get("domainame", "")))
                    retailers += (retailers.isEmpty() ? "" : ", ") + item.get("domainame", "");
                quantity += qty;
                products += number(item.get("productprice")) * qty;
                if (!item.get("productnote", "").replace(" ", "").contains("\"isfreeship\":false")) freeQuantity += qty;
            }
            products = cents(products);
            fees = cents(products * number(settings.get("mfa_fee_percent")) / 100);
            if (items.isEmpty()) {
                error = "Your cart is empty.";
            } else if (shipType.equals("2")) {
                Row pickup = pickup(toolShipId, locationId);
                if (pickup == null || (!locationId.isEmpty() && find(pickup.rows("location"), "locationid", locationId) == null)) {
                    error = "Please choose a pickup location.";
                    return;
                }
                shipLabel = "Pickup in " + pickup.get("shiptitle");
                shipping = cents(number(pickup.get("rate")) * quantity);
            } else if (shipType.equals("1")) {
                if (find(settings.rows("address"), "icustaddrId", addressId) == null) {
                    error = "Please choose a delivery address.";
                    return;
                }
                shipLabel = "Door to door delivery";
                shipping = cents(number(settings.get("door_rate")) * quantity);
                if (products >= number(settings.get("free_shipping_over"))) {
                    struck = cents(number(settings.get("door_rate")) * freeQuantity);
                    shipping = cents(shipping - struck);
                }
                tax = cents(products * number(settings.get("sales_tax_percent")) / 100);
                Row offer = settings.rows("express").isEmpty() ? null : settings.rows("express").get(0);
                express = expressChosen && offer != null && offer.get("shiptype", "").equals(shipType);
                expressFee = express ? number(settings.get("express_fee")) : 0;
            } else {
                error = "Please choose a shipping method.";
            }
            total = cents(products + shipping + fees + tax + expressFee);
        }
    }

    /** A promo code's discount on the totals; error is set when the code does not apply. */
    private final class Discount {
        Row coupon;
        String error;
        double amount;

        Discount(String code, String paymentKey, Totals totals) {
            coupon = find(checkout().rows("coupon"), "code", code.trim());
            if (coupon == null) {
                error = "Invalid promo code.";
                return;
            }
            String methods = coupon.get("methods", "");
            if (!methods.isEmpty() && !(',' + methods + ',').contains(',' + paymentKey + ',')) {
                Row method = find(checkout().rows("paymentmethod"), "key", paymentKey);
                error = "This promo code cannot be used with " + (method == null ? paymentKey : method.get("value")) + ".";
                return;
            }
            double base = coupon.get("on", "products").equals("order") ? totals.total : totals.products;
            double value = number(coupon.get("amount"));
            amount = cents(Math.min(base, coupon.get("type", "%").equals("%") ? base * value / 100 : value));
        }
    }

    /** GetShippingMethodAddressResponse: the methods, the user's addresses and the pickup states with their locations. */
    void getShippingMethodAddress(Call call, Xml out) {
        Row user = activeUser(call.param("UserId"));
        Row settings = checkout();
        if (user == null || state.cartItems(call.param("cartid")).isEmpty()) {
            out.el("success", 0).el("message", user == null ? "Please log in again." : "Your cart is empty.");
            return;
        }
        int pickupOnly = (int) number(settings.get("ispickuponly"));
        out.el("success", 1).el("message", "Shipping methods").open("shippingmethodaddress")
                .el("emptyStateMessage", settings.get("emptyStateMessage")).el("ispickuponly", pickupOnly);
        for (Row instructions : settings.rows("instructions")) {
            out.open("shippinInstruction").fields(instructions, "title", "selectionMessage").open("instructions");
            for (Row instruction : instructions.rows("instruction"))
                out.open("instruction").fields(instruction, "title", "id").close();
            out.close().close();
        }
        out.open("shippingaddresses");
        for (Row address : settings.rows("address")) {
            if (address.get("userid", "").equals(user.get("id")))
                out.open("shippingaddress").el("icustaddrId", address.get("icustaddrId"))
                        .el("displayname", displayName(address)).close();
        }
        out.close().open("shippinginfoList");
        for (Row pickup : pickupOnly == 2 ? new ArrayList<Row>() : settings.rows("pickup")) {
            out.open("shippinginfo").fields(pickup, "itoolshipid", "stateid", "shiptitle").open("addressinfoList");
            for (Row location : pickup.rows("location"))
                out.open("addressinfo").fields(location, "locationid", "address").close();
            out.close().close();
        }
    }

    /** IsExpressCheckOutResponse: the express offer for its ship type, with the fee; none for the other type. */
    void isExpressCheckout(Call call, Xml out) {
        List<Row> items = state.cartItems(call.param("cartid"));
        if (items.isEmpty()) {
            out.el("success", 0);
            return;
        }
        out.el("success", 1);
        for (Row offer : checkout().rows("express")) {
            if (offer.get("shiptype", "").equals(call.param("shiptype")))
                out.fields(offer, "headertxt", "titletxt").el("expressmsg", "Add " + money(number(checkout().get("express_fee")))
                        + " to have your " + items.size() + " item(s) delivered faster.");
        }
    }

    /** GetCountryListingResponse: the countries delivered to. */
    void getcountryListing(Call call, Xml out) {
        if (activeUser(call.param("userid")) == null) {
            out.el("success", 0).el("message", "Please log in again.");
            return;
        }
        out.el("success", 1).el("message", "Countries").open("CountryList");
        for (Row country : checkout().rows("country"))
            out.open("Country").fields(country, "CountryCode", "CountryId", "CountryName").close();
    }

    /** GetStateListResponse: the states of the country; 0 for a country without any. */
    void getstateListing(Call call, Xml out) {
        Row country = find(checkout().rows("country"), "CountryCode", call.param("vCountryCode"));
        if (country == null || country.rows("state").isEmpty()) {
            out.el("success", 0).el("message", "We do not deliver to this country yet.");
            return;
        }
        out.el("success", 1).el("message", "States").open("StateList");
        for (Row st : country.rows("state"))
            out.open("State").el("CountryCode", country.get("CountryCode")).fields(st, "StateCode", "StateName").close();
    }

    /** CreateAddressResponse: stores the address for the user (a new icustaddrId) when its country and state exist. */
    void addUserAddress(Call call, Xml out) {
        Row user = activeUser(call.param("userid"));
        Row country = find(checkout().rows("country"), "CountryCode", call.param("vCountry"));
        Row st = country == null ? null : find(country.rows("state"), "StateCode", call.param("vState"));
        String error = user == null ? "Please log in again." : st == null ? "Please choose a valid country and state." : null;
        for (String name : new String[]{"vFirstName", "vLastName", "vAddress", "vCity"})
            if (error == null && call.param(name).trim().isEmpty()) error = "Please fill in " + name.substring(1) + ".";
        if (error != null) {
            out.el("success", 0).el("message", error);
            return;
        }
        int id = 500;
        for (Row address : checkout().rows("address")) id = Math.max(id, (int) number(address.get("icustaddrId")));
        Row address = new Row("address");
        address.set("userid", user.get("id"));
        address.set("icustaddrId", String.valueOf(id + 1));
        for (String name : new String[]{"eTitle", "vFirstName", "vLastName", "vAddress", "vCity", "vState", "vCountry", "vPhone"})
            address.set(name, call.param(name).trim());
        checkout().children.add(address);
        out.el("success", 1).el("message", "Address saved").open("shippingaddress")
                .el("icustaddrId", address.get("icustaddrId")).el("displayname", displayName(address, country, st));
    }

    /** FetchShoppingCartInfoResponse: the cart's products and totals for the delivery choice. */
    void fetchShoppingCartInfo(Call call, Xml out) {
        Totals totals = new Totals(call.param("cartid"), call.param("shiptype"), call.param("icustaddrId"),
                call.param("iToolShipId"), "", call.param("ischecked").equalsIgnoreCase("Yes"));
        if (totals.error != null) {
            out.el("success", 0).el("message", totals.error);
            return;
        }
        Row settings = checkout();
        double rate = number(settings.get("conversion_rate"));
        String currency = settings.get("currency_code", "");
        String converted = String.format(Locale.US, "%,.2f %s", totals.total * rate, currency);
        out.el("success", 1).el("message", "Shopping cart info").open("shoppingcartinfo").open("productinfos");
        for (Row item : totals.items)
            out.open("productinfo").fields(item, "cartid", "productname", "productqty", "productprice", "org_productprice",
                    "domainame", "productimg", "productnote").close();
        out.close()
                .open("producttotal").el("label", "Products total").el("value", money(totals.products)).close()
                .open("shipprice").el("label", totals.shipLabel).el("value", money(totals.shipping)).close()
                .open("salestax").el("label", "Sales tax (" + settings.get("sales_tax_percent") + "%)")
                .el("value", money(totals.tax)).close()
                .open("mfafees").el("label", "Service fee (" + settings.get("mfa_fee_percent") + "%)")
                .el("value", money(totals.fees)).close()
                .el("ordertotal", money(totals.total)).el("org_ordertotal", plain(totals.total))
                .el("org_producttotal", plain(totals.products))
                .el("country_wise_ordertotal", converted).el("ordertotalngn", converted).el("country_wise_currency", currency)
                .el("conversion_tooltip", "Converted at 1 USD = " + settings.get("conversion_rate") + " " + currency
                        + "; you pay in US dollars.")
                .el("eligibletext", settings.get("eligibletext"));
        if (totals.struck > 0)
            out.open("strike_price").el("strike_message", "Free shipping over " + money(number(settings.get("free_shipping_over"))))
                    .el("strike_type", "Shipping").el("strike_amount", money(totals.struck)).close();
        if (totals.express)
            out.open("express_fee").el("value", money(totals.expressFee)).el("lable", "Express delivery").close();
    }

    /** PaymentMethodsAndDonationResponse: the payment methods (with their display order), donations and rates. */
    void getPaymentMethodDonation(Call call, Xml out) {
        if (activeUser(call.param("userid")) == null) {
            out.el("success", 0).el("message", "Please log in again.");
            return;
        }
        Row settings = checkout();
        out.el("success", 1).el("message", "Payment methods")
                .fields(settings, "donationurl", "currency_code", "max_txn_chrg_usd", "conversion_rate").open("donationlist");
        for (Row donation : settings.rows("donation"))
            out.open("donation").fields(donation, "key", "value").close();
        out.close().open("paymentmethodlist");
        for (Row method : settings.rows("paymentmethod"))
            out.open("paymentmethod").fields(method, "id", "issupportforpartialpayment", "key", "value")
                    .open("transaction_charges").fields(method, "charges_type", "charges_val", "extra_charges").close()
                    .fields(method, "hide_coupon_box", "show_conversion", "display_order").close();
    }

    /** PromoCodeResponse: the code's discount on the cart's total for the delivery and payment choice. */
    void applyCouponCode(Call call, Xml out) {
        Row user = activeUser(call.param("UserId"));
        Totals totals = new Totals(call.param("cartid"), call.param("shiptype"), call.param("icustaddrId"), "",
                call.param("iLocationId"), call.param("ischecked").equalsIgnoreCase("Yes"));
        Discount discount = new Discount(call.param("vCouponCode"), call.param("PaymentMethod"), totals);
        String error = user == null ? "Please log in again." : totals.error != null ? totals.error : discount.error;
        out.open("notification");
        if (error != null) {
            out.el("success", 0).el("message", error);
            return;
        }
        boolean percent = discount.coupon.get("type", "%").equals("%");
        out.el("success", 1).el("grandtot", plain(totals.total - discount.amount)).el("discount", plain(discount.amount))
                .el("discountamt", percent ? discount.coupon.get("amount") : money(number(discount.coupon.get("amount"))))
                .el("discountype", percent ? "%" : "").el("coupon", discount.coupon.get("code"))
                .el("message", discount.coupon.get("message"));
    }

    /**
     * CreatePickupOrderEncResponse: one order per cart (its items leave the user's cart; a cart no
     * longer there answers 2). The wallet (webcard_webcard) is charged at once: all of the amount due,
     * or with a partial method as much as it holds. Whatever another method pays is left to its
     * payment page, whose reference is the message (PayPal's is the page URL itself).
     */
    void createPickupOrderEnc(Call call, Xml out) {
        Row user = activeUser(call.param("UserId"));
        out.open("notification");
        if (user == null) {
            out.el("success", 0).el("message", "Please log in again.");
            return;
        }
        List<Row> cart = state.cart(user.get("id")).children;
        List<Row> items = state.cartItems(call.param("cartid"));
        if (items.isEmpty() || !cart.containsAll(items)) {
            out.el("success", 2).el("message", "This cart has already been ordered.");
            return;
        }
        boolean door = call.param("shiptype").equals("1");
        Totals totals = new Totals(call.param("cartid"), call.param("shiptype"), door ? call.param("ShippingAddressId") : "",
                door ? "" : call.param("iToolShipId"), door ? "" : call.param("iLocationId"),
                call.param("ischecked").equalsIgnoreCase("Yes"));
        String method = call.param("PaymentMethod");
        String partial = call.param("PartialPaymentMethod");
        Discount discount = call.param("Couponcode").isEmpty() ? null : new Discount(call.param("Couponcode"), method, totals);
        String error = totals.error != null ? totals.error : discount != null ? discount.error : null;
        if (error == null && find(checkout().rows("paymentmethod"), "key", partial.isEmpty() ? method : partial) == null)
            error = "Please choose a payment method.";
        double donation = call.param("isdonation").equalsIgnoreCase("yes") ? number(call.param("donationvalue")) : 0;
        double due = cents(Math.max(0, totals.total - (discount == null ? 0 : discount.amount) + donation));
        double balance = number(user.get("balance", "0"));
        boolean wallet = method.equals("webcard_webcard");
        double fromWallet = !wallet ? 0 : partial.isEmpty() ? due : Math.min(balance, due);
        if (error == null && fromWallet > balance)
            error = "Your wallet balance of " + money(balance) + " does not cover " + money(due) + ".";
        if (error != null) {
            out.el("success", 0).el("message", error);
            return;
        }
        user.set("balance", plain(balance - fromWallet));
        cart.removeAll(items);
        int last = 100000;
        for (Row order : state.rows("orders")) last = Math.max(last, (int) number(order.get("orderno")));
        String orderNo = String.valueOf(last + 1);
        double rest = cents(due - fromWallet);
        String payer = partial.isEmpty() ? method : partial;
        Row order = new Row("order");
        order.set("orderno", orderNo);
        order.set("userid", user.get("id"));
        order.set("cartid", call.param("cartid"));
        order.set("retailer", totals.retailers);
        order.set("products", String.valueOf(totals.quantity));
        order.set("shipping", plain(totals.shipping));
        order.set("tax", plain(totals.tax));
        order.set("total", plain(due));
        order.set("wallet", plain(fromWallet));
        order.set("paymentmethod", rest > 0 ? payer : "webcard_webcard");
        order.set("status", rest > 0 ? "pending" : "paid");
        order.set("coupon", discount == null ? "" : discount.coupon.get("code"));
        order.set("donation", plain(donation));
        order.set("amazon_cond", call.param("amazon_cond"));
        state.section("orders").children.add(order);
        String message = rest <= 0 ? "Order " + orderNo + " placed"
                : payer.equals("paypal_paypal") ? "${base}/www/pay/paypal.html?order=" + orderNo : orderNo;
        out.el("success", 1).el("message", message).el("type", order.get("paymentmethod"))
                .el("htmlmessage", "<p>Thank you, " + user.get("firstname", "") + "!</p><p>Your order <b>" + orderNo
                        + "</b> of " + money(due) + " is placed" + (fromWallet > 0 ? "; " + money(fromWallet)
                        + " was paid from your wallet, which now holds " + money(balance - fromWallet) : "") + ".</p>");
    }
}
