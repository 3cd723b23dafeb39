/*
 * Records analytics events as Base64-encoded JSON records, each followed by a tab and appended to
 * one file in app-private storage, and moves that file into a waiting directory of timestamp-named
 * files once it grows large. send schedules a background upload that posts each waiting file as
 * one JSON body with header fields, deleting the file only on success. formatData rebuilds a
 * file's action array and collapses records flagged ignore_time into per-id counts or value lists.
 * File writes, moves and deletes hold the class lock, and a static flag makes send do nothing
 * while an earlier upload is unfinished. The rotation and upload paths read
 * StatisticManager.CONFIG, so init must run before them.
 */
package com.baidu.simeji.common.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActionStatistic {

    /**
     * Short keys keep each stored record small, and the uploaded action objects reuse the same
     * keys.
     */
    private static final String KEY_ID = "i";
    private static final String KEY_TIME = "tm";
    private static final String KEY_VALUE = "v";

    /**
     * Stored in each record; formatData uses it to choose between sending the record on its own
     * and folding it into a per-id aggregate.
     */
    private static final String KEY_IGNORE_TIME = "ignore_time";

    /**
     * Base64.DEFAULT output holds only the Base64 alphabet and newlines, never a tab, so splitting
     * a file on tabs recovers the records.
     */
    private static final String SEPARATOR = "\t";

    /**
     * Field names of the upload body built in sendSingleFileToServer.
     */
    private static final String HEAD_TIME = "time";
    private static final String HEAD_UUID = "uuid";
    private static final String HEAD_PRODUCTION = "production";
    private static final String HEAD_PACKETNAME = "packet";
    private static final String HEAD_VERSION = "version";
    private static final String HEAD_CHANNEL = "channel";
    private static final String HEAD_REFFER = "reffer";
    private static final String HEAD_SIMEJISTATUS = "simejistatus";
    private static final String DATA_ACTION = "action";

    /**
     * The file name and directory name both resolve under the app's private files directory.
     */
    static final String ACTION_FILE_NAME = "das_action_file.data";
    static final String ACTION_SAVE_DIR = "actions";

    /**
     * Set on the caller's thread before the upload task is queued and cleared in the task's
     * finally, so a send during an upload is skipped rather than queued.
     */
    private static boolean UPLOADING = false;

    /**
     * Only stores the event; nothing is uploaded until send runs. A null object from
     * buildStatistic is ignored by appendJsonData.
     */
    public static void onEvent(final Context context, int id, String value, boolean ignoreTime) {
        JSONObject object = buildStatistic(id, value, ignoreTime);
        appendJsonData(context, object);
    }

    /**
     * Captures the event time in milliseconds when the record is built, not when it is uploaded.
     * It returns null if any put throws. A null value removes the "v" key, so formatData later
     * reads it as "".
     */
    public static JSONObject buildStatistic(int id, String value, boolean ignoreTime) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TIME, System.currentTimeMillis());
            object.put(KEY_ID, id);
            object.put(KEY_IGNORE_TIME, ignoreTime);
            object.put(KEY_VALUE, value);
        } catch (JSONException e) {
            object = null;
        }
        return object;
    }

    /**
     * Checks the directory limit first, then rotates a full current file, then appends, so each
     * append goes to a file that is under 51,200 bytes before the write.
     */
    private static void appendJsonData(Context context, JSONObject object) {
        if (object != null) {
            String strData = object.toString();
            // Encoding the JSON keeps a tab inside a value from splitting the record when the file
            // is parsed.
            String strBase64 = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
            File actionFile = context.getFileStreamPath(ACTION_FILE_NAME);
            // Once the waiting directory passes 10 * 1024 * 1024 = 10,485,760 bytes, it is handed
            // to FileUtils.delete before the append.
            File saveDir = context.getFileStreamPath(ACTION_SAVE_DIR);
            if (FileUtils.getFileSize(saveDir.getAbsolutePath()) > 10 * 1024 * 1024) {
                // The lock stops this delete from overlapping a move or upload delete that holds
                // the same lock.
                synchronized (ActionStatistic.class) {
                    FileUtils.delete(saveDir);
                }
            }
            // The current file is moved out before appending once it holds at least 50 * 1024 =
            // 51,200 bytes, so the new record starts a fresh file.
            if (FileUtils.getFileSize(actionFile.getAbsolutePath()) >= 50 * 1024) {
                if (StatisticManager.CONFIG.debug) {
                    Log.d("Statistic", "more than limit");
                }
                // Runs before the append, so the record that triggered rotation is the first one
                // in the new file.
                moveFileToWaitingDir(context, actionFile);
            }
            synchronized (ActionStatistic.class) {
                // Each record is written as its Base64 text plus a tab. Holding the lock keeps a
                // concurrent move from deleting the file between the copy and this write.
                FileUtils.appendTextToFile(actionFile.getAbsolutePath(), strBase64 + SEPARATOR);
            }
        }
    }

    /**
     * The copy goes to actions/<current millis>. Copy and delete share one lock so no append can
     * land in the original after the copy and then be deleted with it.
     */
    private static void moveFileToWaitingDir(Context context, File original) {
        String savePath = context.getFilesDir() + File.separator + ACTION_SAVE_DIR + File.separator + System.currentTimeMillis();
        synchronized (ActionStatistic.class) {
            FileUtils.copyFile(original.getAbsolutePath(), savePath);
            FileUtils.delete(original);
        }
    }

    /**
     * Expects a JSON array of record objects shaped like buildStatistic output; their own tm and
     * flags are kept. Entries that are not objects come back as null and are skipped. A parse
     * error drops the whole batch, and send still runs afterwards.
     */
    public static void appendBatchData(Context context, String postString) {
        try {
            JSONArray array = new JSONArray(postString);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject itemObject = array.optJSONObject(i);
                appendJsonData(context, itemObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, false);
    }

    /**
     * Without the flag, the current file is only rotated into the upload when the last successful
     * upload is more than 6 * 60 * 60 * 1000 = 21,600,000 ms old. With no saved time the stored
     * value is 0, so the first call always rotates. Otherwise only files already waiting are
     * posted.
     */
    public static void send(final Context context, boolean ignoreFrequency) {
        if (!UPLOADING) {
            final StatisticConfig config = StatisticManager.CONFIG;
            if (!ignoreFrequency) {
                long lastUploadTime = StatisticManager.getLastUploadTime(context);
                ignoreFrequency = System.currentTimeMillis() - lastUploadTime > 6 * 60 * 60 * 1000;
            }
            if (ignoreFrequency) {
                if (config.debug) {
                    Log.d("Statistic", "forceSend");
                }
                File actionFile = context.getFileStreamPath(ACTION_FILE_NAME);
                moveFileToWaitingDir(context, actionFile);
            }

            // Set before execute, so a second send that arrives before the task starts already
            // sees the flag.
            UPLOADING = true;
            config.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendFileToServer(context);
                    } finally {
                        // Clearing in finally keeps one failed upload from blocking every later
                        // send.
                        UPLOADING = false;
                    }
                }
            });
        }
    }

    /**
     * Runs on the executor thread. If the waiting path exists as a plain file, it is deleted.
     * Otherwise every listed file gets its own post attempt, so one failure does not stop the
     * rest.
     */
    private static void sendFileToServer(final Context context) {
        StatisticConfig config = StatisticManager.CONFIG;
        File saveDir = context.getFileStreamPath(ACTION_SAVE_DIR);
        if (saveDir != null && saveDir.exists()) {
            if (!saveDir.isDirectory()) {

                Log.d("Statistic", "not Dir:" + saveDir);
                FileUtils.delete(saveDir);
            } else {
                File[] waitingFiles = saveDir.listFiles();
                if (waitingFiles != null && waitingFiles.length != 0) {
                    for (File waitingFile : waitingFiles) {
                        sendSingleFileToServer(context, waitingFile);
                    }
                } else {
                    if (config.debug) {
                        Log.d("Statistic", "no file:" + saveDir);
                    }
                }
            }
        } else {
            if (config.debug) {
                Log.d("Statistic", "not Exist:" + saveDir);
            }
        }
    }

    /**
     * A file that reads as empty is deleted without posting. A successful post deletes the file
     * and records the upload time. A failed post keeps the file for the next send.
     */
    static void sendSingleFileToServer(final Context context, File singleFile) {
        if (singleFile != null && singleFile.exists()) {
            String dataString = FileUtils.readFileContent(singleFile.getAbsolutePath());
            if (TextUtils.isEmpty(dataString)) {
                synchronized (ActionStatistic.class) {
                    FileUtils.delete(singleFile);
                }
            } else {
                StatisticConfig config = StatisticManager.CONFIG;

                //处理dataContent
                JSONArray content = formatData(dataString);

                //构造sendContent
                JSONObject postContent = new JSONObject();
                // The header time is always formatted in the Asia/Shanghai zone, whatever the
                // device zone is.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                sDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                String timeStamp = sDateFormat.format(new Date());
                // A JSONException stops the remaining puts, and the partial body is still posted.
                try {
                    postContent.put(HEAD_TIME, timeStamp);
                    postContent.put(HEAD_UUID, config.uuid);
                    postContent.put(HEAD_PRODUCTION, config.product);
                    postContent.put(HEAD_PACKETNAME, config.packageName);
                    postContent.put(HEAD_VERSION, config.version);
                    postContent.put(HEAD_CHANNEL, config.channel);
                    postContent.put(HEAD_REFFER, StatisticManager.getReferrer(context));
                    postContent.put(HEAD_SIMEJISTATUS, StatisticUtil.getSimejiStatus(context));
                    postContent.put(DATA_ACTION, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String log = postContent.toString();
                if (log != null) {
                    if (config.debug) {
                        Log.d("Statistic", log);
                    }
                    boolean result = NetworkUtils.post(config.actionUrl, log);
                    if (result) {
                        if (config.debug) {
                            Log.d("Statistic", "send file success:" + singleFile);
                        }
                        // Deleting and saving the time under the lock keeps them in step with
                        // appends and moves on other threads.
                        synchronized (ActionStatistic.class) {
                            FileUtils.delete(singleFile);
                            StatisticManager.saveLastUploadTime(context, System.currentTimeMillis());
                        }
                    } else {
                        if (config.debug) {
                            Log.d("Statistic", "send file failed:" + singleFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits on tabs and decodes each item as UTF-8 JSON. A trailing tab leaves no empty item, and
     * any item that fails to decode or parse is skipped. Output order: plain records in file
     * order, then count entries, then value-list entries, with each aggregate group in ascending
     * id order as Sparse arrays keep keys sorted.
     */
    static JSONArray formatData(String sourceData) {
        String[] dataArray = sourceData.split(SEPARATOR);
        SparseIntArray countMap = new SparseIntArray();
        SparseArray<JSONArray> stringMap = new SparseArray<JSONArray>();
        JSONArray result = new JSONArray();
        for (String item : dataArray) {
            try {
                byte[] buff = Base64.decode(item, Base64.DEFAULT);
                String strSrcItem = new String(buff, "UTF-8");
                if (!TextUtils.isEmpty(strSrcItem)) {
                    JSONObject jObjItem = new JSONObject(strSrcItem);
                    // Example: three ignore_time records with id 12 become one entry
                    // {"i":12,"v":"3"}. Records with id 200001 and values "a" and "b" become
                    // {"i":200001,"v":"[\"a\",\"b\"]"}.
                    if (jObjItem.optBoolean(KEY_IGNORE_TIME, false)) {
                        int id = jObjItem.optInt(KEY_ID);
                        if (id >= 200000) {
                            JSONArray array = stringMap.get(id);
                            if (array == null) {
                                array = new JSONArray();
                                stringMap.put(id, array);
                            }
                            array.put(jObjItem.optString(KEY_VALUE));
                        } else {
                            // get returns 0 for an id not seen yet, so the first occurrence stores
                            // 1.
                            countMap.put(id, countMap.get(id) + 1);
                        }
                    } else {
                        JSONObject object = new JSONObject();
                        object.put(KEY_ID, jObjItem.optInt(KEY_ID));
                        object.put(KEY_TIME, jObjItem.optLong(KEY_TIME));
                        object.put(KEY_VALUE, jObjItem.optString(KEY_VALUE));
                        result.put(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int countMapSize = countMap.size();
        for (int i = 0; i < countMapSize; i++) {
            try {

                JSONObject object = new JSONObject();
                object.put(KEY_ID, countMap.keyAt(i));
                // Aggregated entries carry the time the body is built, not any event time.
                object.put(KEY_TIME, System.currentTimeMillis());
                object.put(KEY_VALUE, String.valueOf(countMap.valueAt(i)));
                result.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int stringMapSize = stringMap.size();
        for (int i = 0; i < stringMapSize; i++) {
            try {
                JSONObject object = new JSONObject();
                object.put(KEY_ID, stringMap.keyAt(i));
                object.put(KEY_TIME, System.currentTimeMillis());
                // The value list is sent as its JSON text inside a string field, not as a nested
                // array.
                object.put(KEY_VALUE, stringMap.valueAt(i).toString());
                result.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
