/*
 * Starts the app and clears the log. It sets SplashHelper's static flags as if the splash were
 * still shown and Unity were ready, calls onUnityInited, then waits one second and idles. It
 * passes if Unity was told an interstitial started.
 */
package app.splash;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {
    @Test
    public void initialisedUnityEndsTheSplashWithItsAds() throws Exception {
        start();
        clearLogs();
        SplashHelper.splashHidden = false;
        SplashHelper.unityInited = true;
        try {
            SplashHelper.onUnityInited();
            Thread.sleep(1000);
            idle(0);
        } finally {
            // Reset in finally so later tests do not begin with the flag set, even if the call
            // throws.
            SplashHelper.unityInited = false;
        }
        assertTrue(unity().contains("CrossAndroidObject.OnInterstitialAdStarted()"));
    }
}
