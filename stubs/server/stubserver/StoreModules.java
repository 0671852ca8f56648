// Stand-in for the app's web service, written for local runs and tests: the store page, crawl, cart, login and price estimate modules.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import stubserver.StubServer.Call;
import stubserver.StubState.Row;

/**
 * The crawl endpoint (POST /soap, the app's soapBaseUrl) takes the body MfaUrlBuilder writes,
 * {@code <crawl><domain/><carturl/><useragent/><devicetype/><html/></crawl>}, whose html is the
 * gzipped, Base64-encoded cart page (or a store script's JSON reply holding the page under "html").
 * The products are the page's elements of class "cart-item" (attributes data-name, data-qty,
 * data-price, data-image, data-freeship), as the store pages under www/stores/ carry them. The reply
 * is one line, {@code <main><success>True|False</success>...<productinfo>...</productinfo></main>};
 * each crawl is kept as a row of section crawls (attributes domain, carturl, useragent, devicetype,
 * text = the decoded page). Carts are StubState.cart(user) rows; getOrderSummary prices with the
 * checkout section's rates; GET /index.php?file=m-CheckLoginWbView&_ws_u_id=ID serves the user's
 * encrypted profile (plain text, as the page's innerText) as the web site's login check does; its
 * _e_log is not checked.
 */
final class StoreModules {

    private static final Pattern CART_ITEM = Pattern.compile("<[a-zA-Z]+[^>]*class=\"cart-item\"[^>]*>");
    private static final Pattern DATA_ATTR = Pattern.compile("data-([a-z]+)=\"([^\"]*)\"");

    private final StubState state;
    private final StubServer server;

    StoreModules(StubServer server, StubState state) {
        this.state = state;
        this.server = server;
        server.route("/soap", this::crawl);
        server.route("/index.php", this::sitePage);
        server.module("getSynceBaySite", this::getSynceBaySite, "type", "logosize");
        server.module("getUpdatedCartAfterAddMulti", this::getUpdatedCartAfterAddMulti, "shiping_info", "multi_prod_data");
        server.module("EditCartProductQty", this::editCartProductQty, "cartid", "UserId", "qty");
        server.module("DeleteCartProduct", this::deleteCartProduct, "UserId", "cartid");
        server.module("getOrderSummary", this::getOrderSummary, "countryid", "multi_prod_data");
        server.module("getOrderInformation", this::getOrderInformation, "orderno");
    }

    // ---- the crawl ----

    private void crawl(HttpExchange exchange) throws java.io.IOException {
        // A busy server (crawls section, busy="yes", as a test sets it) answers the next crawl 503.
        if (state.section("crawls").isYes("busy")) {
            state.section("crawls").set("busy", "no");
            exchange.sendResponseHeaders(503, -1);
            return;
        }
        String reply;
        try {
            Document body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Row crawl = new Row("crawl");
            for (String name : new String[]{"domain", "carturl", "useragent", "devicetype"})
                crawl.set(name, text(body.getDocumentElement(), name));
            crawl.text = gunzip(Base64.getMimeDecoder().decode(text(body.getDocumentElement(), "html")));
            synchronized (state) {
                state.section("crawls").children.add(crawl);
                reply = crawlReply(crawl);
            }
        } catch (Exception e) {
            reply = crawlFailure("The cart could not be read.");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String crawlReply(Row crawl) {
        Row site = siteOfDomain(crawl.get("domain"));
        if (site == null)
            return crawlFailure("This store is not supported.");
        String page = crawl.text.trim().startsWith("{") ? jsonString(crawl.text, "html") : crawl.text;
        StringBuilder items = new StringBuilder();
        Matcher tag = CART_ITEM.matcher(page);
        while (tag.find()) {
            Map<String, String> data = new LinkedHashMap<>();
            for (Matcher attr = DATA_ATTR.matcher(tag.group()); attr.find(); )
                data.put(attr.group(1), unescapeHtml(attr.group(2)));
            String image = data.getOrDefault("image", "");
            items.append("<productinfo>").append(tag("productname", data.get("name"))).append(tag("productnote",
                    "{\"isfreeship\":" + !"no".equals(data.get("freeship")) + "}"))
                    .append(tag("productqty", data.get("qty"))).append(tag("productprice", data.get("price")))
                    .append(tag("productimg", image.isEmpty() ? "" : URI.create(crawl.get("carturl")).resolve(image).toString()))
                    .append(tag("domainame", site.get("sitename"))).append("</productinfo>");
        }
        if (items.length() == 0)
            return crawlFailure("Your cart at " + site.get("sitename") + " is empty.");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><main><success>True</success>" + items + "</main>";
    }

    private static String crawlFailure(String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><main><success>False</success>" + tag("displaymessage", message) + "</main>";
    }

    /** The site one of whose domains (with ${base} left out) starts the crawled domain. */
    private Row siteOfDomain(String domain) {
        for (Row site : state.rows("sites"))
            for (String own : site.texts("domain")) {
                String path = own.replace("${base}", "");
                if (!path.isEmpty() && domain.contains(path)) return site;
            }
        return null;
    }

    /** The string value of a top-level key of a JSON object (escapes decoded), "" when absent. */
    private static String jsonString(String json, String key) {
        int at = json.indexOf("\"" + key + "\"");
        if (at < 0) return "";
        int i = json.indexOf('"', json.indexOf(':', at) + 1) + 1;
        StringBuilder out = new StringBuilder();
        for (char c; (c = json.charAt(i)) != '"'; i++) {
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = json.charAt(++i);
            if (e == 'u') {
                out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                i += 4;
            } else out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
        }
        return out.toString();
    }

    // ---- the web site's login check ----

    private void sitePage(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int status = 404;
        String text = "not found";
        if ("m-CheckLoginWbView".equals(query.get("file"))) {
            synchronized (state) {
                Row user = state.user(query.getOrDefault("_ws_u_id", ""));
                status = 200;
                text = user == null || user.isYes("expired") ? "Your session has expired. Please log in again." : profile(user);
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user's UserInfo XML, encrypted as the web service's replies are. */
    private String profile(Row user) {
        Xml info = new Xml("").open("userInfo").el("success", 1).el("cusomerid", user.get("id"))
                .fields(user, "pushnotification", "firstname", "lastname", "balance", "countryid", "donationstatus",
                        "username", "password", "email", "secret_word").close();
        try {
            String document = info.document();
            return server.crypto().encrypt(document.substring(document.indexOf("<userInfo>"), document.lastIndexOf("</main>")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- modules ----

    /** GetSyncDataResponse with the one site whose sitedetailid is the settings' ebay_site_detail_id. */
    void getSynceBaySite(Call call, Xml out) {
        String id = state.section("settings").get("ebay_site_detail_id", "");
        out.el("success", 1).el("message", "Site sync").open("SyncRecords").open("MasterSiteList");
        for (Row site : state.rows("sites")) {
            if (!site.get("sitedetailid", "").equals(id)) continue;
            out.open("SiteList")
                    .fields(site, "siteid", "sitename", "sitedetailid", "cid", "country", "countryids", "cart_regex",
                            "checkout_regex", "btnUrlRegex", "header_required", "show_dialog_on_cart_page", "logo",
                            "tabBTNInjectFunction", "androidBTNInjectFunction")
                    .list("domains", "domain", site.texts("domain"))
                    .list("carturls", "carturl", site.texts("carturl"))
                    .list("checkouturls", "checkouturl", site.texts("checkouturl")).close();
        }
    }

    /** A known user whose session has not expired, else null. */
    private Row activeUser(String id) {
        Row user = state.user(id);
        return user == null || user.isYes("expired") ? null : user;
    }

    /** The productinfo rows of a multi_prod_data document, as cart item rows (no cartid). */
    private static List<Row> products(String multiProdData) {
        List<Row> found = new ArrayList<>();
        try {
            NodeList infos = parse(multiProdData).getElementsByTagName("productinfo");
            for (int i = 0; i < infos.getLength(); i++) {
                Element info = (Element) infos.item(i);
                Row item = new Row("item");
                for (String name : new String[]{"productname", "productqty", "productprice", "productnote", "domainame", "productimg"})
                    item.set(name, text(info, name));
                found.add(item);
            }
        } catch (Exception ignored) {
            // unreadable data holds no products
        }
        return found;
    }

    /** GetUpdatedCartAfterAddMultiResponse: success 1 with the user's whole cart. */
    private void writeCart(Xml out, Row cart, String message) {
        out.el("success", 1).el("message", message).open("productinfolist");
        for (Row item : cart.rows("item")) {
            out.open("productinfo").fields(item, "cartid", "productname", "productqty", "productprice", "productnote",
                    "domainame", "productimg").el("org_productprice", item.get("productprice")).close();
        }
        out.close();
    }

    /**
     * The crawled products replace the user's items of the same store, each with a new cartid. A user
     * whose country is none of the checkout section's delivery countries gets 2 with the first of them.
     */
    void getUpdatedCartAfterAddMulti(Call call, Xml out) {
        String data = call.param("multi_prod_data");
        Matcher userId = Pattern.compile("<userid>([^<]*)</userid>").matcher(data);
        Row user = activeUser(userId.find() ? userId.group(1).trim() : "");
        List<Row> products = products(data);
        List<Row> countries = state.section("checkout").rows("country");
        boolean delivered = countries.isEmpty();
        for (Row country : countries) delivered |= country.get("CountryId", "").equals(user == null ? "" : user.get("countryid"));
        if (user == null) {
            out.el("success", 0).el("message", "Please log in to see your cart.");
        } else if (products.isEmpty()) {
            out.el("success", 0).el("message", "Your cart is empty.");
        } else if (!delivered) {
            out.el("success", 2).el("countryid", countries.get(0).get("CountryId"))
                    .el("message", "We do not deliver to your country yet; your delivery country is now " + countries.get(0).get("CountryName") + ".");
        } else {
            Row cart = state.cart(user.get("id"));
            int next = 5001;
            for (Row any : state.rows("carts"))
                for (Row item : any.rows("item")) next = Math.max(next, Integer.parseInt(item.get("cartid", "0")) + 1);
            for (Row product : products)
                cart.children.removeIf(item -> item.get("domainame", "").equals(product.get("domainame")));
            for (Row product : products) {
                product.set("cartid", String.valueOf(next++));
                cart.children.add(product);
            }
            writeCart(out, cart, "Cart updated");
        }
    }

    /** The item of the user's cart with this cartid, or null. */
    private Row cartItem(Row user, String cartId) {
        for (Row item : state.cart(user.get("id")).rows("item"))
            if (item.get("cartid", "").equals(cartId)) return item;
        return null;
    }

    /** Sets the quantity (a whole number from 1) of an item of the user's cart; replies the cart. */
    void editCartProductQty(Call call, Xml out) {
        Row user = activeUser(call.param("UserId"));
        Row item = user == null ? null : cartItem(user, call.param("cartid"));
        if (item == null || !call.param("qty").matches("[1-9][0-9]*")) {
            out.el("success", 0).el("message", user == null ? "Please log in again." : "This item is no longer in your cart.");
            return;
        }
        item.set("productqty", call.param("qty"));
        writeCart(out, state.cart(user.get("id")), "Quantity updated");
    }

    /** Removes an item of the user's cart; replies the cart that is left. */
    void deleteCartProduct(Call call, Xml out) {
        Row user = activeUser(call.param("UserId"));
        Row item = user == null ? null : cartItem(user, call.param("cartid"));
        if (item == null) {
            out.el("success", 0).el("message", user == null ? "Please log in again." : "This item is no longer in your cart.");
            return;
        }
        state.cart(user.get("id")).children.remove(item);
        writeCart(out, state.cart(user.get("id")), "Item deleted");
    }

    /**
     * EstimatedOrderSummaryResponse for the store country: products, shipping (pickup at the lowest
     * pickup rate, door to door at door_rate, per item), the fee, tax (door to door only), the total
     * and the total in the checkout currency. ispickuponly 1/2 answers pickuponly/doortodooronly.
     */
    void getOrderSummary(Call call, Xml out) {
        Row country = null;
        for (Row c : state.rows("countries")) if (c.get("CountryId", "").equals(call.param("countryid"))) country = c;
        List<Row> products = products(call.param("multi_prod_data"));
        if (country == null || products.isEmpty()) {
            out.el("isOrderSummaryExist", 0).el("message", country == null ? "Please choose a store country." : "There is nothing to estimate.");
            return;
        }
        Row settings = state.section("checkout");
        double amount = 0, pickupRate = Double.MAX_VALUE;
        int quantity = 0;
        for (Row product : products) {
            int qty = Math.max(1, (int) number(product.get("productqty")));
            quantity += qty;
            amount += number(product.get("productprice")) * qty;
        }
        for (Row pickup : settings.rows("pickup")) pickupRate = Math.min(pickupRate, number(pickup.get("rate")));
        double pickup = (pickupRate == Double.MAX_VALUE ? 0 : pickupRate) * quantity;
        double door = number(settings.get("door_rate")) * quantity;
        double fee = amount * number(settings.get("mfa_fee_percent")) / 100;
        double tax = amount * number(settings.get("sales_tax_percent")) / 100;
        double rate = number(settings.get("conversion_rate"));
        String only = settings.get("ispickuponly", "0");
        out.el("isOrderSummaryExist", 1).el("message", "Estimated order summary").el("countryname", country.get("CountryName"))
                .el("pickuponly", only.equals("1") ? 1 : 0).el("doortodooronly", only.equals("2") ? 1 : 0).open("orderSummarys");
        row(out, "Products", money(amount), money(amount));
        row(out, "Shipping", money(pickup), money(door));
        row(out, "Service fee", money(fee), money(fee));
        row(out, "Tax", money(0), money(tax));
        row(out, "Total (USD)", money(amount + pickup + fee), money(amount + door + fee + tax));
        String code = settings.get("currency_code", "NGN");
        row(out, "Total (" + code + ")", code + " " + plain((amount + pickup + fee) * rate), code + " " + plain((amount + door + fee + tax) * rate));
        out.close();
    }

    private static void row(Xml out, String label, String pickup, String door) {
        out.open("orderSummary").el("label", label).el("pickupPrice", pickup).el("doorTOdoorPrice", door).close();
    }

    /** OrderInformation of an order of section orders: issuccess 1 with its totals, else 0. */
    void getOrderInformation(Call call, Xml out) {
        for (Row order : state.rows("orders")) {
            if (!order.get("orderno", "").equals(call.param("orderno"))) continue;
            out.el("issuccess", 1).el("message", "Order information").el("PurchaseRetailerName", order.get("retailer"))
                    .el("PurchaseNumProducts", order.get("products")).el("PurchaseTotalRevenue", order.get("total"))
                    .el("PurchaseShipRevenue", order.get("shipping")).el("PurchaseTaxRevenue", order.get("tax"))
                    .el("PurchasePaymentMethod", order.get("paymentmethod")).el("PurchaseCouponCode", order.get("coupon"));
            return;
        }
        out.el("issuccess", 0).el("message", "Unknown order " + call.param("orderno"));
    }

    // ---- helpers ----

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
    }

    private static String text(Element parent, String tag) {
        NodeList found = parent.getElementsByTagName(tag);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
    }

    private static String gunzip(byte[] data) throws java.io.IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String tag(String name, String value) {
        String text = value == null ? "" : value.replaceAll("\\s+", " ").trim();
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    private static String unescapeHtml(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    private static String plain(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String money(double value) {
        return "$" + plain(value);
    }
}
