/*
 * Base for ad scenes, holding the context their providers are built with.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.scene;

import android.content.Context;

public abstract class AbsAdScene implements IAdScene {

    protected Context mContext;

    public AbsAdScene(Context context) {
        mContext = context;
    }
}
