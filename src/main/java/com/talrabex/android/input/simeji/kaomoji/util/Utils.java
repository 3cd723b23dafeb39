/*
 * Static helpers for an add-on app that works with the keyboard package
 * com.talrabex.android.input.simeji. One group builds intents that open that app's deep links, its
 * guiding activity, share sheets, store pages and a feedback mail chooser. Another queries the
 * package manager, input method manager and secure settings to learn whether that package is
 * installed, enabled, current or older than a required version code. The rest wrap two preference
 * stores, decode asset images with optional thumbnail downsampling, build a solid-color
 * ColorMatrix and hand out view ids from a shared atomic counter.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.kaomoji.naku.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

	private static final String GUIDE_URL = "simeji://com.talrabex.android.input.simeji/guiding";

	private static final String STORE_URL = "simeji://com.talrabex.android.input.simeji/ranking/store";

	/**
	 * checkSimejiVersionBelow reports true for installed version codes under this value; for
	 * example, 593 gives true and 594 gives false.
	 */
	private static final int NEED_VERSION_CODE = 594;

	private static final String TAG = "AAAUtils";

	/**
	 * The trailing dot matters: stripping this prefix from
	 * com.talrabex.android.input.simeji.kaomoji.naku leaves exactly naku, which UserId uses as a
	 * directory name.
	 */
	public static final String PACKAGE_PREFIX = "com.talrabex.android.input.simeji.kaomoji.";


	/**
	 * NEW_TASK is needed because the context may not be an Activity. The extras arg_tab = 1 and
	 * sub_tab_page_1 = 0 are read by the receiving app.
	 */
	public static void gotoSymbolStore(Context context) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = Uri.parse(STORE_URL);
		i.putExtra("arg_tab", 1);
		i.putExtra("sub_tab_page_1", 0);
		i.setData(uri);

		context.startActivity(i);
	}

	public static void gotoGuiding(Context context) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = Uri.parse(GUIDE_URL);
		i.setData(uri);

		context.startActivity(i);
	}

	/**
	 * This targets an explicit component in the other package, so startActivity throws
	 * ActivityNotFoundException if that component is absent.
	 */
	public static void gotoGuidingActivity(Context context) {
		Intent i = new Intent();
		i.setClassName("com.talrabex.android.input.simeji", "jp.baidu.simeji.guiding.GuidingActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Share the text via share intent
	 * @param context
	 * @param text
	 */
	public static void shareText(Context context, String text) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(sendIntent, null));
	}

	/**
	 * Points at the web store page for this add-on's own package, not the keyboard's package.
	 */
	public static String getShareUrl(Context context) {
		String url = "https://play.google.com/store/apps/details?id=";
		String pkgName = context.getPackageName();
		return url + pkgName;
	}

	/**
	 * Check simeji installed
	 * @param con Context of your app
	 * @return true if simeji is installed
	 */
	public static boolean checkSimejiInstalled(Context con) {
		// Check installed
		boolean bRet = false;
		// Scans every installed package and stops at the first exact name match.
		List<PackageInfo> list = con.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : list) {
			if (packageInfo.packageName.equals("com.talrabex.android.input.simeji")) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * Check IME is enable (that is in Simeji Setting)
	 * @param context Context of your app
	 * @return true if simeji IME is enable
	 */
	public static boolean isIMEEnable(Context context) {

		// Unlike isSimejiEnabledInSettings, this also requires the service name to match, either
		// in full form or in the short form that starts with a dot.
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getEnabledInputMethodList();

		for (InputMethodInfo imi : inputMethodInfoList) {

			String tmpPkgName = imi.getPackageName();
			String tmpServiceName = imi.getServiceName();
			if (!tmpPkgName.equals("com.talrabex.android.input.simeji")) {
				continue;
			}

			if ("com.talrabex.android.input.simeji.OpenWnnSimeji".equals(tmpServiceName)
					|| ".OpenWnnSimeji".equals(tmpServiceName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkSimejiVersionBelow(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo pif = packageManager.getPackageInfo("com.talrabex.android.input.simeji", 0);
			// A missing package is caught below and yields false, so false means either new enough
			// or not installed.
			if (pif.versionCode < NEED_VERSION_CODE) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @param con
	 * @return Returns true when simeji is not installed
	 */
	public static boolean evadeSimejiSuddenUninstall(Context con) {
		return !checkSimejiInstalled(con);
	}

	/**
	 * Check if Current IME is simeji
	 * @param con Context of your app
	 * @return true if simeji is current IME
	 */
	public static boolean isCurrentImeSimeji(Context con) {
		// This is a substring test on the default input method id, which has the form
		// package/service, so any id containing the package string matches.
		String aStr = Settings.Secure.getString(con.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return aStr.contains("com.talrabex.android.input.simeji");
	}

	public static boolean isSimejiEnabledInSettings(Context con) {
		InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> ipmis = imm.getEnabledInputMethodList();

		for (InputMethodInfo ipmi : ipmis) {
			if ("com.talrabex.android.input.simeji".equals(ipmi.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses a separate named file opened with MODE_MULTI_PROCESS, not the default preferences; a
	 * missing key reads as false.
	 */
	public static boolean loadPrefsBoolean(Context context, String key) {
		return context.getSharedPreferences("share_process_contracts",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
				.getBoolean(key, false); // default need to be false
	}

	public static void savePrefsBoolean(Context context, String key, boolean value) {
		final SharedPreferences sp = context.getSharedPreferences("share_process_contracts",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * Reads from the default preferences; a missing key yields -1.
	 */
	public static int getPrefsInt(Context context, String key) {
		final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getInt(key, -1);
	}

	public static void savePrefsInt(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * The array order is versionName, SDK string, device, model, and getDeviceInfoString relies on
	 * that order. The method returns null if this app's own package lookup fails.
	 */
	private static String[] getDeviceInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String pkgNameWithVersion;
		try {
			pkgNameWithVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
			String androidVersion = Build.VERSION.SDK;
			String deviceNumber = Build.DEVICE;
			String deviceName = Build.MODEL;
			return new String[]{pkgNameWithVersion, androidVersion, deviceNumber, deviceName};
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every output color channel becomes a constant taken from argb, while alpha passes through
	 * from the source. For example, 0xFF336699 gives R = 51, G = 102 and B = 153, whatever the
	 * source pixel.
	 */
	public static ColorMatrix getColorArray(int argb) {
		float R = (argb & 0x00FF0000) >> 16;
		float G = (argb & 0x0000FF00) >> 8;
		float B = (argb & 0x000000FF);

		ColorMatrix cm = new ColorMatrix();
		float[] carray = {0f, 0f, 0f, 0f, R, // Red
				0f, 0f, 0f, 0f, G, // Green
				0f, 0f, 0f, 0f, B, // Blue
				0f, 0f, 0f, 1f, 0f};// Opacity
		cm.set(carray);
		return cm;
	}

	/**
	 * getIdentifier returns 0 when the name is not found, and getDrawable(0) then throws
	 * Resources.NotFoundException.
	 */
	public static Drawable getDrawableByResName(Context context, String packageName, String resName) {
		Resources res = context.getResources();
		int resId = res.getIdentifier(resName, "drawable", packageName);
		Log.d(TAG, "resId is " + resId);
		Drawable drawable = res.getDrawable(resId);
		return drawable;
	}

	public static Bitmap getAssetsWallImageInThumb(Context context, String fileName) {
		return getAssetsImage(context, null, fileName, true, "wall");
	}

	public static Bitmap getAssetsWallImage(Context context, String fileName) {
		return getAssetsImage(context, null, fileName, false, "wall");
	}

	private static Bitmap getAssetsImage(Context context, String path, String fileName,
			boolean needThumbnail, String type) {
		Bitmap bitmap = null;

		InputStream in = null;
		try {
			String filePath = null;
			// The type skin reads keyboard/<path>/<fileName>; any other type reads
			// wall/<fileName>, which ignores path.
			if (type.equals("skin")) {
				filePath = "keyboard" + File.separator + path + File.separator + fileName;
			} else {
				filePath = "wall" + File.separator + fileName;
			}
			in = context.getAssets().open(filePath);

			if (!needThumbnail) {
				bitmap = BitmapFactory.decodeStream(in);
				return bitmap;
			}

			// The whole asset is buffered so it can be decoded twice, once for its bounds and once
			// for its pixels, because the asset stream cannot be rewound after the first pass.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// read the data to byte buffer
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = in.read(buf)) > -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();

			InputStream in1 = new ByteArrayInputStream(baos.toByteArray());
			InputStream in2 = new ByteArrayInputStream(baos.toByteArray());

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in1, null, opts);
			int[] wh = getScreenSize(context);
			// The target is one eighth of the screen in each dimension; on a 1080 × 1920 screen
			// that is 135 × 240.
			int sampleSize = getBitmapSampleSize(opts, wh[0] / 8, wh[1] / 8);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(in2, null, opts);
		} catch (IOException ignore) {
			ignore.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
		return bitmap;
	}

	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return new int[]{display.getWidth(), display.getHeight()};
	}

	/**
	 * When width is greater than height, the factor comes from the height, otherwise from the
	 * width. For example, a 2000 × 1000 image with a 135 × 240 target gives floor(1000 / 240) = 4.
	 * An image within both targets keeps 1.
	 */
	private static int getBitmapSampleSize(BitmapFactory.Options opts, int targetWidth, int targetHeight) {
		int width = opts.outWidth;
		int height = opts.outHeight;
		int inSampleSize = 1;

		if (height > targetHeight || width > targetWidth) {
			if (width > height) {
				inSampleSize = (int) Math.floor(height / (float) targetHeight);
			} else {
				inSampleSize = (int) Math.floor(width / (float) targetWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Shared by all threads. It starts at 1 and always stays between 1 and 0x00FFFFFF.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link android.view.View#setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// compareAndSet fails if another thread advanced the counter after get, and the loop then
		// retries with the fresh value, so no two callers receive the same id in one pass of the
		// range.
		for (; ; ) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			// For example, when result is 0x00FFFFFF, that value is returned and the counter is
			// stored as 1.
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * Uses the market scheme with this app's own package id, so it opens whichever store app
	 * handles that scheme.
	 */
	public static void translate2GooglePlayEvaluation(Context context) {
		String uriString = "market://details?id=" + context.getPackageName();
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * If there are no handlers, or none whose activity class name matches, this returns without
	 * showing anything. Otherwise the first matching intent becomes the chooser target and the
	 * rest are offered as initial intents.
	 */
	public static void sendFeedback(Context context, String feedback_email_title) {
		PackageManager pm = context.getPackageManager();
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("message/rfc822");
		List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedShareIntent = new Intent();
				String name = resolveInfo.activityInfo.name;
				// The match is on the activity class name, not on its visible label.
				if (name.contains("メール") || name.contains("Mail") || name.contains("mail")) {
					targetedShareIntent.setPackage(packageName);
					targetedShareIntents.add(targetedShareIntent);

					// Setting fields after add is fine because the list holds this same object.
					targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					targetedShareIntent.setAction(Intent.ACTION_SEND);
					targetedShareIntent.setType("message/rfc822");
					targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
					String email_title = String.format(feedback_email_title, context.getString(R.string.app_name));
					// The body comes from passing the formatted title to getDeviceInfoString as
					// the format string for the four device fields; it is null when this app's
					// package lookup fails.
					String email_text = getDeviceInfoString(context, email_title);
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, email_title);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, email_text);
				}
			}
			if (targetedShareIntents.isEmpty()) {
				return;
			}
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			context.startActivity(chooserIntent);
		}
	}

	public static String getDeviceInfoString(Context context, String feedback_email_title) {
		String[] infos = getDeviceInfo(context);
		if (infos != null) {
			// The four device fields are passed as positional arguments in the order getDeviceInfo
			// returns them.
			return String.format(feedback_email_title, infos[0], infos[1], infos[2], infos[3]);
		}
		return null;
	}

}
