/*
 * Contract for an ad source: attach a listener, check filter, load, then clean.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.provider;

public interface IAdProvider {

    void setAdListener(AdLoadListener listener);

    void loadAd();

    boolean filter();

    void clean();
}
