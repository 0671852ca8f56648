/*
 * Receives the raw response text of a successful XML request.
 */
package app.network.request;

public abstract class ResponseCallback
{
    public abstract void onResult(String xmlResult);
}
