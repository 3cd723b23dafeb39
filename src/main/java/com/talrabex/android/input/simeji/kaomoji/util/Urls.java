/*
 * Server endpoints built on a domain chosen by the compile-time flag D. D is false, so the release
 * domain is used. A helper appends client details as query parameters.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.os.Build;

import com.talrabex.android.input.simeji.kaomoji.App;

public class Urls {
    private static final boolean D = false;

    public static final String RELEASE_DOMAIN = "https://stat.ime.example/";
    public static final String DEBUG_DOMAIN = "http://dev-server.example:8000/";
    public static final String DOMAIN = D ? DEBUG_DOMAIN : RELEASE_DOMAIN;

    public static final String KOMOJI_URL = DOMAIN + "kaomoji/android/getExtApkKaomoji";
    
    public static final String RELEASE_LOG_URL = RELEASE_DOMAIN + "report/c/simeji/android/KaomojiMSG";
    
    public static final String DEBUG_LOG_URL = "http://build-server.example:8000/report/c/simeji/android/KaomojiMSG";
    
    /**
     * Parameters are joined with "&", so url must already carry a query string. The result adds
     * os=1, the app version name and the SDK level, without URL-encoding the version.
     */
    public static String appendUrl(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("&").append("os").append("=").append("1");
        sb.append("&").append("app_version").append("=").append(App.sVersionName);
        sb.append("&").append("system_version").append("=").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }
    
}
