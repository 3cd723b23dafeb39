/*
 * Single-method contract for anything that can produce an ad View.
 */
package com.talrabex.android.input.simeji.kaomoji.ad;

import android.view.View;

public interface IAdViewBuilder {
    public View buildAdView();
}
