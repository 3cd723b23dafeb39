/*
 * Wraps a FacebookProvider behind one IAdProvider. loadAd builds a fresh Facebook provider with
 * this provider's context and scene, hands it this provider's listener and starts its load. clean
 * and setAdScene are forwarded to that child.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.provider;

import android.content.Context;

import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;

import java.util.ArrayList;
import java.util.List;

public class AdMainProvider extends AbsAdProvider {
    FacebookProvider mFacebookProvider;

    public AdMainProvider(Context context, AdConsts.AdScene adScene) {
        super(context, adScene);
    }

    @Override
    public boolean filter() {
        return true;
    }

    @Override
    public void loadAd() {
        // The listener is copied into the child here, so setAdListener must be called before
        // loadAd for events to reach the caller.
        List<IAdProvider> providers = new ArrayList<>();
        mFacebookProvider = new FacebookProvider(mContext, mAdScene);
        providers.add(mFacebookProvider);
        loadAll(providers);
    }

    private void loadAll(List<IAdProvider> providers) {
        if (providers == null) {
            return;
        }
        for (IAdProvider provider : providers) {
            if (provider != null && provider.filter()) {
                provider.setAdListener(mAdLoadListener);
                provider.loadAd();
            }
        }
    }

    @Override
    public void clean() {
        if (mFacebookProvider != null) {
            mFacebookProvider.clean();
        }
        removeAdListener();
    }

    @Override
    public void setAdScene(AdConsts.AdScene scene) {
        // Forwarding keeps the child's scene, which is used in its log calls and CommonAdData, in
        // step with this provider.
        super.setAdScene(scene);
        if (mFacebookProvider != null) {
            mFacebookProvider.setAdScene(scene);
        }
    }
}
