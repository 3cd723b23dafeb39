/*
 * Shared ad settings: the splash wait in milliseconds, an id string, and enums naming scenes, log
 * operations and ad types.
 */
package com.talrabex.android.input.simeji.kaomoji.ad;

public class AdConsts {

    public static final long SPLASH_AD_WAITING_DURATION = 4000;

    public static final String SPLASH_FB_ID = "824592957642710_824594747642531";


    public enum AdScene {
        SPLASH_START, SPLASH_RESUME, SPLASH_OK_CLICK, SPLASH_EXIT, NONE
    }

    public enum AdLogOperation {
        REQ, FILL, IMP, CLICK, ERROR
    }

    public enum AdType {
        FACEBOOK, NONE
    }
}
