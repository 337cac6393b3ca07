/*
 * Two static helpers: the package name of a given context and the default locale's language code.
 */
package os.sdk.lucksdk.utils;

import android.content.Context;

import java.util.Locale;

public class AppUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device's language, such as "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
