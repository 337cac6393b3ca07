/*
 * Builds analytics event names by joining a game-name prefix to fixed suffixes, such as "MyGame" +
 * "_app_start". Most getters share one static StringBuffer that holds only the game name between
 * calls. Each of those getters appends its suffix, copies the text, then cuts the buffer back to
 * the name's length, so setGameName must run before any of them. The banner-network lookups and
 * two of the banner getters join gameName with + instead. One getter also stamps a time on
 * AlMaxMgr, and the value set through setInterstitial_Place_Index picks which time it stamps.
 */
package os.sdk.ad.med.analysis;

import java.util.Date;

import os.sdk.ad.med.ad.AlMaxMgr;

public class EventName {

    /**
     * Shared scratch buffer that holds exactly the current game name between calls. It stays null
     * until setGameName runs, so any getter that appends to it throws NullPointerException before
     * then. Every getter truncates it at gameName.length(), which only restores it correctly if it
     * held the bare name when the getter started.
     */
    private static StringBuffer stringBuffer;
    /**
     * Prefix used by the methods that join with +. Those methods see this default even before
     * setGameName; the buffer-based getters do not.
     */
    private static String gameName = "appName";

    /**
     * The string value, not the constant's name, is what lands in the event name: _App_Alive, for
     * example, produces "_app_live".
     */
    private static final String _App_Start = "_app_start";
    private static final String _App_Alive = "_app_live";
    private static final String _App_Leave = "_app_leave";
    private static final String _App_Resume = "_app_resume";
    private static final String _Interstitial_Place_Start = "_interstitial_place_start";
    private static final String _Interstitial_Place_Gameend = "_interstitial_place_gameend";
    private static final String _Interstitial_Place_Resume = "_interstitial_place_resume";

    /**
     * Network-neutral banner suffixes, read by get_ad_banner_show and get_ad_banner_load; the
     * per-network groups below are picked by the getBanner*Name lookups.
     */
    private static final String _ad_banner_load = "_ad_banner_load";
    private static final String _ad_banner_show = "_ad_banner_show";

    /**
     * Each network gets a load, show and click suffix, all ending in the same two-letter tag so
     * the three events line up per network.
     */
    private static final String _ad_banner_load_un = "_ad_banner_load_un"; //横幅加载：Unity Ads
    private static final String _ad_banner_show_un = "_ad_banner_show_un"; //横幅展示后：Unity Ads
    private static final String _ad_banner_click_un = "_ad_banner_click_un"; //横幅点击后：Unity Ads

    private static final String _ad_banner_load_fb = "_ad_banner_load_fb"; //横幅加载：Facebook Audience Network
    private static final String _ad_banner_show_fb = "_ad_banner_show_fb"; //横幅展示后：Facebook Audience Network
    private static final String _ad_banner_click_fb = "_ad_banner_click_fb"; //横幅点击后：Facebook Audience Network

    private static final String _ad_banner_load_am = "_ad_banner_load_am"; //横幅加载：Google AdMob
    private static final String _ad_banner_show_am = "_ad_banner_show_am"; //横幅展示后：Google AdMob
    private static final String _ad_banner_click_am = "_ad_banner_click_am"; //横幅点击后：Google AdMob

    private static final String _ad_banner_load_al = "_ad_banner_load_al"; //横幅加载：AppLovin
    private static final String _ad_banner_show_al = "_ad_banner_show_al"; //横幅展示后：AppLovin
    private static final String _ad_banner_click_al = "_ad_banner_click_al"; //横幅点击后：AppLovin

    private static final String _ad_banner_load_is = "_ad_banner_load_is"; //横幅加载：IronSource
    private static final String _ad_banner_show_is = "_ad_banner_show_is"; //横幅展示后：IronSource
    private static final String _ad_banner_click_is = "_ad_banner_click_is"; //横幅点击后：IronSource

    private static final String _ad_banner_load_cb = "_ad_banner_load_cb"; //横幅加载：Chartboost
    private static final String _ad_banner_show_cb = "_ad_banner_show_cb"; //横幅展示后：Chartboost
    private static final String _ad_banner_click_cb = "_ad_banner_click_cb"; //横幅点击后：Chartboost
    private static final String _ad_banner_load_mb = "_ad_banner_load_mb"; //横幅加载：Mintegral
    private static final String _ad_banner_show_mb = "_ad_banner_show_mb"; //横幅展示后：Mintegral
    private static final String _ad_banner_click_mb = "_ad_banner_click_mb"; //横幅点击后：Mintegral

    private static final String _ad_banner_load_vg = "_ad_banner_load_vg"; //横幅加载：Vungle
    private static final String _ad_banner_show_vg = "_ad_banner_show_vg"; //横幅展示后：Vungle
    private static final String _ad_banner_click_vg = "_ad_banner_click_vg"; //横幅点击后：Vungle
    private static final String _ad_banner_load_ac = "_ad_banner_load_ac"; //横幅加载：AdColony
    private static final String _ad_banner_show_ac = "_ad_banner_show_ac"; //横幅展示后：AdColony
    private static final String _ad_banner_click_ac = "_ad_banner_click_ac"; //横幅点击后：AdColony
    private static final String _ad_banner_load_tj = "_ad_banner_load_tj"; //横幅加载：TapJoy
    private static final String _ad_banner_show_tj = "_ad_banner_show_tj"; //横幅展示后：TapJoy
    private static final String _ad_banner_click_tj = "_ad_banner_click_tj"; //横幅点击后：TapJoy
    private static final String _ad_banner_load_fy = "_ad_banner_load_fy"; //横幅加载：Fyber
    private static final String _ad_banner_show_fy = "_ad_banner_show_fy"; //横幅展示后：Fyber
    private static final String _ad_banner_click_fy = "_ad_banner_click_fy"; //横幅点击后：Fyber
    private static final String _ad_banner_load_in = "_ad_banner_load_in"; //横幅加载：InMobi
    private static final String _ad_banner_show_in = "_ad_banner_show_in"; //横幅展示后：InMobi
    private static final String _ad_banner_click_in = "_ad_banner_click_in"; //横幅点击后：InMobi

    /**
     * Read only by get_Interstitial_Place_Gameend, where the value 1 selects the resume branch;
     * any other value, including this default 0, selects the game-end branch.
     */
    private static int mInterstitial_place_index = 0;

    /**
     * Keys for event parameters, used as they are without the game-name prefix. The class is an
     * inner class, but its static final String constants are compile-time constants, so code reads
     * them as EventName.EventAdKey._Ad_Id with no instance.
     */
    public class EventAdKey {
        public static final String _Ad_Id = "ad_id";
        /**
         * Unlike its neighbours, this key's value keeps the same mixed case and leading underscore
         * as its constant name.
         */
        public static final String _Ad_TYPE = "_Ad_TYPE";
        public static final String _Ad_Cause = "ad_cause";
        public static final String _Ad_Entry = "entry";
        public static final String _Ad_Source = "ad_source";
    }
    private static final String _Ad_Request = "_ad_request"; // 请求广告
    private static final String _Ad_Fill = "_ad_fill"; // 广告填充
    private static final String _Ad_Show = "_ad_show"; // 广告展示
    private static final String _Ad_Click = "_ad_click"; // 广告点击
    /**
     * These values keep an uppercase "I", so the event reads "MyGame_Interstitial_show" while
     * other names stay lowercase.
     */
    private static final String _Interstitial_Show = "_Interstitial_show";
    private static final String _Video_Show = "_video_show";
    private static final String _Ad_Trigger_Show = "_ad_trigger_show";
    private static final String _Interstitial_Trigger_Show = "_Interstitial_trigger_show";
    private static final String _Video_Trigger_Show = "_video_trigger_show";
    private static final String _Video_Reward = "_video_reward";

    /**
     * One show suffix per network, each returned by the matching get_Ad_Show_* getter.
     */
    private static final String _Ad_Show_Al = "_ad_show_al";
    private static final String _Ad_Show_Am = "_ad_show_am";
    private static final String _Ad_Show_Is = "_ad_show_is";
    private static final String _Ad_Show_Cb = "_ad_show_cb";
    private static final String _Ad_Show_Mb = "_ad_show_mb";
    private static final String _Ad_Show_Vg = "_ad_show_vg";
    private static final String _Ad_Show_Fb = "_ad_show_fb";
    private static final String _Ad_Show_Un = "_ad_show_un";
    private static final String _Ad_Show_Ac = "_ad_show_ac";
    private static final String _Ad_Show_tj = "_ad_show_tj";
    private static final String _Ad_Show_fy = "_ad_show_fy";
    private static final String _Ad_Show_in = "_ad_show_in";

    /**
     * The value is "_fb_install", which get_Fb_Installed appends.
     */
    private static final String _Fb_Installed = "_fb_install";
    private static final String _User = "_user";


    public static String getGameName() {
        // Returns the prefix as last set, or "appName" if setGameName was never called.
        return gameName;
    }

    //set GameName
    public static void setGameName(String gameName) {
        // The prefix and the buffer must change together: every buffer getter uses
        // gameName.length() as the point where the suffix starts.
        EventName.gameName = gameName;
        // A fresh buffer drops any old prefix. A null name makes the StringBuffer constructor
        // throw NullPointerException after the field above is already assigned.
        EventName.stringBuffer = new StringBuffer(gameName);
    }

    public static void setInterstitial_Place_Index(int index) {
        // No range check; the stored value only matters to the next get_Interstitial_Place_Gameend
        // call, and it stays in effect until set again.
        mInterstitial_place_index = index;
    }

    public static String get_App_Start() {
        // Append-copy-truncate pattern shared by the buffer getters. With gameName "MyGame", the
        // buffer becomes "MyGame_app_start" and toString copies that text out before the buffer is
        // trimmed.
        String string = EventName.stringBuffer.append(_App_Start).toString();
        // Deletes from index 6 (the length of "MyGame") to 16, which leaves "MyGame" so the next
        // getter starts from the bare prefix. Without this step, suffixes would pile up across
        // calls.
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_App_Alive() {
        // Same sequence with "_app_live", so the result is gameName + "_app_live".
        String string = EventName.stringBuffer.append(_App_Alive).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_App_Leave() {
        String string = EventName.stringBuffer.append(_App_Leave).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_App_Resume() {
        // Same sequence; the resume event name ends in "_app_resume".
        String string = EventName.stringBuffer.append(_App_Resume).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Interstitial_Place_Start() {
        // Unlike get_Interstitial_Place_Gameend, this getter records no time on AlMaxMgr.
        String string = EventName.stringBuffer.append(_Interstitial_Place_Start).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Interstitial_Place_Gameend() {
        // Both branches overwrite this initial empty value.
        String string = "";
        // Only index 1 gives the resume name and sets lastResumePlayTime; anything else gives the
        // game-end name and sets lastPlayTime. The time is set as a side effect of fetching the
        // name, so a call made only to build the string still moves it.
        if (mInterstitial_place_index == 1) {
            AlMaxMgr.lastResumePlayTime = new Date();
            string = EventName.stringBuffer.append(_Interstitial_Place_Resume).toString();
        } else {
            AlMaxMgr.lastPlayTime = new Date();
            string = EventName.stringBuffer.append(_Interstitial_Place_Gameend).toString();
        }
        // One truncation after either branch is enough, because each branch appends exactly one
        // suffix to the bare prefix.
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Interstitial_Place_Resume() {
        // Returns the same text as get_Interstitial_Place_Gameend with index 1, but leaves
        // AlMaxMgr's times unchanged.
        String string = EventName.stringBuffer.append(_Interstitial_Place_Resume).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Ad_Request() {
        // The four ad-funnel getters below (request, fill, show, click) all use the same buffer
        // sequence with their own suffix.
        String string = EventName.stringBuffer.append(_Ad_Request).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Ad_Fill() {
        String string = EventName.stringBuffer.append(_Ad_Fill).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Ad_Show() {
        String string = EventName.stringBuffer.append(_Ad_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Ad_Click() {
        String string = EventName.stringBuffer.append(_Ad_Click).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Interstitial_Show() {
        String string = EventName.stringBuffer.append(_Interstitial_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Video_Show() {
        String string = EventName.stringBuffer.append(_Video_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Ad_Trigger_Show() {
        // The trigger-show getters follow the same sequence; their suffixes add "trigger" to the
        // matching show names.
        String string = EventName.stringBuffer.append(_Ad_Trigger_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Interstitial_Trigger_Show() {
        String string = EventName.stringBuffer.append(_Interstitial_Trigger_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Video_Trigger_Show() {
        String string = EventName.stringBuffer.append(_Video_Trigger_Show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    public static String get_Video_Reward() {
        // Returns gameName + "_video_reward".
        String string = EventName.stringBuffer.append(_Video_Reward).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }


    //-------------------------------------------------------------------------------------------------//

    //event name : _ad_show_al（显示：AppLovin）
    public static String get_Ad_Show_Al() {
        // With gameName "MyGame" this gives "MyGame_ad_show_al"; each per-network show getter
        // differs only in the suffix it appends.
        String string = EventName.stringBuffer.append(_Ad_Show_Al).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_am（显示：AdMob）
    public static String get_Ad_Show_Am() {
        String string = EventName.stringBuffer.append(_Ad_Show_Am).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_is（显示：IronSource）
    public static String get_Ad_Show_Is() {
        String string = EventName.stringBuffer.append(_Ad_Show_Is).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_cb（显示：Chartboost）
    public static String get_Ad_Show_Cb() {
        String string = EventName.stringBuffer.append(_Ad_Show_Cb).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_mb（显示：Mintegral）
    public static String get_Ad_Show_Mb() {
        String string = EventName.stringBuffer.append(_Ad_Show_Mb).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_vg（显示：Vungle）
    public static String get_Ad_Show_Vg() {
        String string = EventName.stringBuffer.append(_Ad_Show_Vg).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_fb（显示：Facebook Audience Network）
    public static String get_Ad_Show_Fb() {
        String string = EventName.stringBuffer.append(_Ad_Show_Fb).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_un（显示：Unity Ads）
    public static String get_Ad_Show_Un() {
        String string = EventName.stringBuffer.append(_Ad_Show_Un).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_ac（显示：AdColony）
    public static String get_Ad_Show_Ac() {
        String string = EventName.stringBuffer.append(_Ad_Show_Ac).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_tj（显示：TapJoy）
    public static String get_Ad_Show_tj() {
        // Returns gameName + "_ad_show_tj"; this getter and the next two use a lowercase suffix in
        // their method names.
        String string = EventName.stringBuffer.append(_Ad_Show_tj).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_fy（显示：Fyber）
    public static String get_Ad_Show_fy() {
        String string = EventName.stringBuffer.append(_Ad_Show_fy).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //event name : _ad_show_in（显示：InMobi）
    public static String get_Ad_Show_in() {
        String string = EventName.stringBuffer.append(_Ad_Show_in).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }


    /**
     * Maps a network label to its banner-load event name by testing the label against each network
     * in turn and returning at the first match. Unity Ads, Google AdMob, AppLovin, IronSource,
     * Chartboost and Vungle must match exactly. Facebook, Mintegral, AdColony, TapJoy, Fyber and
     * InMobi match if the lowercased label contains the keyword. Builds the result with +, so it
     * works before setGameName and uses the default prefix.
     */
    public static String getBannerLoadName(String bannerPlatform) {
        // Comparing from the literal side returns false for null, but a null label then reaches
        // toLowerCase on the next test and throws NullPointerException.
        if ("Unity Ads".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_un;//横幅加载：Unity Ads
        } else if (bannerPlatform.toLowerCase().contains("facebook")) {
            return gameName + EventName._ad_banner_load_fb;//横幅加载：Facebook Audience Network
        } else if ("Google AdMob".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_am;//横幅加载：Google AdMob
        } else if ("AppLovin".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_al;//横幅加载：AppLovin
        } else if ("IronSource".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_is;//横幅加载：IronSource
        } else if ("Chartboost".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_cb;//横幅加载：Chartboost
        } else if (bannerPlatform.toLowerCase().contains("mintegral")) {
            return gameName + EventName._ad_banner_load_mb;//横幅加载：Mintegral
        } else if ("Vungle".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_load_vg;//横幅加载：Vungle
        } else if (bannerPlatform.toLowerCase().contains("adcolony")) {
            return gameName + EventName._ad_banner_load_ac;//横幅加载：AdColony
        } else if (bannerPlatform.toLowerCase().contains("tapjoy")) {
            return gameName + EventName._ad_banner_load_tj;//横幅加载：TapJoy
        } else if (bannerPlatform.toLowerCase().contains("fyber")) {
            return gameName + EventName._ad_banner_load_fy;//横幅加载：Fyber
        } else if (bannerPlatform.toLowerCase().contains("inmobi")) {
            return gameName + EventName._ad_banner_load_in;//横幅加载：InMobi
        } else {
            // Unrecognised labels give an empty string rather than a prefixed name, so callers can
            // tell that no event name was found.
            return "";
        }
    }

    /**
     * Same branch order and matching rules as getBannerLoadName, returning the show suffix for the
     * matched network.
     */
    public static String getBannerShowName(String bannerPlatform) {
        if ("Unity Ads".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_un;//横幅展示后：Unity Ads
        } else if (bannerPlatform.toLowerCase().contains("facebook")) {
            return gameName + EventName._ad_banner_show_fb;//横幅展示后：Facebook Audience Network
        } else if ("Google AdMob".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_am;//横幅展示后：Google AdMob
        } else if ("AppLovin".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_al;//横幅展示后：AppLovin
        } else if ("IronSource".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_is;//横幅展示后：IronSource
        } else if ("Chartboost".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_cb;//横幅展示后：Chartboost
        } else if (bannerPlatform.toLowerCase().contains("mintegral")) {
            return gameName + EventName._ad_banner_show_mb;//横幅展示后：Mintegral
        } else if ("Vungle".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_show_vg;//横幅展示后：Vungle
        } else if (bannerPlatform.toLowerCase().contains("adcolony")) {
            return gameName + EventName._ad_banner_show_ac;//横幅展示后：AdColony
        } else if (bannerPlatform.toLowerCase().contains("tapjoy")) {
            return gameName + EventName._ad_banner_show_tj;//横幅展示后：TapJoy
        } else if (bannerPlatform.toLowerCase().contains("fyber")) {
            return gameName + EventName._ad_banner_show_fy;//横幅展示后：Fyber
        } else if (bannerPlatform.toLowerCase().contains("inmobi")) {
            return gameName + EventName._ad_banner_show_in;//横幅展示后：InMobi
        } else {
            return "";
        }
    }

    /**
     * Same branch order and matching rules again, ending in the click suffix; the three lookups
     * must stay in the same order or one label could map to different networks for load, show and
     * click.
     */
    public static String getBannerClickName(String bannerPlatform) {
        if ("Unity Ads".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_un;//横幅点击后：Unity Ads
        } else if (bannerPlatform.toLowerCase().contains("facebook")) {
            return gameName + EventName._ad_banner_click_fb;//横幅点击后：Facebook Audience Network
        } else if ("Google AdMob".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_am;//横幅点击后：Google AdMob
        } else if ("AppLovin".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_al;//横幅点击后：AppLovin
        } else if ("IronSource".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_is;//横幅点击后：IronSource
        } else if ("Chartboost".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_cb;//横幅点击后：Chartboost
        } else if (bannerPlatform.toLowerCase().contains("mintegral")) {
            return gameName + EventName._ad_banner_click_mb;//横幅点击后：Mintegral
        } else if ("Vungle".equals(bannerPlatform)) {
            return gameName + EventName._ad_banner_click_vg;//横幅点击后：Vungle
        } else if (bannerPlatform.toLowerCase().contains("adcolony")) {
            return gameName + EventName._ad_banner_click_ac;//横幅点击后：AdColony
        } else if (bannerPlatform.toLowerCase().contains("tapjoy")) {
            return gameName + EventName._ad_banner_click_tj;//横幅点击后：TapJoy
        } else if (bannerPlatform.toLowerCase().contains("fyber")) {
            return gameName + EventName._ad_banner_click_fy;//横幅点击后：Fyber
        } else if (bannerPlatform.toLowerCase().contains("inmobi")) {
            return gameName + EventName._ad_banner_click_in;//横幅点击后：InMobi
        } else {
            return "";
        }
    }

    //展示
    public static String get_ad_banner_show() {
        // Unlike the load and click getters that follow, this one goes through the shared buffer,
        // so it needs setGameName to have run.
        String string = EventName.stringBuffer.append(EventName._ad_banner_show).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    //加载
    public static String get_ad_banner_load() {
        // Joins with +, so it works before setGameName, giving "appName_ad_banner_load".
        return EventName.gameName + EventName._ad_banner_load;
    }

    //点击
    public static String get_ad_banner_click() {
        // The suffix is written inline rather than read from a constant; the result is gameName +
        // "_ad_banner_click".
        return EventName.gameName + "_ad_banner_click";
    }

    public static String get_User() {
        // Buffer sequence giving gameName + "_user".
        String string = EventName.stringBuffer.append(EventName._User).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

    // 用户安装fb渠道
    public static String get_Fb_Installed() {
        // Buffer sequence giving gameName + "_fb_install", with the value taken from
        // _Fb_Installed.
        String string = EventName.stringBuffer.append(EventName._Fb_Installed).toString();
        EventName.stringBuffer.delete(EventName.gameName.length(), EventName.stringBuffer.length());
        return string;
    }

}
