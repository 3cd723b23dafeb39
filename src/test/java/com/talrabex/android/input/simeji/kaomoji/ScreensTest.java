/*
 * Robolectric tests of the splash, the preview list and its buttons, and the setting screen's
 * enable and select steps. Each test moves an activity through its lifecycle with
 * ActivityController and plays the system's part by taking the next started intent. Each test then
 * checks the counters handed to the statistics library. Main-looper work runs only inside idle()
 * or idleUntil(), so checks placed before those calls see the state from before any posted work.
 */
package com.talrabex.android.input.simeji.kaomoji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.preview.PreviewActivity;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWordView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppCase {

    @Test
    public void splashAnimatesAndMovesToPreviewOnceTheAdHasLoaded() {
        // Only created: the animation must already run, and nothing may be started before start
        // and resume.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        ImageView pic = splash.findViewById(R.id.pic);
        assertTrue(((AnimationDrawable) pic.getDrawable()).isRunning());
        assertNull(nextStarted());

        controller.start().resume();
        idle();
        // Well before the 4 s timer: the ad was requested and filled.
        assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An exact list, so no other counter may be logged between launch and the preview.
        assertEquals(Arrays.asList(107, 108), counters());
        // Destroying stops the splash's timer, so it can't open a second preview after the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void backClosesTheSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start();
        SplashActivity splash = controller.get();
        assertFalse(splash.isFinishing());
        // Called directly; true means Back was consumed, and after idle() the splash has still
        // started nothing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isFinishing());
        idle();
        assertNull(nextStarted());
        controller.stop().destroy();
    }

    @Test
    public void aSecondStartLeavesOneTimerThatOpensThePreviewOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start();
        // Stop and restart run the start steps twice on one activity.
        controller.stop().restart();
        // The test waits in real time, 500 ms past the timer's length; the null that follows shows
        // only one preview was started.
        Thread.sleep(AdConsts.SPLASH_AD_WAITING_DURATION + 500);
        assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        controller.destroy();
    }

    @Test
    public void previewShowsTheFirstTabsKaomojiWithOkShareMoreAndAgreement() {
        PreviewActivity preview = openPreview().get();
        ListView list = previewList(preview);
        ListView symbols = find(list, R.id.symbol_content_list_view);
        // At least two rows must be present in the first tab's list.
        assertTrue(symbols.getAdapter().getCount() > 1);
        View firstRow = symbols.getAdapter().getView(0, null, symbols);
        SymbolWordView first = firstRow.findViewById(R.id.text1);
        // Matched with contains, so the row's text may hold more than the kaomoji itself.
        assertTrue(first.getText().toString().contains("(´；ω；｀)"));
        assertEquals("OK", ((TextView) find(list, R.id.ok)).getText().toString());
        assertNotNull(find(list, R.id.share));
        assertEquals("もっと見る", ((TextView) find(list, R.id.more)).getText().toString());
        assertEquals("利用規約", ((TextView) find(list, R.id.agree)).getText().toString());
        // Checked by membership, since openPreview leaves the splash's counters in the list too.
        assertTrue(counters().contains(100));
    }

    @Test
    public void shareOpensAChooserWithTheTextAndStoreUrl() {
        PreviewActivity preview = openPreview().get();
        find(previewList(preview), R.id.share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected store link is built from the app's own package name, so it follows the
        // applicationId.
        assertEquals("「泣き顔文字」で泣き顔文字を使おう！ https://play.google.com/store/apps/details?id="
                + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(counters().contains(104));
    }

    @Test
    public void agreementOpensItsLink() {
        PreviewActivity preview = openPreview().get();
        find(previewList(preview), R.id.agree).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://kaomoji.example/agreement.html", view.getDataString());
        assertTrue(counters().contains(105));
    }

    @Test
    public void settingButtonsFollowTheInputMethodState() {
        installKeyboard(594);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        View enable = setting.findViewById(R.id.btnenable);
        View select = setting.findViewById(R.id.btnselect);
        assertFalse(select.isEnabled());

        enable.performClick();
        Intent settings = nextStarted();
        assertEquals("com.android.settings.LanguageSettings", settings.getComponent().getClassName());
        // Polling every 200 ms brings the screen back once the keyboard is enabled.
        idle();
        assertNull(nextStarted());
        enableKeyboard();
        // Peeking leaves the intent in place for nextStarted() below.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = nextStarted();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
        // The returned intent reaches the existing screen through newIntent, between pause and
        // resume.
        controller.pause().newIntent(back).resume();
        assertTrue(enable.isSelected());
        assertTrue(select.isEnabled());

        select.performClick();
        // The user's choice is played by making the keyboard the default input method and sending
        // ACTION_INPUT_METHOD_CHANGED as the system would.
        setCurrentInputMethod(KEYBOARD + "/.OpenWnnSimeji");
        setting.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idleUntil(setting::isFinishing);
        // Once the keyboard is current, the screen finishes, opens the keyboard's store link and
        // shows a toast.
        assertEquals("simeji://com.talrabex.android.input.simeji/ranking/store", nextStarted().getDataString());
        assertEquals("顔文字をキーボードに追加しました", ShadowToast.getTextOfLatestToast());
    }
}
