package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for SafeDK's ad-review instrumentation hook called from Application.onCreate: it logs the
 * call and does nothing else.
 */
public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getClass().getName());
    }
}
