/*
 * Two static helpers each send one HTTP request with the Apache client, either a GET of a URL or a
 * form-encoded POST, and return the response body as a String. Each builds its own
 * DefaultHttpClient with a 60 s connection timeout, buffers the whole entity in memory, and shuts
 * the client down in finally. Every failure, from a malformed URL to an I/O error, is printed and
 * turned into null, the same value returned when a response has no entity.
 */
package com.landerex.utils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {

    public static String getResponse(String url) {
        // Each call builds a fresh client and shuts it down, so nothing is shared between calls.
        // The 60000 ms (60 s) timeout applies to establishing the connection.
        HttpClient client = new DefaultHttpClient();
        try {
            // A malformed URL, such as one with an unencoded space, makes new URI throw, and the
            // catch turns that into null.
            URI uri = new URI(url);
            HttpGet get = new HttpGet(uri);
            client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            HttpResponse response = client.execute(get);
            if (response == null) {
                return null;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                HttpEntity httpEntity = new BufferedHttpEntity(entity);
                // EntityUtils.toString decodes with the charset declared in the response's
                // Content-Type, falling back to ISO-8859-1 when none is given.
                String str = EntityUtils.toString(httpEntity);
                httpEntity.consumeContent();
                return str;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public static String postResponse(String url, Map<String, Object> parameters, Map<String, String> headerMap) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            List<BasicNameValuePair> pairs = new ArrayList<>();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    // Each value is sent as its toString, so a null value throws and the call
                    // returns null. Example: {a=1, b="x y"} encodes as a=1&b=x+y, in the map's
                    // iteration order.
                    pairs.add(new BasicNameValuePair(key, parameters.get(key).toString()));
                }
            }
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    // setHeader replaces any earlier header of the same name; unlike getResponse,
                    // this method sets no cookie policy.
                    post.setHeader(key, headerMap.get(key));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                HttpEntity httpEntity = new BufferedHttpEntity(entity);
                String str = EntityUtils.toString(httpEntity);
                httpEntity.consumeContent();
                return str;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
