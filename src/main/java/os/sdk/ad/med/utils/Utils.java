/*
 * Static helpers for device, app and resource information, plus vibration. Several of them go
 * through ActivityUtils.getMainActivity and so need ActivityUtils.init to have run: resource
 * strings, vibration and the no-argument isApkInDebug. The rest take a Context directly.
 */
package os.sdk.ad.med.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class Utils {
    public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_NAME_FACEBOOK_LITE = "com.facebook.lite";
    public static boolean isBuyFb = true;

    @RequiresApi(
            api = Build.VERSION_CODES.GINGERBREAD
    )
    public static boolean StringEmptyOrNull(String s) {
        // True for null, "" and whitespace-only text such as "  ", because the trimmed text is
        // compared with "".
        return s == null || s.isEmpty() || s.trim().equalsIgnoreCase("");
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    @RequiresApi(
            api = Build.VERSION_CODES.DONUT
    )
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns the app label with spaces removed and lowercased, so "My Game" becomes
            // "mygame"; any failure gives null.
            return context.getApplicationInfo().loadLabel(packageManager).toString().replaceAll(" ", "").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getCurrentTimes() {
        // Unix time in whole seconds, with the milliseconds truncated.
        return System.currentTimeMillis() / 1000L;
    }

    private static int getIdentifier(String idString, String type) {
        // Same lookup as ActivityUtils.getIdentifier but without its cached values; returns 0 for
        // an unknown name.
        return ActivityUtils.getMainActivity().getResources().getIdentifier(idString, type, ActivityUtils.getMainActivity().getPackageName());
    }

    public static String getModel() {
        String model = android.os.Build.MODEL;
        // Logs at error level directly, bypassing the LogUtil debug switch.
        Log.e("tag", model);
        return model;
    }

    public static String getResString(String idString) {
        int id = getIdentifier(idString, "string");
        // An unknown name gives id 0, which makes getString throw Resources.NotFoundException;
        // getResStringArray behaves the same way.
        return ActivityUtils.getMainActivity().getResources().getString(id);
    }

    public static String[] getResStringArray(String idString) {
        int id = getIdentifier(idString, "array");
        return ActivityUtils.getMainActivity().getResources().getStringArray(id);
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int[] getWindow(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Returns {width, height} of the default display in pixels.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    @RequiresApi(
            api = Build.VERSION_CODES.DONUT
    )
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE from the manifest flags of the given context's app.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppExist(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            LogUtil.i("isAppExist", "begin");

            try {
                // Only whether the lookup throws matters: an uninstalled package raises
                // NameNotFoundException, which is caught below and returned as false.
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // Runs after either return, so "ended" is logged in both outcomes.
                LogUtil.i("isAppExist", "ended");
            }
        } else {
            return false;
        }
    }

    public static boolean isFacebookExist(Context context) {
        boolean b = isAppExist(context, PACKAGE_NAME_FACEBOOK);
        if(!b) {
            // Checks the second package name only when the first is not installed.
            b = isAppExist(context, PACKAGE_NAME_FACEBOOK_LITE);
        }

        return b;
    }

    public static void startVibrator(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator)ActivityUtils.getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Per the Vibrator API, repeat is the index in pattern to loop from, or -1 to play once;
        // stopVibrator cancels the vibration.
        vibrator.vibrate(pattern, repeat);
    }

    public static void stopVibrator() {
        Vibrator vibrator = (Vibrator)ActivityUtils.getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public static boolean isApkInDebug() {
        try {
            // NoSuchFieldError from an uninitialized ActivityUtils is an Error, not an Exception,
            // so it escapes this catch.
            ApplicationInfo info = ActivityUtils.getMainActivity().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
