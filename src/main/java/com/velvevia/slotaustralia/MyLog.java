/*
 * Logging wrappers that forward to android.util.Log only while SlotAustralia.DEBUG_MODE is true.
 * Because that flag is a shared static, setDebuggable switches logging on or off for every caller
 * at once. Callers still build their message strings even when nothing is logged.
 */
package com.velvevia.slotaustralia;

import android.util.Log;

public class MyLog {
    /**
     * Control debug in code
     */
    public static boolean Debuggable(){
        return SlotAustralia.DEBUG_MODE;
    }

    public static void setDebuggable(boolean state){
        SlotAustralia.DEBUG_MODE = state;
    }

    public static void v(final String tag, final String msg) {
        if (Debuggable())
            Log.v(tag, msg);
    }

    public static void i(String tag, final String msg) {
        if (Debuggable())
            Log.i(tag, msg);
    }

    public static void d(String tag, final String msg) {
        if (Debuggable())
            Log.d(tag, msg);
    }

    public static void e(String tag, final String msg) {
        if (Debuggable())
            Log.e(tag, msg);
    }

    public static void e(String tag, final String msg, final Exception e) {
        if (Debuggable())
            Log.e(tag, msg, e);
    }

    public static void w(String tag, final String msg) {
        if (Debuggable())
            Log.w(tag, msg);
    }
}
