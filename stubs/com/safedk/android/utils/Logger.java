package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's ad-review instrumentation logger: it only writes the line to the log.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
