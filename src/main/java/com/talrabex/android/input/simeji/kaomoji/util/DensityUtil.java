/*
 * Screen size and dp conversion, read from the context's current display metrics on every call,
 * with nothing cached.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.content.Context;

public class DensityUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to pixels, rounded: 3 dp at density 1.5 gives 5.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
