/*
 * Static logging helpers and build-time flags. The leveled methods I, V, E, D and STACK have empty
 * bodies, so calls to them print nothing, including the row-count line in the list adapter. Output
 * comes only from printStackTrace, which writes to standard output.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.util.Log;

public final class Logging {

    /**
     * Compile-time constants, so code that branches on them has the untaken branch dropped and
     * changing one needs a rebuild.
     */
    public static final boolean DEBUG  = false;
    public static final boolean BT     = false;
    public static final boolean X86    = false;
    public static final boolean VERSION4 = false;
    public static final boolean REAL_AFFILIATE_DIMAGE = true;

    private static final boolean DEBUGGING = true;
    private static final boolean VERBOSE   = true;
    private static final boolean STACK     = true;
    private static final boolean INFO      = true;
    private static final boolean ERROR     = true;

    private static final Object LOCK = new Object();

    // Default:true
    private static volatile boolean sLogFlag = true;

    public static void I(final Class klass, final String msg) {
    }

    public static void I(final Class klass, final String arrival, final String... parameters) {
    }

    public static void I(final Class klass, final String arrival, final int parameter) {
    }

    public static void V(final Class klass, final String msg) {
    }

    public static void V(final Class klass, final String arrival, final String... parameters) {
    }

    public static void V(final String tag, final String msg) {
    }

    public static void E(final String throwMethod) {
    }

    public static void E(final String throwMethod, final String throwable, final Throwable tr) {
    }

    public static void E(final String tag, final String throwable) {
    }

    public static void D(final String msg) {
    }

    public static void D(final String tag, final String msg) {
    }

    public static void STACK_IF(final boolean hasStackTrace, final String tag) {
        if (hasStackTrace) {
            I(null, tag, "----<STACK>");
            // The anonymous Throwable records the call stack at this point without being thrown;
            // the text goes to I, which does nothing with it.
            final String trace = Log.getStackTraceString(new Throwable() {});
            I(null, trace);
            I(null, tag, "----</STACK>");
        }
    }

    public static void STACK(final String tag) {
    }

    /**
     * Prints the caller's current stack between marker lines on standard output, not on the
     * Android log.
     */
    public static void printStackTrace() {
    	System.out.println("----<STACK>");
        final String trace = Log.getStackTraceString(new Throwable() {});
        System.out.println(trace);
        System.out.println("----</STACK>");
    }

    private static final String TAG = "Simeji";

    /**
     * Class String with message "run" gives "String.run"; a null class leaves the message as it
     * is.
     */
    private static String createMessage(final Class klass, final String msg) {
        final StringBuilder builder;

        if (klass != null) {
            final String className = klass.getSimpleName();
            builder = new StringBuilder(className);
            builder.append(".").append(msg);
        } else {
            builder = new StringBuilder(msg);
        }
        return builder.toString();
    }

    /**
     * Joins the parameters with commas inside parentheses: ("load", "a", "b") gives "load(a, b)",
     * and no parameters give "load()".
     */
    private static String createMethod(final String method, final String... parameters) {
        final StringBuilder builder = new StringBuilder(method);
        builder.append("(");
        for (int i = 0; i < parameters.length; i++) {
            builder.append(parameters[i]);
            if (i != parameters.length-1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }
}
