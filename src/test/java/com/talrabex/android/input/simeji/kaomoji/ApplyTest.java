/*
 * Checks what the preview's OK and more buttons do for each state of the keyboard app: missing,
 * installed and enabled but not current, fully set up, and one version too old. Each case launches
 * the app through its splash, and the counter ids handed to the statistics library are checked in
 * order.
 */
package com.talrabex.android.input.simeji.kaomoji;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.talrabex.android.input.simeji.kaomoji.naku.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyTest extends AppCase {

    /**
     * Each call launches the app again from its launcher, so a case that clicks twice keeps one
     * list.
     */
    private ListView preview() {
        return previewList(openPreview().get());
    }

    @Test
    public void okWithoutTheKeyboardAppOffersItsDownload() {
        find(preview(), R.id.ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadSimejiDialog);
        assertTrue(dialog.isShowing());
        assertTrue(counters().contains(101));

        dialog.findViewById(R.id.download).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + KEYBOARD, store.getDataString());
        assertTrue(counters().contains(106));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okWithTheKeyboardNotCurrentOpensItsGuide() {
        installKeyboard(594);
        // The current input method stays the default from the base setup, so OK opens the guide
        // instead of confirming.
        enableKeyboard();
        find(preview(), R.id.ok).performClick();
        assertEquals("simeji://com.talrabex.android.input.simeji/guiding", nextStarted().getDataString());
        assertTrue(counters().contains(102));
    }

    @Test
    public void okWithEverythingSetConfirmsAndShowsTheCachedAdUnderSplashOkClick() {
        setUpKeyboard();
        ListView list = preview();
        idle();
        // Counters logged while the preview opened are skipped; only those after the click are
        // compared.
        int seen = counters().size();
        find(list, R.id.ok).performClick();
        idle();
        assertEquals("顔文字をキーボードに追加しました", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Toast, the ad's impression, the next ad's request, OK, its fill.
        assertEquals(Arrays.asList(103, 124, 112, 120, 113), counters().subList(seen, counters().size()));
    }

    @Test
    public void moreWithEverythingSetOpensTheSymbolStore() {
        setUpKeyboard();
        find(preview(), R.id.more).performClick();
        Intent store = nextStarted();
        assertEquals("simeji://com.talrabex.android.input.simeji/ranking/store", store.getDataString());
        assertEquals(1, store.getIntExtra("arg_tab", 0));
        assertTrue(counters().contains(119));
    }

    @Test
    public void keyboardVersion593IsTooOldWhere594IsNot() {
        installKeyboard(593);
        enableKeyboard();
        setCurrentInputMethod(KEYBOARD + "/.OpenWnnSimeji");
        ListView list = preview();
        find(list, R.id.ok).performClick();
        // Version 593 gets the same download dialog as a missing app.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadSimejiDialog);

        ShadowDialog.getLatestDialog().dismiss();
        // Reinstalled at 594 with the same list open, so the version is read when OK is clicked,
        // not when the preview opens.
        installKeyboard(594);
        find(list, R.id.ok).performClick();
        // The latest dialog is still the dismissed one: OK now shows no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("顔文字をキーボードに追加しました", ShadowToast.getTextOfLatestToast());
    }
}
