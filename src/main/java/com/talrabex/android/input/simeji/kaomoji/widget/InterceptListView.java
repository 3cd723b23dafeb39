/*
 * A ListView subclass whose onInterceptTouchEvent hands every event to ListView's own
 * interception. setDisInterceptView only stores a view reference.
 */
package com.talrabex.android.input.simeji.kaomoji.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class InterceptListView extends ListView {

    public InterceptListView(Context context) {
        super(context);
    }

    public InterceptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean down = false;
    private boolean move = false;

    private View disInterceptView;

    public void setDisInterceptView(View v) {
        disInterceptView = v;
    }

    Rect mFrame = new Rect();
    private int x;
    private int y;
    public static boolean intercept = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // With only a default branch, every action falls through to the superclass result.
        switch (action) {
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
