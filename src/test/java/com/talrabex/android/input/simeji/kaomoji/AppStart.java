package com.talrabex.android.input.simeji.kaomoji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its launcher activity under Robolectric and plays Android's part: each
 * activity of the app that is started is built, each finished one destroyed. The main looper and
 * the background tasks run in real time until the preview shows its kaomoji and store packs, or
 * 60 s pass; each screen reached is printed as it is left, or at the end. Not a test: run by
 * ./start.
 */
public class AppStart extends AppCase {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void run() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        long end = System.currentTimeMillis() + 60000;
        while (!previewReady() && System.currentTimeMillis() < end) {
            idle();
            for (Intent intent; (intent = nextStarted()) != null; ) {
                open(intent);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    print(controller.get());
                    controller.pause().stop().destroy();
                    running.remove(controller);
                }
            }
            Thread.sleep(20);
        }
        for (ActivityController<? extends Activity> controller : running) {
            print(controller.get());
        }
        assertTrue("the preview did not show its kaomoji and store packs", previewReady());
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("== started outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
    }

    private boolean previewReady() {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get() instanceof PreviewActivity && !controller.get().isFinishing()) {
                ListView list = previewList((PreviewActivity) controller.get());
                ListView symbols = find(list, R.id.symbol_content_list_view);
                return symbols != null && symbols.getAdapter().getCount() > 0
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        }
        return false;
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** The texts of the shown views; a list's items all, whether laid out or not. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().trim());
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- row " + i);
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
