/*
 * Holds the context, ad scene and listener that every concrete ad provider shares. Subclasses
 * supply loading, filtering and cleanup, and read mAdLoadListener and mAdScene directly when they
 * report results.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.provider;

import android.content.Context;

import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;

public abstract class AbsAdProvider implements IAdProvider {

    protected Context mContext;

    /**
     * Set to null by removeAdListener, so FacebookProvider checks it before each callback.
     */
    protected AdLoadListener mAdLoadListener;
    protected AdConsts.AdScene mAdScene;

    public AbsAdProvider(Context context, AdConsts.AdScene adScene) {
        mContext = context;
        mAdScene = adScene;
    }

    @Override
    public void setAdListener(AdLoadListener listener) {
        mAdLoadListener = listener;
    }

    public void removeAdListener() {
        mAdLoadListener = null;
    }

    public AdConsts.AdScene getAdScene() {
        return mAdScene;
    }

    public void setAdScene(AdConsts.AdScene scene) {
        this.mAdScene = scene;
    }
}
