/*
 * Holder for one ad's display fields and its source object, with public mutable fields and no
 * validation; toString joins every field into one line.
 */
package com.talrabex.android.input.simeji.kaomoji.ad;

public class CommonAdData {
    public boolean isNativeAd;
    public AdConsts.AdType adType;
    public AdConsts.AdScene adScene;
    public String title;
    public String subTitle;
    public String description;
    /**
     * icon, image, adData and tag are untyped, so callers must know what the ad source stored
     * before casting.
     */
    public Object icon;
    public Object image;
    public String actionText;
    public float rating;
    public Object adData;
    public Object tag;

    /**
     * adType and adScene default to NONE rather than null, so toString's name() calls succeed on a
     * default instance; isNativeAd starts true.
     */
    public CommonAdData() {
        this.isNativeAd = true;
        this.adType = AdConsts.AdType.NONE;
        this.adScene = AdConsts.AdScene.NONE;
        this.title = null;
        this.subTitle = null;
        this.description = null;
        this.icon = null;
        this.image = null;
        this.actionText = null;
        this.rating = 0;
        this.adData = null;
        this.tag = null;
    }

    /**
     * The image parameter is a String stored in the Object field; adType and adScene must be
     * non-null for toString to work.
     */
    public CommonAdData(boolean isNativeAd, AdConsts.AdType adType, AdConsts.AdScene adScene, String title,
            String subTitle, String des, Object icon, String image, String actionText, float rating, Object adData,
            Object tag) {
        this.isNativeAd = isNativeAd;
        this.adType = adType;
        this.adScene = adScene;
        this.title = title;
        this.subTitle = subTitle;
        this.description = des;
        this.icon = icon;
        this.image = image;
        this.actionText = actionText;
        this.rating = rating;
        this.adData = adData;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "is native : " + isNativeAd + " / ad type : " + adType.name() + " / ad scene : " + adScene.name() +
                " / title : " + title + " / subtitle : " + subTitle + " / description : " + description +
                " / icon : " + icon + " / image : " + image + " / action text : " + actionText +
                " / rating : " + rating + " / ad " + "data : " + ((adData == null) ? "null" : adData.toString()) +
                " / tag : " + ((tag == null) ? "null" : tag.toString());
    }
}
