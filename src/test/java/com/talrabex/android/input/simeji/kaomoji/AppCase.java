package com.talrabex.android.input.simeji.kaomoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.talrabex.android.input.simeji.kaomoji.ad.scene.SplashScene;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.preview.PreviewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device the app runs on in the tests, and the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static final String KEYBOARD = "com.talrabex.android.input.simeji";
    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // The scene is a process-wide singleton; each test's process starts without one.
        SplashScene.getInstance(app).releaseAll();
        // A device always has a current input method.
        setCurrentInputMethod("com.android.inputmethod.latin/.LatinIME");
    }

    protected void setCurrentInputMethod(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    protected void installPackage(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected void installKeyboard(int versionCode) {
        installPackage(KEYBOARD, versionCode);
    }

    protected void enableKeyboard() {
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(KEYBOARD, KEYBOARD + ".OpenWnnSimeji", "Keyboard", null)));
    }

    /** Installed (version 594), enabled and current. */
    protected void setUpKeyboard() {
        installKeyboard(594);
        enableKeyboard();
        setCurrentInputMethod(KEYBOARD + "/.OpenWnnSimeji");
    }

    /** Runs what the main looper holds, the clock moving 20 ms. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main looper and the background tasks run in real time until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The UserLog counters that the statistics library was handed, in order. */
    protected List<Integer> counters() {
        List<Integer> ids = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.baidu.simeji.common.push.ACTION.WRITE_STATISTIC".equals(intent.getAction())) {
                ids.add(intent.getIntExtra("statistic_id", -1));
            }
        }
        return ids;
    }

    /** Starts the app from its launcher and follows it from the splash to the preview. */
    protected ActivityController<PreviewActivity> openPreview() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle();
        // Finished, so Android destroys it, which stops its timer.
        splash.pause().stop().destroy();
        Intent next = nextStarted();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, next).setup();
        idleUntil(() -> previewList(preview.get()).getHeaderViewsCount() > 0);
        return preview;
    }

    /** The preview's list: symbol keyboard and "more" headers, store rows, agreement footer. */
    protected static ListView previewList(PreviewActivity activity) {
        ViewGroup content = activity.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ListView) {
                return (ListView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** A view in one of a list's items, whether or not the item is laid out. */
    protected static <T extends View> T find(ListView list, int id) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
