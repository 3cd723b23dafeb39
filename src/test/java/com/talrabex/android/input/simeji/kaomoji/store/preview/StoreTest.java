package com.talrabex.android.input.simeji.kaomoji.store.preview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.kaomoji.AppCase;
import com.talrabex.android.input.simeji.kaomoji.LocalServer;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.network.SimejiNetClient;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class StoreTest extends AppCase {
    private LocalServer server;
    private PreviewActivity preview;
    private StoreDicAdapter packs;

    private String pack(String pkg, String title, int downloads) {
        return "{\"id\":1,\"pkg_name\":\"" + pkg + "\",\"title\":\"" + title + "\",\"detail\":\"" + title
                + " detail\",\"kaomoji_url\":\"" + server.url() + "/preview?pkg=" + pkg + "\",\"banner\":\""
                + server.url() + "/banner.png\",\"preview\":" + downloads + "}";
    }

    @Before
    public void openStore() throws Exception {
        server = new LocalServer();
        server.answer("/kaomoji/android/getExtApkKaomoji", "{\"errno\":0,\"data\":[" + pack("pack.a", "Pack A", 12345)
                + "," + pack("pack.b", "Pack B", 500) + "," + pack("pack.c", "Pack C", 7) + "]}");
        server.answer("/preview", "{\"errno\":0,\"data\":{\"list\":[\"(T_T)\",\"(;_;)\"]}}");
        installPackage("pack.b", 1);
        preview = openPreview().get();
        ListView list = previewList(preview);
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        packs = (StoreDicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a pack's cell and returns the detail dialog's view once its kaomoji have come. */
    private View openDetail(View row, int cell) {
        row.findViewById(cell).performClick();
        idle();
        DialogFragment detail = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("DicDetailDialogFragment");
        assertTrue(detail.getDialog().isShowing());
        View view = detail.getDialog().getWindow().getDecorView();
        ListView kaomoji = view.findViewById(R.id.symbol_content_list_view);
        idleUntil(() -> kaomoji.getAdapter() != null);
        return view;
    }

    @Test
    public void previewListsThePacksInRowsOfTwo() {
        assertEquals(2, packs.getCount());
        View first = packs.getView(0, null, null);
        assertEquals("Pack A", text(first, R.id.item_txt_title1));
        assertEquals("12.3K", text(first, R.id.item_num_txt1));
        assertEquals("ダウンロード", text(first, R.id.item_download_txt1));
        assertEquals("ダウンロード済み", text(first, R.id.item_download_txt2));
        View second = packs.getView(1, null, null);
        assertEquals("Pack C", text(second, R.id.item_txt_title1));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.item_layout2).getVisibility());
    }

    @Test
    public void detailShowsThePackAndItsKaomojiAndOpensItsStorePage() throws Exception {
        View detail = openDetail(packs.getView(0, null, null), R.id.item_layout1);
        assertEquals("Pack A", text(detail, R.id.txt_title));
        assertEquals("Pack A detail", text(detail, R.id.txt_desc));
        assertEquals("12.3Kダウンロード", text(detail, R.id.txt_download_num));
        assertNotNull(server.next("GET /preview?pkg=pack.a&os=1&app_version=3.0&system_version=35"));
        ListView kaomoji = detail.findViewById(R.id.symbol_content_list_view);
        assertTrue(text(kaomoji.getAdapter().getView(0, null, kaomoji), R.id.text1).contains("(T_T)"));

        detail.findViewById(R.id.download_txt).performClick();
        assertEquals("market://details?id=pack.a", nextStarted().getDataString());
        assertTrue(counters().containsAll(Arrays.asList(121, 122, 123)));
    }

    @Test
    public void detailOfAnInstalledPackLaunchesIt() {
        ComponentName main = new ComponentName("pack.b", "pack.b.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        View detail = openDetail(packs.getView(0, null, null), R.id.item_layout2);
        assertEquals("ダウンロード済み", text(detail, R.id.download_txt));
        detail.findViewById(R.id.download_txt).performClick();
        assertEquals(main, nextStarted().getComponent());
    }

    @Test
    public void failedOrEmptyAnswersLeaveTheListAsItWas() {
        Response<List<DicShopItemInfo>> failed = new Response<>();
        failed.errno = 1;
        failed.data = Collections.singletonList(new DicShopItemInfo());
        preview.updateStoreView(failed);
        Response<List<DicShopItemInfo>> empty = new Response<>();
        empty.data = new ArrayList<>();
        preview.updateStoreView(empty);
        assertEquals(2, packs.getCount());
        assertNull(SimejiNetClient.getInstance().doHttpGet(server.url() + "/missing"));
    }
}
