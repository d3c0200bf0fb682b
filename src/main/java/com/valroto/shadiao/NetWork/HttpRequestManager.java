package com.valroto.shadiao.NetWork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests with OkHttp and hands the answer's body text to the callback on the
 * main thread; a failed request hands it null.
 */
public class HttpRequestManager {
    /**
     * When this system property holds a base url (e.g. http://127.0.0.1:8080), every request goes
     * there with its own path and query, and its original host in the Host header.
     */
    public static final String API_PROPERTY = "shadiao.api";

    private static HttpRequestManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * @param requestType 0, a GET: the only type that the app sends
     */
    public void requestAsyn(String actionUrl, int requestType, Map<String, Object> headersMap, final HttpCallBack<String> callBack) {
        HttpUrl url = HttpUrl.get(actionUrl);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, Object> header : headersMap.entrySet()) {
            builder.header(header.getKey(), String.valueOf(header.getValue()));
        }
        String api = System.getProperty(API_PROPERTY);
        if (api != null && !api.isEmpty()) {
            builder.header("Host", url.host());
            url = HttpUrl.get(api).newBuilder().encodedPath(url.encodedPath()).encodedQuery(url.encodedQuery()).build();
        }
        client.newCall(builder.url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mainHandler.post(() -> callBack.onReqSuccess(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    mainHandler.post(() -> callBack.onReqSuccess(body));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
