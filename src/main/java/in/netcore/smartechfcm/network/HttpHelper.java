package in.netcore.smartechfcm.network;

import android.content.Context;
import android.util.Log;

import in.netcore.smartechfcm.util.PrefsUtil;
import in.netcore.smartechfcm.util.StatusMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * This Class is use to HTTP calls(POST,GET)
 */

public class HttpHelper {


    public static final String TAG = "b";

    /**
     * This method is use to get response from server.
     *
     * @param mContext This is application context.
     * @param _url     This is http request url
     * @param _data    This is payload of http request
     * @return It return the response of http request
     */
    public static StatusMessage post(Context mContext, String _url, String _data) {
        StatusMessage statusMessage;
        String jsonStringResponse = "";
        try {

            String urlParameters = "data=" + URLEncoder.encode(_data, "UTF-8");
            URL url = new URL(_url);
            String userAgent = PrefsUtil.getUserAgent(mContext);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");


            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("User-Agent", userAgent);

            OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream());
            writer.write(urlParameters);
            writer.flush();
            writer.close();
            // getResponseCode sends the request and reads the status line. Later calls on the same
            // connection return the stored value without resending.
            Log.d(TAG, "getData: response code:" + con.getResponseCode());
            // getInputStream throws for 4xx and 5xx statuses, so those end in the catch as -1 with
            // an empty body and the real status is lost.
            InputStream is = con.getInputStream();


            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            int i = 0;
            String line;
            String newline = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                // Joins lines with the platform separator and puts none before the first, so a
                // one-line body comes back unchanged and a trailing newline is dropped.
                response.append(i++ != 0 ? newline : "").append(line);
            }

            Log.d(HttpHelper.TAG, "POST: " + url + " ->  " + _data + " --- " + con.getResponseCode() + " " + con.getResponseMessage()
                    + "   " + response.toString());

            statusMessage = new StatusMessage(con.getResponseCode(), response.toString());

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
            // Any failure, including a bad URL or an error status, yields code -1 and an empty
            // body.
            statusMessage = new StatusMessage(-1, jsonStringResponse);
        }
        return statusMessage;
    }

    /**
     * This method is use to get response from server.
     *
     * @param _url This is http request url
     * @return It return the response of http request
     */
    public static StatusMessage get(String _url) {
        String response = "";
        URL url;
        HttpURLConnection httpURLConnection;
        try {
            url = new URL(_url);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            int responseCode = httpURLConnection.getResponseCode();
            // Only 200 returns a body; any other status, including other 2xx codes, gives -1 and
            // "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = readStream(httpURLConnection.getInputStream());
                Log.d(HttpHelper.TAG, "Get: " + url + " ->   --- " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage()
                        + "   " + response);

                StatusMessage statusMessage = new StatusMessage(responseCode, response);
                return statusMessage;
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }
        // Reached for non-200 statuses and for URL or I/O failures; other runtime exceptions
        // propagate to the caller.
        return new StatusMessage(-1, "");
    }

    /**
     * This method is use to convert input stream into String
     *
     * @param inputStream the stream to read
     * @return It return String which is coverted inputStream.
     */

    private static String readStream(InputStream inputStream) {
        // Line breaks are dropped, not replaced, so a multi-line body comes back on one line. A
        // read error returns whatever was read so far.
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            Log.e(HttpHelper.TAG, "Error: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(HttpHelper.TAG, "Error: " + e.getMessage());
                }
            }
        }
        return response.toString();
    }
}
