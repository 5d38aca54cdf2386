/*
 * Blocking HTTP GET through the Apache client, plus a connectivity check. fetchUrl returns the
 * body on status 200, "" for three exact empty-reply bodies, and null for other statuses or any
 * exception; the client is shut down after each call. isNetworkConnected is true when any network
 * listed by ConnectivityManager is CONNECTED.
 */
package cn.albevex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络工具类
 *
 */
public class NetworkUtil {
    
    public static String fetchUrl(String url) {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Connect and read each time out after 60,000 ms; as a blocking call it must not run on
        // Android's main thread.
        int maxTimeout = 60 * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParams, maxTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, maxTimeout);
        
        HttpClient client = new DefaultHttpClient(httpParams);
        HttpGet request = new HttpGet(url);
        String ret = null;
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                ret = EntityUtils.toString(response.getEntity());
                // These exact bodies mean no data and map to "", so callers can tell empty data
                // ("") from failure (null). The match is exact, so different spacing or key order
                // is not caught.
                if (ret.equals("[]") || ret.equals("{\"errno\":-600,\"msg\":\"return data is empty\",\"status\":0}")
                        || ret.equals("{\"data\":{\"total\":0},\"status\":1}")) {
                    ret = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        } finally {
            // Runs on both success and failure, so each call opens and closes its own connection
            // manager.
            client.getConnectionManager().shutdown();
        }
        return ret;
    }
    
    /**
     * 检查网络是否可用。
     * 
     * 
     * @return {@code boolean}True, 网络可用
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // The first CONNECTED entry ends the loop; no match, a null manager or a null array
            // gives false.
            NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
            if (netWorkInfo != null) {
                for (int i = 0; i < netWorkInfo.length; i++) {
                    if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;
                        break;
                    }
                }
            }
        }
        return isNetworkConnected;
    }
}
