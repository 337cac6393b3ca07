/*
 * Wraps android.util.Log so that nothing is written until setDebugLog(true) is called. Each
 * message gets the calling thread name and source location appended.
 */
package os.sdk.ad.med.utils;

import android.util.Log;

public class LogUtil {
    private static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if(isDebug) {
            Log.d(tag, getMsgFormat(msg));
        }

    }

    public static void e(String tag, String msg) {
        if(isDebug) {
            Log.e(tag, getMsgFormat(msg));
        }

    }

    /**
     * Walks the current stack and picks the first frame that is not native, not in Thread and not
     * in LogUtil, which is the code that called the log method.
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if(sts == null) {
            return null;
        } else {
            for(StackTraceElement st : sts) {
                if(!st.isNativeMethod() && !st.getClassName().equals(Thread.class.getName()) && !st.getClassName().equals(LogUtil.class.getName())) {
                    return "[ Thread:" + Thread.currentThread().getName() + ", at " + st.getClassName() + "." + st.getMethodName() + "(" + st.getFileName() + ":" + st.getLineNumber() + ") ]";
                }
            }

            return null;
        }
    }

    private static String getMsgFormat(String msg) {
        // Produces, for example, "loaded ;[ Thread:main, at GameView.start(GameView.java:10) ]",
        // or ends in "null" if no frame qualifies.
        return msg + " ;" + getFunctionName();
    }

    public static void i(String tag, String msg) {
        if(isDebug) {
            Log.i(tag, getMsgFormat(msg));
        }

    }

    public static void setDebugLog(boolean b) {
        isDebug = b;
    }

    public static void v(String tag, String msg) {
        if(isDebug) {
            Log.v(tag, getMsgFormat(msg));
        }

    }

    public static void w(String tag, String msg) {
        if(isDebug) {
            Log.w(tag, getMsgFormat(msg));
        }

    }
}
