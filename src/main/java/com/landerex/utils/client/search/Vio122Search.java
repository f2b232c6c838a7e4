/*
 * Runs a captcha-checked violation count against one 122 host. The caller fetches a captcha image,
 * shows it, and then sends plate, engine, prefix and the typed code through query on the same
 * instance. Every response's cookies go into one list that is sent back on each later request,
 * which is what ties the captcha to the query. Results reach the caller through a callback on a
 * worker thread.
 */
package com.landerex.utils.client.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.landerex.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A captcha-checked query against one province's 122 service. The captcha and the query share
 * this object's session, so the query must go through the instance that fetched the captcha.
 */
public class Vio122Search {
    private final String url;
    /**
     * Holds the session for this instance only. A new instance starts without cookies, so a
     * captcha fetched by one instance cannot be answered through another.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            // Cookies are appended, never replaced, so the list grows with each response that sets
            // any.
            cookies.addAll(list);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            // The whole list goes with every request this client makes, whatever its URL.
            return cookies;
        }
    }).build();

    public Vio122Search(String url, Context context) {
        this.url = url;
    }

    /**
     * Fetches a new captcha image.
     */
    public Bitmap captcha() throws IOException {
        // Runs synchronously on the calling thread. try-with-resources closes the response after
        // the body has been decoded.
        try (Response response = client.newCall(new Request.Builder().url(url + "/captcha").get().build()).execute()) {
            Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            // A failed status or an undecodable body both end up here as an IOException, so the
            // caller only has to handle one failure path.
            if (bitmap == null) throw new IOException("No captcha: " + response);
            return bitmap;
        }
    }

    /**
     * Sends the query off the main thread; the callback gets the answer, or null when there is none.
     */
    public void query(final VioInfo info, final HttpCallback<VioResult> callback) {
        // The request runs on a new thread, so the callback also runs there and must hand any UI
        // work to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the request, the body or the JSON parse throws, so the callback
                // always fires, with null meaning no answer.
                VioResult result = null;
                FormBody body = new FormBody.Builder().add("plate", info.plate).add("engine", info.engine)
                        .add("prefix", info.prefix).add("captcha", info.captcha).build();
                try (Response response = client.newCall(new Request.Builder().url(url + "/query").post(body).build()).execute()) {
                    result = JSON.parseObject(response.body().string(), VioResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.fillWith(result);
            }
        }).start();
    }

    /**
     * Lets this class's callers use the shared HttpUtils callback type under a local name.
     */
    public interface HttpCallback<T> extends HttpUtils.HttpCallback<T> {
    }

    public static class VioInfo {
        public String plate;
        public String engine;
        public String captcha;
        public String prefix;
    }

    /**
     * The service's answer: code "200" is an answered query, whose data.content.bd counts the
     * records.
     */
    public static class VioResult {
        /**
         * "200" means the service answered the query. message carries its text otherwise, for
         * example when the captcha was wrong.
         */
        public String code;
        public String message;
        public VioData data;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public VioData getData() {
            return data;
        }
    }

    public static class VioData {
        public VioContent content;

        public VioContent getContent() {
            return content;
        }
    }

    public static class VioContent {
        /**
         * Number of violation records. Zero means the car is clean.
         */
        public int bd;

        public int getBd() {
            return bd;
        }
    }
}
