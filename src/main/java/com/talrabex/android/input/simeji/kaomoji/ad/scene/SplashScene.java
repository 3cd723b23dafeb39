/*
 * Coordinates splash-screen interstitials through two AdMainProvider instances. The ad from the
 * one started by loadAd is shown as soon as it arrives, if a SplashActivity is attached. The ad
 * from the one started by preloadAd is cached in mCacheAdData for a later showCacheAd call. When
 * either ad is closed, mAdClosed is set and that provider is cleaned. releaseAll cleans both
 * providers, drops the cache and clears the shared instance, so the next getInstance builds a new
 * one.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talrabex.android.input.simeji.kaomoji.SplashActivity;
import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;
import com.talrabex.android.input.simeji.kaomoji.ad.AdLog;
import com.talrabex.android.input.simeji.kaomoji.ad.CommonAdData;
import com.talrabex.android.input.simeji.kaomoji.ad.IAdViewBuilder;
import com.talrabex.android.input.simeji.kaomoji.ad.provider.AdLoadListener;
import com.talrabex.android.input.simeji.kaomoji.ad.provider.AdMainProvider;
import com.talrabex.android.input.simeji.kaomoji.ad.provider.IAdProvider;
import com.facebook.ads.InterstitialAd;

public class SplashScene extends AbsAdScene implements AdLoadListener {

    /**
     * Shared instance from getInstance. newInstance builds instances that never touch it.
     */
    private static SplashScene sMe;
    private AdMainProvider mAdProvider;
    private AdMainProvider mCacheProvider;
    private CommonAdData mCacheAdData;
    /**
     * Set by releaseAll and cleared by loadAd. While it is set, onSuccessful ignores loaded ads.
     */
    private boolean mIsRelease = false;
    private boolean mAdClosed = false;
    private SplashActivity mSplashActivity;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SplashScene(Context context) {
        super(context);
    }

    /**
     * The context passed on the first call is kept for the life of the instance. Later contexts
     * are ignored until releaseAll clears it.
     */
    public static SplashScene getInstance(Context context) {
        if (sMe == null) {
            synchronized (SplashScene.class) {
                if (sMe == null) {
                    sMe = new SplashScene(context);
                }
            }
        }
        return sMe;
    }

    public static SplashScene newInstance(Context context) {
        return new SplashScene(context);
    }

    public void setActivity(SplashActivity activity) {
        mSplashActivity = activity;
    }

    public void removeActivity() {
        mSplashActivity = null;
    }

    public void preloadAd(AdConsts.AdScene adScene) {
        mCacheProvider = new AdMainProvider(mContext, adScene);
        // The local copy pins this provider for the close callback, because mCacheProvider may be
        // replaced by a later preloadAd or set to null by releaseAll.
        AdMainProvider constAdProvider = mCacheProvider;
        if (mCacheProvider.filter()) {
            mCacheProvider.setAdListener(new AdLoadListener() {
                @Override
                public void onSuccessful(CommonAdData adData) {
                    // The loaded ad is cached rather than shown, then finishAndStart is called on
                    // the attached activity, if any.
                    mCacheAdData = adData;
                    if (mSplashActivity != null) {
                        mSplashActivity.finishAndStart();
                    }
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onClick(Object data) {

                }

                @Override
                public void onShow(Object data) {

                }

                @Override
                public void onClose(Object data) {
                    mAdClosed = true;
                    releaseProvider(constAdProvider);
                }
            });
            mCacheProvider.loadAd();
        }
    }

    private void releaseProvider(IAdProvider adProvider) {
        // Exceptions from clean are caught and printed so that the release and close paths carry
        // on.
        try {
            adProvider.clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever a cached ad existed, even one that is not an interstitial and so is
     * not shown. The cache is cleared either way, so a second call returns false.
     */
    public boolean showCacheAd() {
        boolean hasCacheAd = false;
        if (mCacheAdData != null) {
            hasCacheAd = true;
            CommonAdData data = mCacheAdData;
            if (!data.isNativeAd && data.adData instanceof InterstitialAd) {
                ((InterstitialAd) data.adData).show();
                AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.IMP, data.adScene);
                onShow(data);
            }
            mCacheAdData = null;
        }
        return hasCacheAd;
    }

    /**
     * Returns false once after an ad close, then true again. For example: close, then resumeShow
     * gives false, and the next resumeShow gives true.
     */
    public boolean resumeShow() {
        boolean canShow = true;
        if (mAdClosed) {
            mAdClosed = false;
            canShow = false;
        }
        return canShow;
    }

    /**
     * Retags both providers and the cached ad, so the IMP log in showCacheAd and the providers'
     * later logs use the new scene.
     */
    public void setCurScene(AdConsts.AdScene scene) {
        if (mCacheProvider != null) {
            mCacheProvider.setAdScene(scene);
        }
        if (mCacheAdData != null) {
            mCacheAdData.adScene = scene;
        }
        if (mAdProvider != null) {
            mAdProvider.setAdScene(scene);
        }
    }

    @Override
    public void loadAd() {
        // Always requests under SPLASH_START. setCurScene can change the scene afterwards. An
        // earlier provider is cleaned first, so its interstitial is destroyed.
        if (mAdProvider != null) {
            releaseProvider(mAdProvider);
        }
        mAdProvider = new AdMainProvider(mContext, AdConsts.AdScene.SPLASH_START);
        if (mAdProvider.filter()) {
            mAdProvider.setAdListener(this);
            mAdProvider.loadAd();
        }
        // Clearing the flag after an earlier releaseAll lets onSuccessful accept ads from this
        // load again.
        mIsRelease = false;
    }

    public static boolean filter() {
        return true;
    }

    @Override
    public void releaseAll() {
        mIsRelease = true;
        if (mAdProvider != null) {
            releaseProvider(mAdProvider);
        }
        if (mCacheProvider != null) {
            releaseProvider(mCacheProvider);
        }
        mAdProvider = null;
        mCacheProvider = null;
        mCacheAdData = null;
        sMe = null;
    }

    @Override
    public void onSuccessful(CommonAdData adData) {
        if (mIsRelease) {
            return;
        }
        if (adData == null) {
            return;
        }
        // The ad is shown only if a SplashActivity is attached. That activity is finished and
        // detached first, so a second loaded ad finds no activity and is not shown.
        if (!adData.isNativeAd && adData.adData instanceof InterstitialAd) {
            if (mSplashActivity != null) {
                mSplashActivity.finish();
                mSplashActivity = null;
                ((InterstitialAd) adData.adData).show();
                AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.IMP, adData.adScene);
                onShow(adData);
            }
        }
    }

    @Override
    public void onFailed(Object error) {

    }

    @Override
    public void onClick(Object data) {
        if (data instanceof CommonAdData) {
        }
    }

    @Override
    public void onClose(Object data) {
        // Records the close for resumeShow and cleans the live provider, which destroys its
        // interstitial and clears its listener.
        mAdClosed = true;
        releaseProvider(mAdProvider);
    }

    @Override
    public void onShow(Object data) {
        if (data instanceof CommonAdData) {

        }
    }

    class AdViewBuilder implements IAdViewBuilder {

        private CommonAdData mAdData;

        public AdViewBuilder(CommonAdData data) {
            mAdData = data;
        }

        @Override
        public View buildAdView() {
            return null;
        }
    }
}
