package com.talrabex.android.input.simeji.kaomoji.ad;

import android.content.Context;

import com.talrabex.android.input.simeji.kaomoji.util.UserLog;

/**
 * The log methods have empty bodies, so calls to them produce no output.
 */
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
     * Maps a (scene, operation) pair to a UserLog counter index and increments it. A null context
     * does nothing. scene must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static void splashAdLog(Context context, AdConsts.AdLogOperation operation, AdConsts.AdScene scene) {
        if (context != null) {
            // Stays -1 for pairs with no mapping, such as SPLASH_OK_CLICK with ERROR or scene
            // NONE; those only emit the fallback log line.
            int index = -1;
            switch (scene) {
                case SPLASH_START:
                    switch (operation) {
                        case REQ:
                            index = 107;
                            break;
                        case FILL:
                            index = 108;
                            break;
                        case IMP:
                            index = 109;
                            break;
                        case CLICK:
                            index = 110;
                            break;
                        case ERROR:
                            index = 111;
                            break;
                    }
                    break;
                // REQ and FILL share 112 and 113 across RESUME, OK_CLICK and EXIT; ERROR is 114
                // for both RESUME and EXIT. Only IMP and CLICK differ per scene.
                case SPLASH_RESUME:
                    switch (operation) {
                        case REQ:
                            index = 112;
                            break;
                        case FILL:
                            index = 113;
                            break;
                        case IMP:
                            index = 115;
                            break;
                        case CLICK:
                            index = 116;
                            break;
                        case ERROR:
                            index = 114;
                            break;
                    }
                    break;
                case SPLASH_OK_CLICK:
                    switch (operation) {
                        case REQ:
                            index = 112;
                            break;
                        case FILL:
                            index = 113;
                            break;
                        case IMP:
                            index = 124;
                            break;
                        case CLICK:
                            index = 125;
                            break;
                    }
                    break;
                case SPLASH_EXIT:
                    switch (operation) {
                        case REQ:
                            index = 112;
                            break;
                        case FILL:
                            index = 113;
                            break;
                        case IMP:
                            index = 117;
                            break;
                        case CLICK:
                            index = 118;
                            break;
                        case ERROR:
                            index = 114;
                            break;
                    }
                    break;
            }
            // All mapped indices are positive, so this separates counted pairs from unmapped ones.
            if (index > 0) {
                UserLog.getInstance().addCount(context, index);
                logI("统计项 -- " + index + " / " + operation.name() + " / " + scene.name());
            } else {
                logI("统计项轮空");
            }
        }
    }
}
