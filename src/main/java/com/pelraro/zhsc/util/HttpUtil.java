/*
 * Performs blocking HTTP GET and form POST requests through one shared Apache HttpClient. Each
 * call returns the response body joined into one string, or null when the status is not 200 or
 * when any exception occurs. Exceptions are only printed, never rethrown.
 */
package com.pelraro.zhsc.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {

  /**
   * One client instance serves every request from both methods; its route planner picks proxies
   * through Java's ProxySelector.
   */
  private static HttpClient client = new DefaultHttpClient();
  static {
    ((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null));
  }

  /**
   * Returns the body only for status 200, e.g. a 404 gives null; the line breaks in the body are
   * removed.
   */
  public static String executeGet(String url) {
    Log.d(HttpUtil.class.getName() + "," + "请求地址：", url);
    String result = null;
    BufferedReader bufferedReader = null;
    try {
      HttpGet request = new HttpGet();
      request.setURI(new URI(url));


      // Per-request limits are a 5000 ms connect timeout and a 10000 ms read timeout.
      HttpParams httpParams = new BasicHttpParams();
      int timeoutConnection = 5000;
      HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
      int timeoutSocket = 10000;
      HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

      request.setParams(httpParams);

      HttpResponse response = client.execute(request);
      // A non-200 entity is consumed before returning so the shared client's connection is
      // released for the next request.
      if (response.getStatusLine().getStatusCode() != 200) {
        if (response.getEntity() != null) {
          response.getEntity().consumeContent();
        }
        return null;
      }
      // The body is decoded with the platform default charset rather than any charset the response
      // declares.
      bufferedReader =
          new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

      StringBuffer sb = new StringBuffer("");
      String line = "";
      while (null != (line = bufferedReader.readLine())) {
        sb.append(line);
      }
      result = sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * Sends the parameters as a UTF-8 URL-encoded form body. It returns the joined body on status
   * 200, and null on any other status or on any exception.
   */
  public static String executePost(String url, List<NameValuePair> params) {
    Log.d(HttpUtil.class.getName() + "," + "请求地址：", url);
    String result = null;
    BufferedReader bufferedReader = null;
    try {
      HttpPost request = new HttpPost(url);

      HttpParams httpParams = new BasicHttpParams();
      int timeoutConnection = 5000;
      HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
      int timeoutSocket = 10000;
      HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
      request.setParams(httpParams);

      request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
      HttpResponse response = client.execute(request);
      if (response.getStatusLine().getStatusCode() == 200) {
        bufferedReader =
            new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

        StringBuffer sb = new StringBuffer("");
        String line = "";
        while (null != (line = bufferedReader.readLine())) {
          sb.append(line);
        }
        result = sb.toString();
      } else if (response.getEntity() != null) {
        response.getEntity().consumeContent();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
}
