package os.sdk.ad.med.ad;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import android.view.View;
import android.view.ViewGroup;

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
        View banner = ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(events().contains("fruit_ad_banner_load {ad_id=fruit_banner, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=3}"));
        assertTrue(events().contains("fruit_ad_banner_show {ad_id=fruit_banner, ad_source=AppLovin, _Ad_TYPE=3}"));

        activity.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        clearLogs();
        activity.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, count(events(), "fruit_ad_banner_show "));

        activity.stopBannerAndInterstitial(true);
        assertEquals(View.GONE, banner.getVisibility());
        activity.showBanner();
        activity.showInterstitial(2);
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, count(events(), "fruit_ad_trigger_show"));
    }
}
