/*
 * Runs an XML POST over HTTP off the main thread and hands the response text to a ResponseCallback
 * on the main thread. doInBackground checks connectivity, then fetchValidXml posts up to three
 * times through postXml until isValidXml accepts the reply. postXml records each outcome in the
 * shared succeeded and errorMessage fields, which doInBackground returns and onPostExecute acts
 * on. An optional ProgressDialog is shown in onPreExecute and dismissed on completion or
 * cancellation. The request body comes from the execute argument, not from the constructor's
 * requestXml.
 */
package app.network.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import app.network.model.XmlParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlRequestTask extends AsyncTask<String, Void, Boolean>
{
    private Activity activity;
    private String requestXml;
    private HashMap<String, String> extraParams;
    private String responseXml;
    private int mode;
    private boolean showProgress;
    private ProgressDialog progressDialog;
    private String errorMessage;
    private boolean cancelled;
    private boolean succeeded;

    ResponseCallback callback;

    /**
     * Every field is first set to a default and then overwritten from the arguments; succeeded
     * starts true and is lowered only by a failed request or a missing network. The dialog exists
     * only when showProgress is true, so every later access to the dialog is guarded by that flag.
     */
    public XmlRequestTask(Activity activity, String requestXml,
                          int mode, boolean showProgress, ResponseCallback callback)
    {
        this.requestXml = "";
        this.extraParams = new HashMap<String, String>();
        this.responseXml = "";
        this.mode = 0;
        this.showProgress = false;
        this.errorMessage = "";
        this.cancelled = false;
        this.succeeded = true;

        this.activity = activity;
        this.requestXml = requestXml;
        this.cancelled = false;
        this.mode = mode;
        this.showProgress = showProgress;
        if (showProgress)
            this.progressDialog = new ProgressDialog(activity);
        this.callback = callback;

    }

    /**
     * Returns the first response line on HTTP 200 and sets succeeded, so a later attempt that
     * gets an answer clears an earlier failure. Otherwise it returns "", sets succeeded to false
     * and fills in errorMessage.
     */
    private String postXml(String xml) {
        try
        {
            URL serviceUrl = new URL(WebServiceConfig.soapBaseUrl);

            HttpURLConnection con = (HttpURLConnection) serviceUrl.openConnection();

            con.addRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.addRequestProperty(AppSettings.DEVICE_TYPE_KEY, "android");
            con.addRequestProperty(AppSettings.APP_VERSION_KEY, "1.8");
            con.addRequestProperty(AppSettings.DEVICE_KEY, UiUtils.isTablet(activity)?"Tablet":"Mobile");
            con.addRequestProperty("User-Agent", "android-httpclient");
            // Both timeouts are 120000 ms, so one attempt can wait about two minutes to connect
            // and two more to read; over three attempts the task can take about twelve minutes.
            con.setReadTimeout(120000);
            con.setConnectTimeout(120000);
            con.setRequestMethod("POST");

            con.setDoInput(true);
            con.setDoOutput(true);

            OutputStream os = con.getOutputStream();

            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            writer.write(xml);
            writer.flush();
            writer.close();
            os.close();

            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer response  = new StringBuffer("");
                // Only the first line of the response is read
                String inputLine = bufferedReader.readLine();
                if (inputLine != null) {
                    response.append(inputLine);
                }
                bufferedReader.close();
                succeeded = true;

                return response.toString();
            }
            else {
                errorMessage = "Something went wrong.Please try after sometime.";
                succeeded = false;
                Log.e("error", errorMessage);
            }

        }
        catch (ConnectTimeoutException err)
        {
            errorMessage = "Your internet connection is very slow.";
            succeeded = false;
            Log.e("error", errorMessage);
        }catch (SocketTimeoutException e)
        {
            errorMessage = "Server is not responding.Please try after some time.";
            succeeded = false;
            Log.e("error", errorMessage);
        } catch (Exception e) {
            errorMessage = "Something went wrong.Please try after sometime.";
            succeeded = false;
            Log.e("error", errorMessage);
        }
        return "";

    }

    /**
     * Accepts a response only if XmlParser yields a document with a root element. Any exception
     * from parsing yields false, and so does a null document, through the exception
     * getDocumentElement then throws.
     */
    private boolean isValidXml(String xml) {
        try
        {
            XmlParser parser=new XmlParser();
            Document doc = parser.parse(xml);
            Element rootElement = doc.getDocumentElement();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (isNetworkAvailable(activity)) {

            try {
                // Only params[0] is used as the request body, so execute needs at least one
                // string. Calling it with none throws inside the try and is reported as a failure
                // carrying the exception's message.
                responseXml = fetchValidXml(params[0]);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                succeeded = false;
            }

            // This is the succeeded value left by the last postXml attempt, so an HTTP 200 whose
            // body never parsed still reports true and reaches the callback.
            return succeeded;
        } else {
            succeeded = false;
            errorMessage = "No Internet Connection. Please try after some time";
            return succeeded;
        }
    }

    /**
     * Sets cancelled so that onPostExecute, if it still runs, skips the callback.
     */
    @Override
    protected void onCancelled()
    {
        if (showProgress)
            if (progressDialog.isShowing()) progressDialog.dismiss();
        cancelled = true;
    }

    @Override
    protected void onPreExecute()
    {
        if (showProgress)
        {
            progressDialog.setIcon(R.drawable.icon);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean succeed)
    {
        // A cancelled run only clears the flag, so neither the dismissal nor the callback happens
        // here; onCancelled already dismissed the dialog.
        if (cancelled) cancelled = false;
        else
        {
            if (showProgress)
                if (progressDialog.isShowing()) progressDialog.dismiss();

            // On failure the callback is not called, and the reason stays in errorMessage.
            if (succeed) {

                callback.onResult(responseXml);
            }
        }
    }

    private String fetchValidXml(String xml)
    {
        String responseXml="";

        // Up to three attempts until the response parses as XML
        int retry = 0;
        // retry is compared before it is incremented, so the loop runs with retry at 0, 1 and 2,
        // which makes three posts at most.
        while (retry++ < 3)
        {
            try {
                responseXml = postXml(xml);

                if (isValidXml(responseXml)) {
                    return responseXml;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // After three rejected replies this returns the last attempt's text, which is "" when that
        // post failed.
        return responseXml;
    }


    /**
     * Returns true only for a non-null active network that is both connected and available; any
     * exception while querying counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        // Get Connectivity Manager class object from Systems Service
        try
        {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Get Network Info from connectivity Manager
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // if no network is available networkInfo will be null
            // otherwise check if we are connected
            if (netInfo == null)
                return false;
            else if (!netInfo.isConnected())
                return false;
            else if (!netInfo.isAvailable())
                return false;
            else
                return true;
        }
        catch (Exception e)
        {
            e.getMessage();
            return false;
        }
    }

}
