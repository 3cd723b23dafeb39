/*
 * Checks which ad counters the splash-ad flow hands to the statistics library as the preview is
 * opened, resumed and left. Also checks how AdLog.splashAdLog turns an operation and a scene into
 * a counter. Tests compare counters() as a whole, by membership and order, or from a count taken
 * before a step, because openPreview has already logged the splash's counters.
 */
package com.talrabex.android.input.simeji.kaomoji.ad;

import static org.junit.Assert.*;

import android.content.Context;

import com.talrabex.android.input.simeji.kaomoji.AppCase;
import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts.AdLogOperation;
import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts.AdScene;
import com.talrabex.android.input.simeji.kaomoji.store.preview.PreviewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SplashAdTest extends AppCase {

    /** The counters handed over since the given number of them. */
    private List<Integer> countersSince(int from) {
        List<Integer> all = counters();
        // For example, with 5 counters and from 3, the last 2 are returned.
        return all.subList(from, all.size());
    }

    @Test
    public void previewResumeShowsTheCachedAdThenPreloadsTheNext() {
        openPreview();
        List<Integer> counted = counters();
        // Splash: request and fill; preview: launch, impression under SPLASH_START, next request.
        assertTrue(counted.containsAll(Arrays.asList(107, 108, 100, 109, 112)));
        assertTrue(counted.indexOf(109) < counted.indexOf(112));
    }

    @Test
    public void afterAnAdIsClosedTheNextResumeShowsNone() {
        ActivityController<PreviewActivity> preview = openPreview();
        int seen = counters().size();
        // The first resume after opening must log no 115, the counter the last test ties to an
        // impression under SPLASH_RESUME; only the second resume logs it.
        preview.pause().resume();
        idle();
        assertFalse(countersSince(seen).contains(115));
        preview.pause().resume();
        idle();
        assertTrue(countersSince(seen).contains(115));
    }

    @Test
    public void backFromThePreviewShowsTheCachedAdUnderSplashExit() {
        PreviewActivity preview = openPreview().get();
        idle();
        int seen = counters().size();
        preview.onBackPressed();
        // Exactly one counter, 117, which splashAdLog gives for an impression under SPLASH_EXIT.
        assertEquals(Arrays.asList(117), countersSince(seen));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void splashAdLogMapsImpressionsByScene() {
        Context context = app;
        AdLog.splashAdLog(context, AdLogOperation.IMP, AdScene.SPLASH_START);
        AdLog.splashAdLog(context, AdLogOperation.IMP, AdScene.SPLASH_RESUME);
        AdLog.splashAdLog(context, AdLogOperation.IMP, AdScene.SPLASH_OK_CLICK);
        AdLog.splashAdLog(context, AdLogOperation.IMP, AdScene.SPLASH_EXIT);
        AdLog.splashAdLog(context, AdLogOperation.ERROR, AdScene.SPLASH_OK_CLICK);
        AdLog.splashAdLog(context, AdLogOperation.REQ, AdScene.NONE);
        AdLog.splashAdLog(context, AdLogOperation.ERROR, AdScene.SPLASH_EXIT);
        // Seven calls yield five counters, so two of the calls log nothing, and the order ties
        // each impression scene to its number.
        assertEquals(Arrays.asList(109, 115, 124, 117, 114), counters());
    }
}
