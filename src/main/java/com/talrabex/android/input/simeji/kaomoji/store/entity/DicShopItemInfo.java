/*
 * Store item filled from JSON by Gson and passed between screens as a Serializable; isInstalled
 * starts false and chooses the dialog button's action.
 */
package com.talrabex.android.input.simeji.kaomoji.store.entity;

import java.io.Serializable;

public class DicShopItemInfo implements Serializable {
    public long id;
    public String pkg_name;
    public String title;
    public String detail;
    public String gp_link;
    public String kaomoji_url;
    public String banner;

    public int preview;
    public boolean isInstalled = false;
}
