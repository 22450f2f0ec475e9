/*
 * Wraps one shared AsyncHttpClient and signs each request before sending it. URL-only calls go
 * through encrypt(String), which sorts the query parameters by key, joins them, hashes the result
 * with Sha1Utils.sha1 and appends it as a sign parameter. Calls with RequestParams leave the URL
 * unchanged and sign the params instead, adding fixed appKey and secret entries and removing the
 * secret again before sending.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ClubHttpUtils {
    /**
     * Built once in the static block and shared by every caller, so the 11000 ms timeout applies
     * to every request made here.
     */
    private static AsyncHttpClient client = null;

    static {
        client = new AsyncHttpClient();
        client.setTimeout(11000);
    }

    public static void get(String urlString, TextHttpResponseHandler res) {
        client.get(encrypt(urlString), res);
    }

    /**
     * Only the params are signed here; the URL goes out unchanged, and if signing fails null is
     * what reaches the client.
     */
    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        client.get(urlString, encrypt(params), res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) {
        client.get(encrypt(urlString), res);
    }

    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        client.get(urlString, encrypt(params), res);
    }

    public static void get(String urlString, BinaryHttpResponseHandler bHandler) {
        client.get(encrypt(urlString), bHandler);
    }

    public static void post(String urlString, AsyncHttpResponseHandler responseHandler) {
        client.post(encrypt(urlString), responseHandler);
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(urlString, encrypt(params), responseHandler);
    }

    /**
     * 制作signData
     *
     * @param url
     * @return signData
     */
    public static String createSignData(String url) {
        // Returns null, which means no sign is added, for an empty URL, one without '?', or one
        // ending in '?'.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int paramsIndex = url.indexOf("?");

        if (paramsIndex == -1 || paramsIndex == (url.length() - 1)) {
            return null;
        }
        String params = url.substring(paramsIndex + 1);
        // 存储参数的集合，一组key一组value
        Map<String, List<String>> keyValueMap = new HashMap<String, List<String>>();
        // Worked example: for "a?b=1&c=2&b=0" the map becomes b→[1, 0] and c→[2], and the result
        // is "b1b0c2"; values of a repeated key keep their order of appearance.
        String[] keyValue = params.split("&");

        if (keyValue.length == 0) {
            String[] KV = params.split("=");
            if (KV.length == 2 && !TextUtils.isEmpty(KV[0])) {
                List<String> valueList = new ArrayList<String>();
                valueList.add(KV[1]);
                keyValueMap.put(KV[0], valueList);
            }
        } else {
            for (String s : keyValue) {
                // A piece without exactly one '=' or with an empty key, such as "x=", "=v" or
                // "a=b=c", is skipped and left out of the sign.
                String[] KV = s.split("=");
                if (KV.length == 2 && !TextUtils.isEmpty(KV[0])) {
                    List<String> valueList = keyValueMap.get(KV[0]);
                    if (valueList == null) {
                        valueList = new ArrayList<String>();
                    }
                    valueList.add(KV[1]);
                    keyValueMap.put(KV[0], valueList);
                }
            }
        }
        if (keyValueMap.isEmpty()) {
            return null;
        } else {
            // 先排序key
            List<String> keyList = new ArrayList<String>(keyValueMap.keySet());
            // Natural String order is case-sensitive, so "B" sorts before "a".
            Collections.sort(keyList);

            StringBuilder builder = new StringBuilder();
            for (String key : keyList) {
                List<String> valueList = keyValueMap.get(key);

                if (valueList != null && !valueList.isEmpty()) {
                    for (String value : valueList) {
                        builder.append(key).append(value);
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * 加密：在url后追加sign参数
     *
     * @param url
     * @return 带sign的url
     */
    public static String encrypt(String url) {
        String signData = createSignData(url);
        if (!TextUtils.isEmpty(signData)) {
            String sign = Sha1Utils.sha1(signData);
            // Appending with '&' is sound because a non-empty signData requires a '?' with
            // parameters after it.
            url = new StringBuilder(url).append("&sign=").append(sign).toString();
        }
        return url;
    }

    /**
     * 加密params
     *
     * @param params
     * @return 带sign的params，失败时返回null
     */
    public static RequestParams encrypt(RequestParams params) {
        if (params == null) {
            return null;
        }
        try {
            // 先把意外的appKey和secret删除掉不必要的
            params.remove("appKey");
            params.remove("secret");
            // 再添加appKey和secret
            params.put("appKey", "YOUR_APP_KEY");
            params.put("secret", "YOUR_APP_SECRET");

            Class paramsClass = params.getClass();
            // getParamsList is not public, so it is opened with setAccessible; getDeclaredMethod
            // does not search superclasses, so a RequestParams subclass that does not declare it
            // ends in the NoSuchMethodException branch.
            Method getParamsList = paramsClass.getDeclaredMethod("getParamsList");
            getParamsList.setAccessible(true);
            List<BasicNameValuePair> nameValuePairs = (List<BasicNameValuePair>) getParamsList.invoke(params);
            String signData = Sha1Utils.getFenberexSignData(nameValuePairs);
            String sign = Sha1Utils.sha1(signData);

            // The secret is part of the signed data but is removed before sending, so only appKey,
            // the caller's params and sign go out.
            params.remove("secret");
            params.put("sign", sign);
            return params;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void post(Context context, String urlString, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        client.post(context, urlString, encrypt(params), responseHandler);
    }

    /**
     * Settings changed on the returned client affect every call made through this class.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }
}
