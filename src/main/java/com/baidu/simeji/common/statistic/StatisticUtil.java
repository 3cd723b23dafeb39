/*
 * Records events in one of two ways: each onEvent call either broadcasts the event at once to
 * StatisticReceiver or, while batch mode is on, buffers it as JSON and later broadcasts the whole
 * array in one intent. Batch mode is a counter, so enableBatchMode and disableBatchSendMode must
 * be called in pairs. The buffer is flushed when the count returns to zero, when it holds
 * BATCH_MAX_COUNT events, or on sendRealLog. BATCH_ACTIONS is shared across threads and guarded by
 * LOCK. The remaining methods check whether the input method with the package named in the code is
 * installed, enabled or current.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.baidu.simeji.common.network.NetworkUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticUtil {

	/**
	 * Cap on buffered events; the 101st event first flushes the 100 already held, then starts a
	 * new array.
	 */
	private static final int BATCH_MAX_COUNT = 100;
    public static final String TAG = "Statistic";

    public static final String STATUS_SIMEJI_DEFAULT = "simeji_default"; // simeji default
    public static final String STATUS_SIMEJI_NOT_INSTALLED = "simeji_not_install"; // simeji not install
    public static final String STATUS_SIMEJI_NOT_DEFALUT = "simeji_not_default"; // simeji not default

    //thread safe fields.
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Null when nothing is buffered; the first batched event creates it, each flush resets it to
     * null, and it is only touched while LOCK is held.
     */
    private static JSONArray BATCH_ACTIONS;
    /**
     * Nesting depth of enableBatchMode calls; batch mode is on while the value is above zero.
     */
    private static final AtomicInteger BATCH_MODE_ENABLE_COUNT = new AtomicInteger();

    /**
     * 发送统计操作
     */
    public static void onEvent(Context context, int event) {
        // A null desc means no extra is attached to the broadcast intent.
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, int event, int desc) {
        onEvent(context, event, String.valueOf(desc));
    }

    public static void onEvent(Context context, int event,
                               final String desc) {
        if (isBatchMode()) {
            storeEventInBatchMode(context, event, desc);
        } else {
            sendEventImmediately(context, event, desc);
        }
    }

    private static void storeEventInBatchMode(Context context, int event,
                                              String desc) {
        // The JSON is built before the lock is taken, and a null result drops the event without
        // touching the buffer.
        JSONObject json = ActionStatistic.buildStatistic(event, desc, false);
        if (json != null) {
            LOCK.lock();
            try {
                if (BATCH_ACTIONS != null && BATCH_ACTIONS.length() >= BATCH_MAX_COUNT) {
                    // Called while LOCK is held; the nested lock inside the flush succeeds because
                    // ReentrantLock lets the same thread acquire it again.
                    sendBatchEventImmediately(context);
                }

                if (BATCH_ACTIONS == null) {
                    BATCH_ACTIONS = new JSONArray();
                }

                BATCH_ACTIONS.put(json);
            } finally {
                LOCK.unlock();
            }
        }
    }

    private static void sendBatchEventImmediately(Context context) {
        LOCK.lock();
        // The array is swapped out under the lock and broadcast after unlocking, so other threads
        // can start a new buffer while the old one is sent.
        JSONArray data = BATCH_ACTIONS;
        BATCH_ACTIONS = null;
        LOCK.unlock();

        if (data != null) {
            sendBatchEventImmediately(context, data);
        }
    }

    private static void sendBatchEventImmediately(Context context, JSONArray data) {
        Intent intent = new Intent(
                StatisticReceiver.ACTION_WRITE_BATCH_STATISTIC);
        intent.setPackage(context.getPackageName());
        // The whole array travels as one JSON string, which the receiver passes to
        // ActionStatistic.appendBatchData.
        intent.putExtra(StatisticReceiver.EXTRA_STATISTIC_EXTRA, data.toString());
        context.sendBroadcast(intent);
    }

    private static void sendEventImmediately(Context context, int event, String desc) {
        Intent intent = new Intent(
                StatisticReceiver.ACTION_WRITE_STATISTIC);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StatisticReceiver.EXTRA_STATISTIC_ID, event);
        // An empty desc is left out, so the receiver reads a null extra.
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra(StatisticReceiver.EXTRA_STATISTIC_EXTRA, desc);
        }
        context.sendBroadcast(intent);
    }

    public static void reportStatistic(Context context) {
        Intent intent = new Intent(
                StatisticReceiver.ACTION_SEND_ACTION_STATISTIC);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Start batch mode.
     * In this mode, all sendEvent is storing locally and send in once
     */
    public static void enableBatchMode() {
        BATCH_MODE_ENABLE_COUNT.incrementAndGet();
    }

    /**
     * disable batch mode, and send batch event immediately
     *
     * @param context
     */
    public static void disableBatchSendMode(Context context) {
        // Only the call that brings the count back to zero flushes; if enable was called twice,
        // the first disable leaves batching on.
        int count = BATCH_MODE_ENABLE_COUNT.decrementAndGet();
        if (count == 0) {
            sendBatchEventImmediately(context);
        }
    }

    private static boolean isBatchMode() {
        return BATCH_MODE_ENABLE_COUNT.get() > 0;
    }

    public static void sendRealLog(Context context, boolean force) {
        // Buffered events are broadcast first whatever the network, so they are written even when
        // the upload below is skipped.
        sendBatchEventImmediately(context);
        // send data if wifi or forced
        if (!(!force && !NetworkUtils.isWifi(context))) {
            reportStatistic(context);
        }
    }

    /**
     * get simeji status
     *
     * @param con
     * @return
     */
    public static String getSimejiStatus(Context con) {
        String ret = null;

        // The install check comes first; the current-IME check only separates default from not
        // default once the package is installed.
        if (checkSimejiInstalled(con)) {
            if (isCurrentImeSimeji(con)) {
                ret = StatisticUtil.STATUS_SIMEJI_DEFAULT;
            } else {
                ret = StatisticUtil.STATUS_SIMEJI_NOT_DEFALUT;
            }
        } else {
            ret = StatisticUtil.STATUS_SIMEJI_NOT_INSTALLED;
        }

        return ret;
    }

    /**
     * check if simeji is installed
     *
     * @param con
     * @return
     */
    public static boolean checkSimejiInstalled(Context con) {
        boolean bRet = false;

        PackageManager pm = con.getPackageManager();
        String pkgSimeji = "com.talrabex.android.input.simeji";

        // Scans every installed package with flags 0 and stops at the first exact name match.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equals(pkgSimeji)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * check if simeji is enable
     *
     * @param context
     * @return
     */
    public static boolean isIMEEnable(Context context) {
        boolean bRet = false;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imis = imm.getEnabledInputMethodList();
        for (InputMethodInfo imi : imis) {
            String tmpPkgName = imi.getPackageName();
            String tmpServiceName = imi.getServiceName();

            // Accepts the service name either fully qualified or in the short form that starts
            // with a dot.
            if (tmpPkgName.equals("com.talrabex.android.input.simeji")
                    && ("com.talrabex.android.input.simeji.OpenWnnSimeji".equals(tmpServiceName)
                    || ".OpenWnnSimeji".equals(tmpServiceName))) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * check if current ime is simeji
     *
     * @param con
     * @return
     */
    public static boolean isCurrentImeSimeji(Context con) {
        String currentIme = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds the component of the current input method, so a substring
        // match on the package finds it; an unset value gives false.
        return currentIme != null && currentIme.contains("com.talrabex.android.input.simeji");
    }
}
