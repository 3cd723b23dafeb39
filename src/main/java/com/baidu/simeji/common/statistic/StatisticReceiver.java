/*
 * Receives in-package broadcasts that record single events, event batches or user-unique reports,
 * and routes each action to ActionStatistic, UUStatistic or StatisticManager. It also stores the
 * install referrer and, after boot, schedules a repeating alarm that re-sends the action-upload
 * broadcast. StatisticManager.checkConfig runs first for every broadcast, so the shared config is
 * ready before any upload call reads it.
 */
package com.baidu.simeji.common.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class StatisticReceiver extends BroadcastReceiver {
	/**
	 * Package-private extra keys; StatisticUtil uses them when it builds the intents this receiver
	 * reads.
	 */
	static final String EXTRA_IGNORE_TIME = "ignore_time";
	static final String EXTRA_STATISTIC_EXTRA = "statistic_extra";
	static final String EXTRA_STATISTIC_ID = "statistic_id";
	static final String TAG_STATISTIC = "Statistic";

	/**
	 * update and send data
	 */
	public static final String ACTION_WRITE_STATISTIC = "com.baidu.simeji.common.push.ACTION.WRITE_STATISTIC";
	public static final String ACTION_WRITE_BATCH_STATISTIC = "com.baidu.simeji.common.push.ACTION.WRITE_BATCH_STATISTIC";

	public static final String ACTION_SEND_ACTION_STATISTIC = "com.baidu.simeji.common.push.SEND_ACTION_STATISTIC";
	public static final String ACTION_SEND_UU_STATISTIC = "com.baidu.simeji.common.push.SEND_UU_STATISTIC";

	/**
	 * 21,600,000 ms = 6 × 60 × 60 × 1000, the repeat period of the alarm set in seetAlarm.
	 */
	public static final long LOG_ALARM_INTERVAL = 21600000; // 6 hours

	@Override
	public void onReceive(Context context, Intent intent) {
		StatisticManager.checkConfig();
		String action = intent.getAction();

		if (action.equals(ACTION_WRITE_STATISTIC)) {
			// A missing id yields -1, which the id > 0 check below drops, so zero and negative ids
			// are never recorded.
			int id = intent.getIntExtra(EXTRA_STATISTIC_ID, -1);
			String extra = intent.getStringExtra(EXTRA_STATISTIC_EXTRA);
			boolean level = intent.getBooleanExtra(EXTRA_IGNORE_TIME, false);

			if (id > 0) {
				ActionStatistic.onEvent(context, id, extra, level);
				// Each single event is followed by an upload attempt with true, whereas the batch
				// path passes false.
				ActionStatistic.send(context, true);
			}
		} else if (action.equals(ACTION_WRITE_BATCH_STATISTIC)) {
			String extra = intent.getStringExtra(EXTRA_STATISTIC_EXTRA);
			// The extra here is the whole JSON array string built by StatisticUtil when it flushes
			// its batch buffer.
			ActionStatistic.appendBatchData(context, extra);
			ActionStatistic.send(context,false);
			// The one-argument send only posts when a saved UU extra is still pending, so this
			// retries an earlier failed UU report.
			UUStatistic.send(context);
		} else if (action.equals(ACTION_SEND_ACTION_STATISTIC)) {
			ActionStatistic.send(context, true);
		} else if (action.equals(ACTION_SEND_UU_STATISTIC)) {
			String extra = intent.getStringExtra(EXTRA_STATISTIC_EXTRA);
			// Saved before the upload so that, if the post fails, UUStatistic.send(context) can
			// retry it later; a successful post clears it.
			StatisticManager.saveLastUuExtra(context, extra);
			UUStatistic.send(context,extra);
		} else if (action.equals("com.android.vending.INSTALL_REFERRER")) {
			SimpleDateFormat fomatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			fomatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			
			String referrer = intent.getStringExtra("referrer");
			if (TextUtils.isEmpty(referrer)) {
				// An empty or missing referrer is stored as organic.
				referrer = "organic";
			}
			StatisticManager.saveReferrer(context, referrer);
			UUStatistic.send(context);
		}else if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			// Alarms are cleared by a reboot, so the schedule is recreated here.
			seetAlarm(context);
		}
	}
	
	public void seetAlarm(Context context) {
		// start timer intent should start immediate
		Intent intent = new Intent();
		intent.setAction(StatisticReceiver.ACTION_SEND_ACTION_STATISTIC);
		intent.setPackage(context.getPackageName());
		// Request code 0 with the same action yields the same PendingIntent on each call, so
		// re-running this replaces the alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Trigger time 0 is already past for RTC, so the first broadcast fires at once, then every
		// LOG_ALARM_INTERVAL; RTC does not wake a sleeping device, so a due alarm waits until it
		// wakes.
		am.setRepeating(AlarmManager.RTC, 0, LOG_ALARM_INTERVAL, pi);
	}
}
