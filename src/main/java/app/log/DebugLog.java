/*
 * Writes debug messages to the Android log with the calling thread and source location appended,
 * so each line shows where it was logged.
 */
package app.log;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class DebugLog {

    /**
     * Threshold for logDebug, which prints only at 4 or above; at 5, debug output is on.
     */
    private static int level = 5;

    public static void logDebug(String subTag, String message) {
        if (level >= 4)
            Log.d(subTag, withLocation(message));
    }

    private static String getCallerLocation() {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            // Frames are scanned from the top, and the first one that is not native and not in
            // Thread or this class is taken as the caller.
            for (StackTraceElement stackTraceElement : elements) {
                if (!stackTraceElement.isNativeMethod()
                        && !stackTraceElement.getClassName().equals(Thread.class.getName())
                        && !stackTraceElement.getClassName().equals(DebugLog.class.getName())) {
                    return "[ Thread:" + Thread.currentThread().getName() + ", at " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") ]";
                }
            }
        }
        // With no matching frame, string concatenation makes the appended text read "null".
        return null;
    }

    private static String withLocation(String msg) {
        return msg + " ;" + getCallerLocation();
    }

}
