/*
 * Loads an AES-encrypted JSON ad configuration from "adInfo.json" and splits it into per-slot
 * lists of AdInfo held in static fields that the other ad managers read through the static
 * getters. loadAppName decrypts the file into adConfig and sets the game name used for events.
 * init then reads that adConfig, so it only works after a load that succeeded: it keeps the
 * context softly, settles the effective test mode, picks the test or live object and rebuilds
 * every slot list. Ad unit ids whose network is "Unity" are also collected in a separate static
 * list as entries are parsed.
 */
package os.sdk.ad.med.ad;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.ref.SoftReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.AES;
import os.sdk.ad.med.utils.FileUtil;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.Utils;

public class AdConfigMgr {

    /**
     * Holds the effective mode after updateTestMode has run. It is true until init runs, and it
     * ends up false whenever the APK is not a debug build.
     */
    public static boolean testMode = true;

    private final Context context;

    /**
     * Appended to by parseAds on every parse and never cleared here, so calling init twice adds
     * the same Unity ids a second time.
     */
    private static List<String> unityAdUnitIds = new LinkedList<>();

    /**
     * Set only by loadAppName. If decryption or parsing fails it keeps its previous value, which
     * is null on the first run.
     */
    private static JSONObject adConfig;

    /**
     * These lists are replaced wholesale by init and are null until it has run once.
     */
    private static List<AdInfo> rewardVideoAds;
    private static List<AdInfo> splashAds;
    private static List<AdInfo> interstitialResumeAds;
    private static List<AdInfo> interstitialGameendAds;

    private static List<AdInfo> bannerAds;

    /**
     * Set only by init. Until then getAppContext cannot return a context, and once the soft
     * reference is cleared it returns null.
     */
    private static SoftReference<Context> appContext;

    /**
     * 广告合作渠道
     */
    public enum AdPlatform {
        UNKNOW("Unknow"),
        UNITY_ADS("Unity Ads"),
        FACEBOOK("Facebook"),
        IRONSROUCE("IronSource"),
        APPLOVIN("AppLovin"),
        ;

        /**
         * Also used as the platform label in request events; for example, APPLOVIN reports
         * "AppLovin".
         */
        private String displayName;

        AdPlatform(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static AdConfigMgr instance;

    private AdConfigMgr(Context context) {
        this.context = context;
    }

    /**
     * Builds one AdInfo per array element from "adId" and "adPlatform". optString turns a missing
     * key into an empty string, and a null array yields an empty list rather than null.
     */
    private static List<AdInfo> parseAds(JSONArray array) {
        List<AdInfo> ads = new LinkedList<>();
        if (array == null) {
            return ads;
        }
        for (int i = 0; i < array.length(); ++i) {
            JSONObject obj = array.optJSONObject(i);
            AdInfo adInfo = new AdInfo();
            adInfo.setAdId(obj.optString("adId"));
            adInfo.setNetwork(obj.optString("adPlatform"));
            ads.add(adInfo);
            // The match ignores case, so "unity" and "UNITY" are collected as well, but a value
            // such as "Unity Ads" is not.
            if (adInfo.getNetwork().equalsIgnoreCase("Unity")) {
                unityAdUnitIds.add(adInfo.getAdId());
            }
        }
        return ads;
    }

    /**
     * The context from the first call is the one kept; later calls return the same instance
     * whatever context they pass.
     */
    public static AdConfigMgr getInstance(final Context context) {
        if (instance == null) {
            synchronized (AdConfigMgr.class) {
                instance = new AdConfigMgr(context);
            }
        }
        return instance;
    }

    /**
     * The effective mode is the requested value AND a debug build. A request for true in a release
     * APK gives false, and a request for false always gives false. It reads getAppContext, so
     * appContext must already be set.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private static void updateTestMode(boolean testMode) {
        AdConfigMgr.testMode = testMode;
        if (!Utils.isApkInDebug(getAppContext())) {
            AdConfigMgr.testMode = false;
        }
    }

    static List<AdInfo> getRewardVideoAds() {
        return rewardVideoAds;
    }

    public static List<AdInfo> getSplashAds() {
        return splashAds;
    }

    static List<AdInfo> getInterstitialResumeAds() {
        return interstitialResumeAds;
    }

    static List<AdInfo> getInterstitialGameendAds() {
        return interstitialGameendAds;
    }

    static List<AdInfo> getBannerAds() {
        return bannerAds;
    }

    public static Context getAppContext() {
        return appContext.get();
    }

    public void loadAppName(){
        // Any crypto or JSON exception is printed and swallowed. In that case adConfig and the
        // game name stay as they were, and init will find no usable configuration.
        String content = FileUtil.readContent(context, "adInfo.json");
        try {
            String json = AES.decrypt(content);
            adConfig = new JSONObject(json);

            String appName;
            // isNull is true both for a missing key and for a JSON null, and then the app label is
            // used as it is. A configured name is lowercased: "MyGame" becomes "mygame".
            if (adConfig.isNull("appName")){
                appName = Utils.getAppName(context);
            }else {
                appName = adConfig.optString("appName", "").toLowerCase();
            }

            LogUtil.d("AdConfig","appName"+"---->"+appName);

            EventName.setGameName(appName);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a successful loadAppName. Reads "adInfo_test" or "adInfo" according to the
     * effective mode, then rebuilds all five slot lists. A missing slot array, or a missing object
     * for the mode, becomes an empty list.
     */
    public void init(final Context context,boolean testMode) {
        // Must come before updateTestMode, which reaches the context through getAppContext.
        appContext = new SoftReference<>(context);

        updateTestMode(testMode);

        JSONObject object = null;

        // the effective mode may differ from the argument outside debug builds
        if (AdConfigMgr.testMode) {
            object = adConfig.optJSONObject("adInfo_test");
        }else {
            object = adConfig.optJSONObject("adInfo");
        }
        if (object == null) {
            object = new JSONObject();
        }

        JSONArray splashSlot = object.optJSONArray("interstitialSplash");
        JSONArray resumeSlot = object.optJSONArray("interstitialResume");
        JSONArray gameendSlot = object.optJSONArray("interstitialGameend");
        JSONArray rewardSlot = object.optJSONArray("rewardVideo");
        JSONArray bannerSlot = object.optJSONArray("bannerAd");

        splashAds = parseAds(splashSlot);
        interstitialResumeAds = parseAds(resumeSlot);
        interstitialGameendAds = parseAds(gameendSlot);
        rewardVideoAds = parseAds(rewardSlot);
        bannerAds = parseAds(bannerSlot);
    }
}
