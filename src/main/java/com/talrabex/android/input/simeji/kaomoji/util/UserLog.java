/*
 * Singleton that forwards user action counts to the statistics library. init builds a
 * StatisticConfig from the stored user id, a fixed version string, a fixed package name and
 * LOG_URL, then passes it to StatisticManager. addCount hands one of the INDEX_ event codes to
 * StatisticUtil. The codes are plain ints from 100 to 125, grouped by screen or ad placement.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.content.Context;

import com.baidu.simeji.common.statistic.StatisticConfig;
import com.baidu.simeji.common.statistic.StatisticManager;
import com.baidu.simeji.common.statistic.StatisticUtil;

/**
 * ユーザのアクション分析用のログ
 */
public class UserLog {
	/**
	 * The same endpoint is used for both the uu URL and the action URL in init.
	 */
	private static final String LOG_URL = "https://stat.ime.example/report/c/simeji/android/KaomojiMSG";

	public static final String TAG = "UserLog";

	/**
	 * Event codes passed as index to addCount. Each value in this class is distinct.
	 */
	public static final int INDEX_LAUNCH_MAIN = 100;

	public static final int INDEX_DOWNLOAD_SIMEJI = 101;
	public static final int INDEX_SETTING_SIMEJI = 102;
	public static final int INDEX_APPLY_SIMEJI = 103;
	public static final int INDEX_SHARE_SIMEJI = 104;
	public static final int INDEX_TEARM_OF_USE = 105;
	public static final int INDEX_DOWNLOAD_SIMEJI_GP = 106;

	public static final int INDEX_AD_SPLASH_SPLASH_FB_REQ = 107;
	public static final int INDEX_AD_SPLASH_SPLASH_FB_FILL = 108;
	public static final int INDEX_AD_SPLASH_SPLASH_FB_IMP = 109;
	public static final int INDEX_AD_SPLASH_SPLASH_FB_CLICK = 110;
	public static final int INDEX_AD_SPLASH_SPLASH_FB_ERROR = 111;

	public static final int INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ = 112;
	public static final int INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL = 113;
	public static final int INDEX_AD_APLASH_RESUME_EXIT_FB_ERROR = 114;
	public static final int INDEX_AD_SPLASH_RESUME_FB_IMP = 115;
	public static final int INDEX_AD_SPLASH_RESUME_FB_CLICK = 116;
	public static final int INDEX_AD_SPLASH_EXIT_FB_IMP = 117;
	public static final int INDEX_AD_SPLASH_EXIT_FB_CLICK = 118;

	public static final int INDEX_PREVIEW_SOTRE_MORE = 119;
	public static final int INDEX_PREVIEW_STORE_APPLAY = 120;

	public static final int INDEX_DIC_DETAIL_PREVIEW = 121;
	public static final int INDEX_DIC_DETAIL_DOWNLOAD = 122;
	public static final int INDEX_DIC_DETAIL_DOWNLOAD_GP = 123;

	public static final int INDEX_AD_SPLASH_OK_BTN_IMP = 124;
	public static final int INDEX_AD_SPLASH_OK_BTN_CLICK = 125;

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final UserLog instance = new UserLog();

	private UserLog() {
	}

	public static final UserLog getInstance() {
		return instance;
	}

	public void init(Context context) {
		StatisticConfig.Builder builder = new StatisticConfig.Builder();
		// getUserId returns null until UserId.saveUserId has stored an id, and the config then
		// gets a null uuid. The package name is fixed to PACKAGE_PREFIX plus naku rather than read
		// from the context.
		StatisticConfig config = builder.setUuid(UserId.getUserId(context)).setVersion("3.0")
				.setPackageName(Utils.PACKAGE_PREFIX + "naku").setDebug(false).setUuUrl(LOG_URL)
				.setActionUrl(LOG_URL).build();

		StatisticManager.init(config);
	}

	public void addCount(final Context context, final int index) {
		StatisticUtil.onEvent(context, index);
		// The overload below passes the uuid through and skips this log call.
		Logging.D(TAG, "add:" + index);
	}

	public void addCount(final Context context, final int index, final String uuid) {
		StatisticUtil.onEvent(context, index, uuid);
	}
}
