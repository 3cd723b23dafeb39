/*
 * A scene that starts ad loads and releases all it holds.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.scene;

public interface IAdScene {

    void loadAd();

    void releaseAll();
}
