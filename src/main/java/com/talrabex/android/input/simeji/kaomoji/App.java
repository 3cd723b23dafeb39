/*
 * Application subclass that, on process start, saves a user id, initialises network utilities,
 * routes Glide image loads through OkHttp and starts the usage log.
 */
package com.talrabex.android.input.simeji.kaomoji;

import android.app.Application;

import com.talrabex.android.input.simeji.kaomoji.util.UserId;
import com.talrabex.android.input.simeji.kaomoji.util.UserLog;
import com.baidu.simeji.common.network.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class App extends Application {

    public static String sVersionName = "3.0";
    public static int sVersionCode = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    protected void init() {
        UserId.saveUserId(this);
        NetworkUtils.init();
        // Registering this factory makes GlideUrl-to-InputStream loads after this call go through
        // OkHttp.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());

        UserLog.getInstance().init(this);
    }
}
