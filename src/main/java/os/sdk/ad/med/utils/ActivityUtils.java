/*
 * Holds process-wide references to the main activity, its resources and its package name, all set
 * by init. Resource ID, version and connectivity queries are answered from these cached values.
 * Every getter that calls checkInited needs init to have run first; otherwise it throws instead of
 * returning its fallback value. A second activity slot for a web view is set and cleared
 * separately and does not depend on init.
 */
package os.sdk.ad.med.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class ActivityUtils {
    private static Activity mainActivity;
    private static Resources mainActivityResource;
    private static String packageName;

    private static Activity webViewActivity;

    /**
     * Either returns true or throws NoSuchFieldError, so the -1, null and "" fallbacks in its
     * callers are never reached.
     */
    private static boolean checkInited() {
        if (mainActivity == null) {
            throw new NoSuchFieldError("ActivityUtils wasn't inited!Please init first");
        }
        return true;
    }

    public static void destroyWebViewActivity() {
        webViewActivity = null;
    }

    public static int getAnimatorId(String idString) {
        return getIdentifier(idString, "animator");
    }

    public static int getId(String idString) {
        return getIdentifier(idString, "id");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package.
     */
    private static int getIdentifier(String idString, String type) {
        return checkInited() ? mainActivityResource.getIdentifier(idString, type, getPackageName()) : -1;
    }

    public static int getLayoutId(String idString) {
        return getIdentifier(idString, "layout");
    }

    public static Activity getMainActivity() {
        return checkInited() ? mainActivity : null;
    }

    public static String getPackageName() {
        return checkInited() ? packageName : "";
    }

    public static String getResourceString(String idString) {
        int id = getIdentifier(idString, "string");
        // An unknown name yields id 0, which makes getString throw Resources.NotFoundException.
        return mainActivityResource.getString(id);
    }

    public static String getVersionInfo() {
        if (!checkInited()) {
            return "";
        } else {
            PackageManager pm = mainActivity.getPackageManager();
            String versionName = "";
            String versionCode = "";

            try {
                PackageInfo packageInfo = pm.getPackageInfo(mainActivity.getPackageName(), 0);
                versionName = versionName + packageInfo.versionName;
                versionCode = versionCode + packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gives "1.2_12" for versionName 1.2 and versionCode 12; if the package lookup fails
            // it gives just "_".
            return versionName + "_" + versionCode;
        }
    }

    public static Activity getWebViewActivity() {
        return webViewActivity;
    }

    public static void init(Activity activity) {
        mainActivity = activity;
        // Resources and package name are cached here so that resource lookups reuse them.
        mainActivityResource = mainActivity.getResources();
        packageName = mainActivity.getPackageName();
    }

    private static void initAdId() {
    }

    public static void initWebViewActivity(Activity activity) {
        LogUtil.d("ActivityUtils", "initWebViewActivity getLocalClassName :" + activity.getLocalClassName());
        webViewActivity = activity;
    }

    public static boolean isNetworkConnected() {
        boolean isNetworkAvailable = false;
        if (checkInited()) {
            ConnectivityManager connectivity = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // Reports only whether a network is available, not whether it is actually
                // connected.
                isNetworkAvailable = info.isAvailable();
            }
        }
        return isNetworkAvailable;
    }

    public View findViewById(String idString) {
        // Goes through getMainActivity, so it throws if init has not run.
        return getMainActivity().findViewById(getId(idString));
    }
}
