/*
 * Stand-in for the ad network SDK, which is not rebuilt: only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in with no network and nothing drawn: loadAd answers onAdLoaded on the main thread, show
 * answers onInterstitialDisplayed and then onInterstitialDismissed, destroy drops the listener.
 */
public class InterstitialAd implements Ad {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        InterstitialAdListener listener = mListener;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        mListener = null;
    }
}
