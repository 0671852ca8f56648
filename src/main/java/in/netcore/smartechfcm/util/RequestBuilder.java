/*
 * Holds an account id as its key, with the version fixed at 3; instances come only from the create
 * factory, since the constructor is private.
 */
package in.netcore.smartechfcm.util;

public class RequestBuilder {

    private final String key;

    private final int version;

    private RequestBuilder(String accountId) {
        this.key = accountId;
        this.version = 3;
    }

    public static RequestBuilder create(String accountId) {
        return new RequestBuilder(accountId);
    }

    public RequestBuilder withValue(String value) {
        return this;
    }
}
