/*
 * Keeps one random device identifier in two places, the default shared preferences and a hidden
 * file under external storage, so it can be recovered from either. saveUserId is the only code
 * here that creates or copies the id: it prefers the preference value, otherwise reads the file,
 * otherwise generates one with createId, and makes both stores hold it. getUserId only reads,
 * preferences first and file second, and returns null when saveUserId has never succeeded. Both
 * public entry points are synchronized on the class, so concurrent calls do not interleave their
 * file and preference steps.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

public class UserId {

	/**
	 * The leading dot keeps the file out of normal directory listings.
	 */
	private static final String KEY_USER_ID_FILE_NAME = ".userid";
	private static final String SIMEJI_APK_DIR = "SimejiPacks";
	private static final String KEY_USER_ID	= "key_user_id";
	//UUIDを生成するのに使用する文字列
	private static final char[] DAT_ID = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * A value found only in the file is returned but not copied back into preferences. Any read
	 * error is printed and the method returns null.
	 */
	public static synchronized String getUserId(Context context) {
		String userId = getPreferenceUserId(context);
		if (userId == null) {
			try {
				userId = readFromStrage(getUserIdFilePath(context) + File.separator + KEY_USER_ID_FILE_NAME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userId;
	}

	/**
	 * Builds <external storage>/SimejiPacks/<suffix>, where the suffix is the package name after
	 * PACKAGE_PREFIX; for com.talrabex.android.input.simeji.kaomoji.naku that suffix is naku.
	 */
	private static String getUserIdFilePath(Context context) {
		File sdcard = Environment.getExternalStorageDirectory();
		String pkgName = context.getPackageName();
		String simejiDirName = pkgName.substring(Utils.PACKAGE_PREFIX.length(), pkgName.length());
		StringBuffer sb = new StringBuffer();
		sb.append(sdcard.getPath()).append(File.separator).append(SIMEJI_APK_DIR).append(File.separator).append(simejiDirName);
		return sb.toString();
	}

	/**
	 * Creates the two directory levels one at a time, parent first, because File.mkdir does not
	 * create missing parents. The results of mkdir are not checked.
	 */
	private static void mkdirUserIdPath(Context context) {
		File sdcard = Environment.getExternalStorageDirectory();
		String pkgName = context.getPackageName();
		String simejiDirName = pkgName.substring(Utils.PACKAGE_PREFIX.length(), pkgName.length());
		File simejiDir = new File(sdcard.getAbsolutePath() + File.separator + SIMEJI_APK_DIR);
		if (!simejiDir.isDirectory()) {
			simejiDir.mkdir();
		}
		File simejiKeyboardDir = new File(simejiDir.getAbsolutePath() + File.separator + simejiDirName);
		if (!simejiKeyboardDir.isDirectory()) {
			simejiKeyboardDir.mkdir();
		}
	}

	public synchronized static void saveUserId(Context context) {
		String id = getString(context, KEY_USER_ID, null);
		try {
			if (id != null) {
				//SharedPreferenceに保存済みの場合はファイルにも書き出す
				File userIdFile = new File(getUserIdFilePath(context) + File.separator + KEY_USER_ID_FILE_NAME);
				if (userIdFile.exists() && userIdFile.isFile()) {
					// Both returns in this branch skip saveString, since the id already came from
					// preferences.
					return;
				}
				writeToStrage(context, id, true);
				return;
			} else {
				//SharedPreferenceに無い場合はファイルから読み込み、無ければ新規作成する
				String userId = readFromStrage(getUserIdFilePath(context) + File.separator + KEY_USER_ID_FILE_NAME);
				// Neither store has an id, so a new one is generated and written out.
				if (userId == null) {
					id = createId();
					writeToStrage(context, id, true);
				} else {
					id = userId;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only from the else branch. If the write failed after createId, the new id is
		// still stored in preferences; if the read failed, id is still null.
		saveString(context, KEY_USER_ID, id);
	}

	/**
	 * Every shown caller passes update as true, so the file is rewritten whenever this runs.
	 * FileWriter truncates old content, and println appends a line separator that readFromStrage
	 * later drops.
	 */
	private static void writeToStrage(Context context, String text, boolean update) throws IOException {
		File userIdFilePath = new File(UserId.getUserIdFilePath(context));
		//ディレクトが存在しなければ作成する
		if (!userIdFilePath.isDirectory()) {
			UserId.mkdirUserIdPath(context);
		}
		File userIdFile = new File(userIdFilePath.getAbsolutePath() + File.separator + KEY_USER_ID_FILE_NAME);
		if (!userIdFile.exists() || update) {
			if (!userIdFile.exists()) {
				userIdFile.createNewFile();
			}
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(userIdFile)));
			pw.println(text);
			pw.close();
		}
	}

	static String getPreferenceUserId(Context context) {
		String userId = getString(context, KEY_USER_ID, null);
		return userId;
	}


	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			return prefs.getString(key, defaultValue);
		} else {
			return defaultValue;
		}

	}

	/**
	 * apply writes in the background while commit blocks until the write is done. A null value
	 * removes the key.
	 */
	public static void saveString(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(key, value);
			//apply since API Level 14
			if (Build.VERSION.SDK_INT >= 14) {
				edit.apply();
			} else {
				edit.commit();
			}
		}
	}

	/**
	 * 指定した外部記憶装置のフルパスにある文字列を読み込む
	 * @param path フルパス
	 * @throws IOException
	 */
	private static String readFromStrage(final String path) throws IOException {
		// Returns null if the path is missing or is a directory, and an empty string for an empty
		// file. Lines are joined with no separator, so the trailing newline written by
		// writeToStrage disappears and the id round-trips unchanged.
		File f = new File(path);
		if (!f.exists() || !f.isFile()) {
			return null;
		}
		FileReader in = new FileReader(f);
		BufferedReader br = new BufferedReader(in);
		StringBuilder sb = new StringBuilder();
		String dataString = null;
		while ((dataString = br.readLine()) != null) {
			sb.append(dataString);
		}
		br.close();
		in.close();
		return sb.toString();
	}

	/**
	 * Checks whether the default preferences hold a key equal to the argument, not whether any
	 * stored value equals it.
	 */
	public static boolean findPreference(Context context, String userId) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.contains(userId);
	}

	/**
	 * The result is 32 random uppercase hex digits in hyphen-separated groups of 8-4-4-4-12, 36
	 * characters in all.
	 */
	public static final String createId() {
		//ランダムを定義
		Random rand = new Random();

		//xxxxxxxx
		String s1 = rand(rand, 8);

		//xxxx
		String s2 = rand(rand, 4);

		//xxxx
		String s3 = rand(rand, 4);

		//xxxx
		String s4 = rand(rand, 4);

		//xxxxxxxxxxxx
		String s5 = rand(rand, 12);

		//UUIDを作成して返す
		return s1 + "-" + s2 + "-" + s3 + "-" + s4 + "-" + s5;

	}

	/**
	 * ランダムな文字列を取得
	 * @param rand ランダム変数
	 * @param count 文字数
	 * @return 生成した文字列
	 */
	private static String rand(Random rand, int count) {
		//生成した文字列を保存するバッファを生成
		StringBuilder sb = new StringBuilder();

		//指定された数だけループ
		for (int i = 0; i < count; i++) {
			//ランダムな文字を取得してバッファに追加
			sb.append(DAT_ID[rand.nextInt(16)]);
		}

		//生成した文字列を返す
		return sb.toString();
	}
}
