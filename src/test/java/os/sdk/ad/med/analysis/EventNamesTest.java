/*
 * Checks that every EventName getter applies the game-name prefix, and that AnalyzeMgr maps
 * network names to per-network show events.
 */
package os.sdk.ad.med.analysis;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventNamesTest {
    @Test
    public void everyEventNameIsTheGameNameAndItsSuffixCallAfterCall() throws Exception {
        start();
        // Reflection picks every public static no-argument String getter except getGameName, so a
        // new getter is covered without editing the test.
        for (Method getter : EventName.class.getMethods()) {
            if (Modifier.isStatic(getter.getModifiers()) && getter.getParameterCount() == 0
                    && getter.getReturnType() == String.class && !getter.getName().equals("getGameName")) {
                String first = (String) getter.invoke(null);
                assertTrue(getter.getName() + ": " + first, first.startsWith("fruit_"));
                // Calling twice catches a getter that adds the prefix again on each call.
                assertEquals(getter.getName(), first, getter.invoke(null));
            }
        }
        assertEquals("fruit_app_start", EventName.get_App_Start());
    }

    @Test
    public void adSourcesMapToTheirOwnShowEvent() {
        start();
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", "u1");
        clearLogs();
        AnalyzeMgr.getSingleton().logEventAdSource("Unity Ads", params);
        AnalyzeMgr.getSingleton().logEventAdSource("Facebook Bidding", params);
        AnalyzeMgr.getSingleton().logEventAdSource("Mintegral Network", params);
        AnalyzeMgr.getSingleton().logEventAdSource("AppLovin", params);
        // The lower-case name is expected to log nothing, so matching is case-sensitive and
        // unknown sources are dropped.
        AnalyzeMgr.getSingleton().logEventAdSource("unity ads", params);
        assertEquals(java.util.Arrays.asList("fruit_ad_show_un {ad_id=u1}", "fruit_ad_show_fb {ad_id=u1}",
                "fruit_ad_show_mb {ad_id=u1}", "fruit_ad_show_al {ad_id=u1}"), events());
    }
}
