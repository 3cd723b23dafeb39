/*
 * Stand-in for the ad network SDK, which is not rebuilt: only the members that the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: the callbacks of an interstitial ad.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
