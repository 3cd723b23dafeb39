/*
 * Callbacks a provider uses to report a loaded ad, a load error, and click, display and close
 * events.
 */
package com.talrabex.android.input.simeji.kaomoji.ad.provider;

import com.talrabex.android.input.simeji.kaomoji.ad.CommonAdData;

public interface AdLoadListener {
    void onSuccessful(CommonAdData adData);
    void onFailed(Object error);
    void onClick(Object data);
    void onShow(Object data);
    void onClose(Object data);
}
