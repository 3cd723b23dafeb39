package com.talrabex.android.input.simeji.kaomoji.network;

import com.baidu.simeji.common.network.NetworkUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Store requests, on the HTTP client of NetworkUtils.init() so that its server setting covers
 * them too.
 */
public class SimejiNetClient {

    private static final SimejiNetClient instance = new SimejiNetClient();

    public static SimejiNetClient getInstance() {
        return instance;
    }

    /**
     * Blocking GET; the body, or null when the request fails or is not answered with 2xx.
     */
    public String doHttpGet(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = NetworkUtils.getClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
