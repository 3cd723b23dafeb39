/*
 * Requests one Facebook interstitial using the placement id read from string resources. The SDK's
 * callbacks become AdLoadListener calls, with log entries for request, fill, error and click. A
 * loaded ad is wrapped in a CommonAdData that carries the InterstitialAd itself, so the listener
 * can call show on it later. Each loadAd destroys the previous interstitial first, and clean
 * destroys it and drops the listener.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.provider;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;
import com.talrabex.android.input.simeji.kaomoji.ad.AdLog;
import com.talrabex.android.input.simeji.kaomoji.ad.CommonAdData;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookProvider extends AbsAdProvider {

    InterstitialAd mInterstitialAd;

    public FacebookProvider(Context context, AdConsts.AdScene adScene) {
        super(context, adScene);
        init();
    }

    private void init() {
    }

    @Override
    public void loadAd() {
        // Only one interstitial lives per provider. An earlier one is destroyed so that only the
        // newest ad passes the identity check in onAdLoaded.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        String fbPid = mContext.getResources().getString(R.string.fb_pid);
        AdLog.logI("Facebook PID -- " + fbPid);
        // An empty id or the literal "test" skips the request entirely, so no listener callback
        // and no REQ log follow.
        if (TextUtils.isEmpty(fbPid) || "test".equals(fbPid)) {
            return;
        }
        mInterstitialAd = new InterstitialAd(mContext, fbPid);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onShow(ad);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (mAdLoadListener != null) {
                    mAdLoadListener.onClose(ad);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The ERROR log is written even when no listener is attached, unlike FILL and
                // CLICK.
                AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.ERROR, mAdScene);
                if (mAdLoadListener != null) {
                    mAdLoadListener.onFailed(adError);
                }
                AdLog.logE("Error -- " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check drops a load callback from any interstitial other than the
                // current one.
                if (mAdLoadListener != null && ad == mInterstitialAd) {
                    CommonAdData adData = new CommonAdData();
                    adData.isNativeAd = false;
                    adData.adType = AdConsts.AdType.FACEBOOK;
                    adData.adScene = mAdScene;
                    adData.adData = ad;
                    AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.FILL, mAdScene);
                    mAdLoadListener.onSuccessful(adData);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (mAdLoadListener != null) {
                    AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.CLICK, mAdScene);
                    mAdLoadListener.onClick(ad);
                }
            }
        });
        mInterstitialAd.loadAd();
        AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.REQ, mAdScene);
    }

    @Override
    public boolean filter() {
        return true;
    }

    @Override
    public void clean() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        removeAdListener();
    }
}
