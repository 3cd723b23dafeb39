/*
 * Holds the process-wide StatisticConfig and keeps small upload state in a private
 * SharedPreferences file: the last upload time, a referrer and an extra string. init keeps only
 * the first config passed. The getters fall back to 0, "organic" and "" when nothing has been
 * saved.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticManager {
    /**
     * The flag is checked twice, outside and inside the lock, so the first init call wins even
     * under concurrent calls.
     */
    private static boolean INITIALIZED = false;
    /**
     * Public so ActionStatistic can read it directly; it stays null until init runs.
     */
    public static StatisticConfig CONFIG;

    private static final String SP_NAME = "DasPreferences";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";
    private static final String KEY_REFERRER = "Referrer";
    private static final String KEY_UU_EXTRA = "uu_extra";

    private static final String DEFAULT_REFERRER = "organic";

    /**
     * Calls after the first are ignored, even when the first call passed null.
     */
    public static void init(StatisticConfig config) {
        if (!INITIALIZED) {
            synchronized (StatisticManager.class) {
                if (!INITIALIZED) {
                    INITIALIZED = true;
                    CONFIG = config;
                }
            }
        }
    }

    /**
     * Throws an unchecked exception with no message if init has not supplied a config.
     */
    public static void checkConfig() {
        if (CONFIG == null) {
            throw new RuntimeException();
        }
    }

    public static long getLastUploadTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_UPLOAD_TIME, 0);
    }

    public static void saveLastUploadTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // next getLastUploadTime sees it.
        sp.edit().putLong(KEY_LAST_UPLOAD_TIME, time).apply();
    }

    public static String getReferrer(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_REFERRER, DEFAULT_REFERRER);
    }

    public static void saveReferrer(Context context, String referrer) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_REFERRER, referrer).apply();
    }

    public static String getLastUuExtra(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_UU_EXTRA, "");
    }

    public static void saveLastUuExtra(Context context, String extra) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_UU_EXTRA, extra).apply();
    }
}
