/*
 * Hands out one shared client whose load call returns a Glide request manager for the given
 * context.
 */
package com.talrabex.android.input.simeji.kaomoji.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载客户端
 * 目前只是对Glide的简单包装
 */
public class SimejiImageClient {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SimejiImageClient instance = new SimejiImageClient();

    public static SimejiImageClient getInstance() {
        return instance;
    }

    public RequestManager load(Context context) {
        // Glide ties the returned manager's requests to this context's lifecycle.
        return Glide.with(context);
    }

}
