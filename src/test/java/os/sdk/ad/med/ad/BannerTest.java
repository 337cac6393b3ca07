/*
 * Two checks of the banner in the started SdkActivity. The first follows one banner view through
 * its load and show events, hide and show, then stopBannerAndInterstitial(true), after which
 * neither showBanner nor showInterstitial(2) makes anything appear. The second has AlMaxMgr create
 * a top banner. It checks that the banner sits in a new layout whose container holds a MaxAdView,
 * and that the old view is detached.
 */
package os.sdk.ad.med.ad;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import os.sdk.ad.med.R;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerShowsHidesAndStopType4BlocksIt() {
        SdkActivity activity = start().get();
        // The banner view is the first child of the adContainer layout.
        View banner = ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(events().contains("fruit_ad_banner_load {ad_id=fruit_banner, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=3}"));
        assertTrue(events().contains("fruit_ad_banner_show {ad_id=fruit_banner, ad_source=AppLovin, _Ad_TYPE=3}"));

        activity.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // Logs are cleared so the count below sees only the show event from this showBanner.
        clearLogs();
        activity.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, count(events(), "fruit_ad_banner_show "));

        // After this call the banner is gone, and the count of zero at the end shows the
        // interstitial request is dropped before its trigger event is logged.
        activity.stopBannerAndInterstitial(true);
        assertEquals(View.GONE, banner.getVisibility());
        activity.showBanner();
        activity.showInterstitial(2);
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, count(events(), "fruit_ad_trigger_show"));
    }

    @Test
    public void aNewBannerTakesTheOldOnesPlaceInItsOwnLayout() {
        SdkActivity activity = start().get();
        ViewGroup first = activity.findViewById(R.id.adContainer);
        View old = first.getChildAt(0);
        AlMaxMgr.getsInstance(activity).createBannerAd(activity, AlMaxMgr.AdBannerPos.Top);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The new banner's layout is the last child added to the content view; adContainer is
        // looked up inside it.
        ViewGroup second = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.adContainer);

        assertNotSame(first, second);
        assertNull(old.getParent());
        assertTrue(second.getChildAt(0) instanceof MaxAdView);
        // A vertical bias of 0 in a ConstraintLayout pins the container to the top, matching
        // AdBannerPos.Top.
        assertEquals(0f, ((ConstraintLayout.LayoutParams) second.getLayoutParams()).verticalBias, 0f);
        activity.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, second.getChildAt(0).getVisibility());
    }
}
