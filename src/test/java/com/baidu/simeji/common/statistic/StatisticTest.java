/*
 * Drives the statistics library end to end under Robolectric: events are written to files,
 * rotated, merged and posted to a local server that answers the report path, and broadcasts, the
 * boot alarm and the install referrer start the sends. Each test gets its own server, and the
 * inherited idle steps let the main looper and background uploads finish before the checks.
 */
package com.baidu.simeji.common.statistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.baidu.simeji.common.util.FileUtils;
import com.talrabex.android.input.simeji.kaomoji.AppCase;
import com.talrabex.android.input.simeji.kaomoji.LocalServer;
import com.talrabex.android.input.simeji.kaomoji.util.UserId;
import com.talrabex.android.input.simeji.kaomoji.util.UserLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StatisticTest extends AppCase {
    /**
     * Both the uu URL and the action URL of the configuration end with this path, so reports of
     * both kinds land here.
     */
    private static final String REPORT = "/report/c/simeji/android/KaomojiMSG";
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test answers the report path with an empty body; it is stopped
        // after each test so none outlives it.
        server = new LocalServer().answer(REPORT, "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void broadcast(Intent intent) {
        // Made explicit to the app's own package, then the main looper runs so the receiver has
        // handled it before the caller checks.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        idle();
    }

    /**
     * Counts every broadcast of the action since the test began, so repeated calls give running
     * totals such as 1 and then 2.
     */
    private int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * One stored record, the statistic's JSON in Base64; the tests end each record with a tab
     * before handing the data to formatData or a file.
     */
    private static String record(int id, String value, boolean ignoreTime) {
        return Base64.encodeToString(ActionStatistic.buildStatistic(id, value, ignoreTime).toString().getBytes(), Base64.DEFAULT);
    }

    @Test
    public void appStartSavesTheUserIdAndConfiguresStatistics() {
        assertTrue(UserId.getUserId(app).matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        File saved = new File(Environment.getExternalStorageDirectory(), "SimejiPacks/naku/.userid");
        String id = UserId.getUserId(app);
        // The copy on external storage holds the id followed by one newline.
        assertEquals(id + "\n", FileUtils.readFileContent(saved.getPath()));
        // Preferences lost: the id comes back from the file.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        assertEquals(id, UserId.getUserId(app));
        assertEquals(app.getPackageName(), StatisticManager.CONFIG.packageName);
        assertTrue(StatisticManager.CONFIG.actionUrl.endsWith(REPORT));
        assertTrue(StatisticManager.CONFIG.uuUrl.endsWith(REPORT));
    }

    @Test
    public void oneEventIsPostedAsABatchAndItsFileDeleted() throws Exception {
        UserLog.getInstance().addCount(app, 121, "pack.one");
        idle();
        // The request text has a prefix before the JSON, so the body is parsed from the first
        // brace.
        String post = server.next("\"v\":\"pack.one\"");
        JSONObject body = new JSONObject(post.substring(post.indexOf('{')));
        assertEquals(app.getPackageName(), body.getString("packet"));
        // No keyboard app is installed in this setup, hence this status.
        assertEquals("simeji_not_install", body.getString("simejistatus"));
        assertEquals(121, body.getJSONArray("action").getJSONObject(0).getInt("i"));
        File waiting = new File(app.getFilesDir(), ActionStatistic.ACTION_SAVE_DIR);
        // The file is removed after the post, on a background task, so this polls instead of
        // checking once.
        idleUntil(() -> waiting.list().length == 0);
    }

    @Test
    public void aFailedPostKeepsItsFile() throws Exception {
        server.failWith(500);
        File file = new File(app.getFilesDir(), "actions/1");
        // One tab-terminated record written straight into a waiting file, without going through
        // onEvent.
        FileUtils.appendTextToFile(file.getPath(), record(7, "kept", false) + "\t");
        ActionStatistic.sendSingleFileToServer(app, file);
        assertNotNull(server.next("\"v\":\"kept\""));
        // A 500 answer is not a success, so the file stays for a later send.
        assertTrue(file.exists());
    }

    @Test
    public void theCurrentFileRotatesBySizeAndOnlyWaitingFilesAreCapped() throws Exception {
        File other = new File(app.getFilesDir(), "other.data");
        File waiting = new File(app.getFilesDir(), "actions/1");
        File current = app.getFileStreamPath(ActionStatistic.ACTION_FILE_NAME);
        waiting.getParentFile().mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(other, "rw"); RandomAccessFile full = new RandomAccessFile(waiting, "rw")) {
            // Over 10 MB outside the waiting folder; the events below must still be written.
            big.setLength(10 * 1024 * 1024 + 1);
            full.setLength(50 * 1024);
        }
        ActionStatistic.onEvent(app, 5, "a", false);
        ActionStatistic.onEvent(app, 6, "b", false);
        assertTrue(other.exists());
        // Both events sit in the current file: the large unrelated file caps nothing.
        assertEquals(2, ActionStatistic.formatData(FileUtils.readFileContent(current.getPath())).length());
        try (RandomAccessFile full = new RandomAccessFile(current, "rw")) {
            // Grown to 50 KB, the current file is moved into the waiting folder by the next event.
            full.setLength(50 * 1024);
        }
        ActionStatistic.onEvent(app, 7, "c", false);
        // Two waiting files: the one made above and the rotated current file.
        assertEquals(2, waiting.getParentFile().list().length);
        // The current file starts over, holding only the event that caused the rotation.
        assertEquals(1, ActionStatistic.formatData(FileUtils.readFileContent(current.getPath())).length());
    }

    @Test
    public void batchModeHoldsEventsUntilDisabledThenSendsThemTogether() throws Exception {
        StatisticUtil.enableBatchMode();
        StatisticUtil.onEvent(app, 5, "first");
        StatisticUtil.onEvent(app, 6, "second");
        idle();
        // While batch mode is on, no single-event write is broadcast.
        assertEquals(0, broadcasts(StatisticReceiver.ACTION_WRITE_STATISTIC));
        StatisticUtil.disableBatchSendMode(app);
        idle();
        // Disabling sends the held events in one post that carries both values.
        assertTrue(server.next("\"v\":\"first\"").contains("\"v\":\"second\""));
    }

    @Test
    public void batchModeSendsOnceAHundredEventsAreHeld() {
        StatisticUtil.enableBatchMode();
        // 101 events give one batch write while they are held, and disabling batch mode writes the
        // remainder as a second.
        for (int i = 0; i < 101; i++) {
            StatisticUtil.onEvent(app, 5);
        }
        assertEquals(1, broadcasts(StatisticReceiver.ACTION_WRITE_BATCH_STATISTIC));
        StatisticUtil.disableBatchSendMode(app);
        assertEquals(2, broadcasts(StatisticReceiver.ACTION_WRITE_BATCH_STATISTIC));
    }

    @Test
    public void formatDataKeepsRecordsCountsAndListsIgnoreTimeOnesAndSkipsUndecodable() throws Exception {
        // Seven entries: three ignore-time records of id 5, two of id 200001, one ordinary record
        // and one string that is not Base64.
        String data = record(5, "x", true) + "\t" + record(200001, "a", true) + "\t" + record(5, "y", true)
                + "\t" + record(7, "kept", false) + "\tnot base64!\t" + record(200001, "b", true) + "\t"
                + record(5, "z", true) + "\t";
        JSONArray result = ActionStatistic.formatData(data);
        // Three results: the ordinary record unchanged and first, id 5 merged into the count "3",
        // and id 200001 merged into the list of its values; the undecodable entry is dropped.
        assertEquals(3, result.length());
        assertEquals(7, result.getJSONObject(0).getInt("i"));
        assertEquals("kept", result.getJSONObject(0).getString("v"));
        assertEquals(5, result.getJSONObject(1).getInt("i"));
        assertEquals("3", result.getJSONObject(1).getString("v"));
        assertEquals(200001, result.getJSONObject(2).getInt("i"));
        assertEquals("[\"a\",\"b\"]", result.getJSONObject(2).getString("v"));
    }

    @Test
    public void uuReportPostsTheDeviceAndClearsItsExtra() throws Exception {
        broadcast(new Intent(StatisticReceiver.ACTION_SEND_UU_STATISTIC).putExtra("statistic_extra", "uu-extra"));
        String post = server.next("\"Extra\":\"uu-extra\"");
        JSONObject body = new JSONObject(post.substring(post.indexOf('{')));
        assertEquals(app.getPackageName(), body.getString("Packet"));
        assertEquals("35", body.getString("SDKVersion"));
        // The saved extra is cleared after the post, on a background task, so this polls.
        idleUntil(() -> StatisticManager.getLastUuExtra(app).isEmpty());
    }

    @Test
    public void installReferrerIsSavedOrganicWhenEmptyAndReported() throws Exception {
        StatisticManager.saveLastUuExtra(app, "pending");
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // The referrer report also carries the uu extra saved earlier.
        assertTrue(server.next("\"Referrer\":\"utm_source=test\"").contains("\"Extra\":\"pending\""));
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        // A referrer broadcast without the extra is stored as organic.
        assertEquals("organic", StatisticManager.getReferrer(app));
    }

    @Test
    public void bootSetsTheSixHourAlarmThatSendsWaitingEvents() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Six hours, 21,600,000 ms, between alarms.
        assertEquals(6 * 60 * 60 * 1000, alarm.interval);
        assertEquals(app.getPackageName(), shadowOf(alarm.operation).getSavedIntent().getPackage());
        ActionStatistic.onEvent(app, 8, "waiting", false);
        // Firing the alarm by hand sends the event just written.
        alarm.operation.send();
        idle();
        assertNotNull(server.next("\"v\":\"waiting\""));
    }

    @Test
    public void sendRealLogReportsWhenForcedOrOnWifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile connection an unforced call broadcasts nothing.
        StatisticUtil.sendRealLog(app, false);
        assertEquals(0, broadcasts(StatisticReceiver.ACTION_SEND_ACTION_STATISTIC));
        StatisticUtil.sendRealLog(app, true);
        assertEquals(1, broadcasts(StatisticReceiver.ACTION_SEND_ACTION_STATISTIC));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The send broadcast is explicit to the app's own package.
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StatisticUtil.sendRealLog(app, false);
        // On Wi-Fi an unforced call broadcasts too, which brings the total to 2.
        assertEquals(2, broadcasts(StatisticReceiver.ACTION_SEND_ACTION_STATISTIC));
    }
}
