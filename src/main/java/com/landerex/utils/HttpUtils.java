package com.landerex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the app's server, which keeps each car's last result and its 122 mark under the engine
 * number and the account (prefix and plate).
 */
public class HttpUtils {

    public interface HttpCallback<T> {
        void fillWith(T t);
    }

    public static void saveHu(String engineNo, String account, String json) {
        post("saveHu", engineNo, account, "json", json);
    }

    public static void save122(String engineNo, String account, String value) {
        post("save122", engineNo, account, "value", value);
    }

    /**
     * Asks off the main thread whether the car passed the 122 check; the callback gets true only
     * when the stored mark is "true".
     */
    public static void query122(final String engineNo, final String account, final HttpCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.fillWith("true".equals(post("query122", engineNo, account, null, null)));
            }
        }).start();
    }

    private static String post(String path, String engineNo, String account, String key, String value) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("engineNo", engineNo);
        parameters.put("account", account);
        if (key != null) {
            parameters.put(key, value);
        }
        return HttpClientUtils.postResponse(UrlConfigSingleton.server() + "/api/" + path, parameters, null);
    }
}
