/*
 * Builds a JSON report about the app and device (time, referrer, config identifiers, OS, brand,
 * model, locale, screen and an optional extra) and posts it to config.uuUrl on the config's
 * executor. The extra stays saved in StatisticManager until a post succeeds, which lets
 * send(context) retry a report that failed earlier.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.simeji.common.network.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UUStatistic {

	/**
	 * Short keys used in the posted JSON; putOpt skips any key whose value is null.
	 */
	private static final String KEY_TIME = "Tm";
	private static final String KEY_CHANNEL = "Cha";
	private static final String KEY_REFERRER = "Referrer";
	private static final String KEY_GUID = "GUID";
	private static final String KEY_PRODUCTION = "ProName";
	private static final String KEY_PACKET = "Packet";
	private static final String KEY_VERSION = "Ver";
	private static final String KEY_OS_VERSION = "OsVersion";
	private static final String KEY_SDK_VERSION = "SDKVersion";
	private static final String KEY_BRAND = "Brand";
	private static final String KEY_MODEL = "Model";
	private static final String KEY_LOCALE = "Locale";
	private static final String KEY_SCREEN = "Screen";
	private static final String KEY_Extra = "Extra";

	public static void send(final Context context) {
		String extra=StatisticManager.getLastUuExtra(context);
		// An empty saved extra means nothing is pending, so no report is sent.
		if (!TextUtils.isEmpty(extra)) {
			send(context,extra);
		}
	}
	public static void send(final Context context,final String extra) {
		// Ensures StatisticManager.CONFIG is set before its executor is read.
		StatisticManager.checkConfig();
		final StatisticConfig config = StatisticManager.CONFIG;
		config.executor.execute(new Runnable() {

			@Override
			public void run() {
				sendAsync(context,extra);
			}
		});
	}

	private static void sendAsync(Context context,String extra) {
		final StatisticConfig config = StatisticManager.CONFIG;
		// With no upload URL configured, nothing is built or sent, and the pending extra stays
		// saved.
		if (!TextUtils.isEmpty(config.uuUrl)) {
			JSONObject jObject = new JSONObject();
			try {
				// The time uses the Asia/Shanghai zone whatever the device zone, with every field
				// separated by underscores.
				SimpleDateFormat fomatter = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss", Locale.US);
				fomatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
				jObject.putOpt(KEY_TIME, fomatter.format(new Date()));
				jObject.putOpt(KEY_REFERRER, StatisticManager.getReferrer(context));
				jObject.putOpt(KEY_GUID, config.uuid);
				jObject.putOpt(KEY_PRODUCTION, config.product);
				jObject.putOpt(KEY_PACKET, config.packageName);
				jObject.putOpt(KEY_VERSION, config.version);
				jObject.putOpt(KEY_CHANNEL, config.channel);
				jObject.putOpt(KEY_OS_VERSION, Build.VERSION.RELEASE);
				jObject.putOpt(KEY_SDK_VERSION,
						String.valueOf(Build.VERSION.SDK_INT));
				jObject.putOpt(KEY_BRAND, Build.BRAND);
				jObject.putOpt(KEY_MODEL, Build.MODEL);
				jObject.putOpt(KEY_LOCALE, Locale.getDefault().toString());

				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				jObject.putOpt(KEY_SCREEN,
						dm.heightPixels + "*" + dm.widthPixels);
				
				if (!TextUtils.isEmpty(extra)){
					jObject.putOpt(KEY_Extra, extra);
				}
				
			} catch (JSONException e) {
				// A JSON error stops further fields from being added, but the keys set before it
				// are still posted.
				e.printStackTrace();
			}

			String strLog = jObject.toString();
			if (strLog != null) {
				if (config.debug) {
					Log.d(StatisticUtil.TAG,strLog);
				}
				// The result of NetworkUtils.post decides whether the pending extra is cleared;
				// this runs on the executor thread, not the caller's.
				if (NetworkUtils.post(config.uuUrl, strLog)) {
					if (config.debug) {
						Log.d(StatisticUtil.TAG,"upload uu success.");
					}
					// Clearing the saved extra after success stops send(context) from posting the
					// same report again; after a failure it stays for the next retry.
					StatisticManager.saveLastUuExtra(context,"");
				} else if(config.debug){
					Log.d(StatisticUtil.TAG,"upload uu failed.");
				}
			}
		}
	}
}
