package com.mitebex.quickteller.mfaandroid;

/**
 * Builds the XML body that is posted to the crawl endpoint (WebServiceConfig.soapBaseUrl) with a
 * store's cart page: the store domain, the cart page (gzipped and Base64-encoded), the cart URL,
 * the user agent flag and the device type ("TAB" or "PHONE").
 */
public class MfaUrlBuilder {

    public static String build(String domain, String html, String cartUrl, String userAgent, String deviceType) {
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        body.append("<crawl>");
        body.append("<domain>").append(escape(domain)).append("</domain>");
        body.append("<carturl>").append(escape(cartUrl)).append("</carturl>");
        body.append("<useragent>").append(escape(userAgent)).append("</useragent>");
        body.append("<devicetype>").append(escape(deviceType)).append("</devicetype>");
        body.append("<html>").append(escape(html)).append("</html>");
        body.append("</crawl>");
        return body.toString();
    }

    private static String escape(String value) {
        if (value == null)
            return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
