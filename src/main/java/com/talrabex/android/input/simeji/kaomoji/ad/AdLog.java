/*
 * Turns an ad scene and operation pair into a UserLog counter index and increments that counter.
 * logD, logI and logE have empty bodies, so the messages passed to them are discarded.
 */
package com.talrabex.android.input.simeji.kaomoji.ad;

import android.content.Context;

import com.talrabex.android.input.simeji.kaomoji.util.UserLog;

public class AdLog {

    public static final String TAG = AdLog.class.getSimpleName();

    public static void logD(String msg) {
    }

    public static void logI(String msg) {
    }

    public static void logE(String msg) {
    }

    public static void logE(Exception e) {
    }

    /**
     * A null context skips everything. The nested switch picks the index. REQ and FILL share one
     * counter pair across SPLASH_RESUME, SPLASH_OK_CLICK and SPLASH_EXIT, while IMP and CLICK are
     * counted per scene. Example: (REQ, SPLASH_EXIT) selects INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ,
     * the same counter that (REQ, SPLASH_RESUME) increments.
     */
    public static void splashAdLog(Context context, AdConsts.AdLogOperation operation, AdConsts.AdScene scene) {
        if (context != null) {
            // -1 means no counter. It stays -1 for scene NONE and for ERROR under SPLASH_OK_CLICK,
            // which has no ERROR case.
            int index = -1;
            switch (scene) {
                // SPLASH_START is the only scene with its own REQ, FILL and ERROR counters.
                case SPLASH_START:
                    switch (operation) {
                        case REQ:
                            index = UserLog.INDEX_AD_SPLASH_SPLASH_FB_REQ;
                            break;
                        case FILL:
                            index = UserLog.INDEX_AD_SPLASH_SPLASH_FB_FILL;
                            break;
                        case IMP:
                            index = UserLog.INDEX_AD_SPLASH_SPLASH_FB_IMP;
                            break;
                        case CLICK:
                            index = UserLog.INDEX_AD_SPLASH_SPLASH_FB_CLICK;
                            break;
                        case ERROR:
                            index = UserLog.INDEX_AD_SPLASH_SPLASH_FB_ERROR;
                            break;
                    }
                    break;
                case SPLASH_RESUME:
                    switch (operation) {
                        case REQ:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ;
                            break;
                        case FILL:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL;
                            break;
                        case IMP:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_FB_IMP;
                            break;
                        case CLICK:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_FB_CLICK;
                            break;
                        case ERROR:
                            index = UserLog.INDEX_AD_APLASH_RESUME_EXIT_FB_ERROR;
                            break;
                    }
                    break;
                case SPLASH_OK_CLICK:
                    switch (operation) {
                        case REQ:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ;
                            break;
                        case FILL:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL;
                            break;
                        case IMP:
                            index = UserLog.INDEX_AD_SPLASH_OK_BTN_IMP;
                            break;
                        case CLICK:
                            index = UserLog.INDEX_AD_SPLASH_OK_BTN_CLICK;
                            break;
                    }
                    break;
                case SPLASH_EXIT:
                    switch (operation) {
                        case REQ:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ;
                            break;
                        case FILL:
                            index = UserLog.INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL;
                            break;
                        case IMP:
                            index = UserLog.INDEX_AD_SPLASH_EXIT_FB_IMP;
                            break;
                        case CLICK:
                            index = UserLog.INDEX_AD_SPLASH_EXIT_FB_CLICK;
                            break;
                        // Errors in SPLASH_EXIT and SPLASH_RESUME go to one shared counter.
                        case ERROR:
                            index = UserLog.INDEX_AD_APLASH_RESUME_EXIT_FB_ERROR;
                            break;
                    }
                    break;
            }
            // Only a positive index is counted, so the -1 default, and any index of zero or below,
            // adds nothing.
            if (index > 0) {
                UserLog.getInstance().addCount(context, index);
                logI("统计项 -- " + index + " / " + operation.name() + " / " + scene.name());
            } else {
                logI("统计项轮空");
            }
        }
    }
}
