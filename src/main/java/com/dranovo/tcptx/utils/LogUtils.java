package com.dranovo.tcptx.utils;

import android.util.Log;

/**
 * Logging in one place.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
