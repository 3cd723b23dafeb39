/*
 * Loads the preview data off the main thread and hands it to the view on the UI thread, using
 * Bolts Task.callInBackground followed by continueWith on Task.UI_THREAD_EXECUTOR. loadDict reads
 * the first symbol tab's XML. loadStore fetches the store list and marks which entries are
 * installed on the device. In both, a failed background call is printed and the view still gets
 * its callback, with a null result. The lifecycle methods are empty, and the activity calls
 * loadStore only after updateDictView has built the list.
 */
package com.talrabex.android.input.simeji.kaomoji.store.preview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import bolts.Continuation;
import bolts.Task;

import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;
import com.talrabex.android.input.simeji.kaomoji.store.parser.StoreDataParser;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolTab;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWord;
import com.talrabex.android.input.simeji.kaomoji.util.SymbolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class PreviewPresenter implements PreviewContract.Presenter {
    Context context;
    PreviewContract.View previewView;

    public PreviewPresenter(Context context, PreviewContract.View previewView) {
        this.context = context;
        this.previewView = previewView;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDict() {
        Task.callInBackground(new Callable<List<SymbolWord>>() {
            @Override
            public List<SymbolWord> call() throws Exception {
                List<SymbolWord> symbolWordList = null;
                // Only the first tab is loaded, and its fileName is resolved under the symbols/
                // folder; for example, a fileName of basic.xml reads symbols/basic.xml. With no
                // tabs the list stays null.
                List<SymbolTab> tabList = SymbolUtil.getSymbolTabs(context);
                if (tabList != null && tabList.size() > 0) {
                    SymbolTab tab = tabList.get(0);
                    symbolWordList = SymbolUtil.getSymbolXml(context,
                            "symbols/" + tab.fileName);
                }
                return symbolWordList;
            }
        }).continueWith(new Continuation<List<SymbolWord>, Void>() {
            @Override
            public Void then(Task<List<SymbolWord>> task) throws Exception {
                // continueWith runs even when the background call threw. Its error is printed;
                // getResult is then null, so the view receives null.
                if (task.isFaulted()) {
                    task.getError().printStackTrace();
                }
                previewView.updateDictView(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void loadStore() {
        Task.callInBackground(new Callable<Response<List<DicShopItemInfo>>>() {
            @Override
            public Response<List<DicShopItemInfo>> call() throws Exception {
                // A null response skips processData and reaches the view as null, the same as a
                // failed request.
                Response<List<DicShopItemInfo>> data = StoreDataParser.getDicShopList("https://api.example/kaomoji/android/getExtApkKaomoji");
                if (data != null) {
                    data.data = processData(data.data);
                }
                return data;
            }
        }).continueWith(new Continuation<Response<List<DicShopItemInfo>>, Void>() {
            @Override
            public Void then(Task<Response<List<DicShopItemInfo>>> task) throws Exception {
                // A faulted task's null result is passed on unchanged; updateStoreView treats null
                // as a failed load.
                if (task.isFaulted()) {
                    task.getError().printStackTrace();
                }
                previewView.updateStoreView(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Sets each item's isInstalled by comparing its trimmed pkg_name with the trimmed package name
     * of every installed application. The loop walks a copy, but the copy holds the same item
     * objects, so the flags land on the items of the returned original list. A null list is
     * returned unchanged.
     */
    private List<DicShopItemInfo> processData(List<DicShopItemInfo> data) {
        if (data != null) {
            List<DicShopItemInfo> copy = new ArrayList<DicShopItemInfo>(data);

            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for the basic ApplicationInfo of each installed package visible to this
            // app.
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            Iterator<DicShopItemInfo> it;
            for (it = copy.iterator(); it.hasNext(); ) {
                DicShopItemInfo f = it.next();
                for (ApplicationInfo packageInfo : packages) {
                    // Each non-matching package sets false, and the first match sets true and
                    // stops, so a matched item ends true. With an empty package list the flag is
                    // left untouched.
                    if (packageInfo.packageName != null && f.pkg_name != null && packageInfo.packageName.trim().equals(f.pkg_name.trim())) {
                        f.isInstalled = true;
                        break;
                    } else {
                        f.isInstalled = false;
                    }
                }
            }
        }
        return data;
    }
}
