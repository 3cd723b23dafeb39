/*
 * Pairs the preview screen with its loader: the presenter's loadDict and loadStore do the work,
 * and report back through the view's updateDictView and updateStoreView callbacks.
 */
package com.talrabex.android.input.simeji.kaomoji.store.preview;

import com.talrabex.android.input.simeji.kaomoji.store.base.BasePresenter;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWord;

import java.util.List;

public class PreviewContract {
    interface View {
        void updateDictView(List<SymbolWord> symbolWordList);

        void updateStoreView(Response<List<DicShopItemInfo>> data);
    }

    interface Presenter extends BasePresenter {
        void loadDict();

        void loadStore();
    }
}
