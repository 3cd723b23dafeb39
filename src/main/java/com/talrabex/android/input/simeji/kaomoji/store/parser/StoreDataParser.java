/*
 * Fetches store JSON with a blocking HTTP GET through the shared network client and maps it with
 * Gson into Response wrappers, one method for the item list and one for preview data. Both catch
 * any exception and return null, so callers must check the response and its data for null.
 */
package com.talrabex.android.input.simeji.kaomoji.store.parser;

import android.util.Log;

import com.talrabex.android.input.simeji.kaomoji.network.SimejiNetClient;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicPreviewData;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StoreDataParser {

    /**
     * Delegates to the singleton network client and returns the response body as a string.
     */
    private static String getHttp(String url){
        return SimejiNetClient.getInstance().doHttpGet(url);
    }

    /** 获取apk列表
     * @param url
     * @return dic
     */
    public static Response<List<DicShopItemInfo>> getDicShopList(String url) {
        String data = null;
        Response<List<DicShopItemInfo>> dic = null;
        try {
            data = getHttp(url);
            Log.d("StoreDebug", "data:"+data);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, a Response of a List of
            // DicShopItemInfo, which type erasure would otherwise lose.
            dic = gson.fromJson(data, new TypeToken<Response<List<DicShopItemInfo>>>() {
            }.getType());
        } catch (Exception e) {
            return dic;
        }
        return dic;
    }

    /** 获取颜文字预览数据
     * @param url
     * @return dic
     */
    public static Response<DicPreviewData> getDicPreviewData(String url) {
        String data = null;
        Response<DicPreviewData> dic = null;
        try {
            data = getHttp(url);
            Gson gson = new Gson();
            dic = gson.fromJson(data, new TypeToken<Response<DicPreviewData>>() {
            }.getType());
        } catch (Exception e) {
            return dic;
        }
        return dic;
    }
}
