/*
 * Reports app usage by posting a URL-encoded form to a stats endpoint, using a fresh Apache HTTP
 * client for each report. sendAppUse calls init to build the client and set its timeouts, then
 * setRequest to assemble the POST, then executes the request and shuts the client down. The client
 * lives in shared fields, so init must run before each request. Errors are swallowed at every
 * step, so callers get neither a result nor a failure signal.
 */
package common;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class api {
    private CommonUtil s_com = null;
    private DefaultHttpClient s_client = null;
    private HttpParams s_httpParams = null;

    public api(String appType, String appId) {
        s_com = new CommonUtil(appType, appId);
    }

    /**
     * HTTPクライアントを初期化する
     */
    private synchronized void init() {
        s_client = new DefaultHttpClient();
        s_httpParams = s_client.getParams();
        HttpConnectionParams.setConnectionTimeout(s_httpParams, 3000); // 接続のタイムアウト
        HttpConnectionParams.setSoTimeout(s_httpParams, 60000); // データ取得のタイムアウト
    }

    private synchronized HttpPost setRequest(String url, ArrayList<NameValuePair> arr, String referer, String ua) {
        try {
            HttpPost ret = new HttpPost(url);
            ret.addHeader("referer", referer);
            ret.addHeader("User-Agent", ua);
            // Form values are encoded as UTF-8; any exception here returns null instead of
            // propagating.
            ret.setEntity(new UrlEncodedFormEntity(arr, "UTF-8"));
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    public void sendAppUse(int appVer, String deviceId) {
        try {
            init();
            ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
            arr.add(new BasicNameValuePair("app_id", s_com.s_appId));
            arr.add(new BasicNameValuePair("app_ver", String.valueOf(appVer)));
            arr.add(new BasicNameValuePair("use_id", deviceId));
            // The app id is also sent as the referer header, and the device id as the User-Agent.
            HttpPost post = setRequest("https://api.app-stats.example/common/app/V1/use", arr, s_com.s_appId, deviceId);
            // The response is not read; shutting the client down closes it and its connection.
            // Any failure, including a null request, is ignored.
            s_client.execute(post);
            s_client.getConnectionManager().shutdown();
        } catch (Exception e) {
            // 何もしない
        }
    }
}
