/*
 * Fetches the resource URL for the luck draw web page and opens WebViewActivity for the lucky
 * wheel or cash out screen. instanceInitWithDelegate must run first: it stores the listener, sets
 * the inited flag that showLuckDraw and goCashOut check, and loads the encrypted luckInfo.json
 * config that sets the app name used in event names. getEventEntryRes sends a GET request and
 * reports the result to the listener. A failed request retries after 3 s, and being offline
 * registers a connectivity receiver that calls it again. onDestroy clears the listener, the
 * receiver and any pending retry.
 */
package os.sdk.lucksdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import internal.luck.core.Analytics.EventNames;
import lib.luck.core.Analytics.EventTracker;
import lib.luck.core.Attribution.ChannelHelper;
import lib.luck.core.config.ConfigReader;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import os.sdk.lucksdk.constant.Constants;
import os.sdk.lucksdk.entity.GetResourceUrlEntity;
import os.sdk.lucksdk.listener.LuckListener;
import os.sdk.lucksdk.ui.WebViewActivity;
import os.sdk.ad.med.utils.AES;
import os.sdk.lucksdk.utils.AppUtil;
import os.sdk.ad.med.utils.FileUtil;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;
import os.sdk.lucksdk.utils.OkHttpUtil;
import os.sdk.ad.med.utils.Utils;

public class LuckMgr {
    public static final String TAG = "LuckMgr";
    /**
     * Used for network checks, registering the receiver and starting WebViewActivity.
     */
    public final Context mContext;

    /**
     * Replaced with a new main-looper handler on each failed request. onDestroy clears pending
     * retries only on the handler held here.
     */
    public Handler mLuckMgrhandler;
    public LuckMgr(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the first call uses its ctx. Later calls return that same instance and ignore the
     * context they pass.
     */
    public static LuckMgr getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (LuckMgr.class) {
                mInstance = new LuckMgr(ctx);
            }
        }
        return mInstance;
    }

    /**
     * Static, so one flag covers the whole process. Until instanceInitWithDelegate sets it,
     * showLuckDraw and goCashOut do nothing.
     */
    public static boolean inited = false;
    public static LuckMgr mInstance = null;
    public LuckListener luckListener;
    /**
     * Stays empty until a response with code 0 stores data.resourceUrl.
     */
    public String resourceUrl = "";

    public LuckListener getLuckListener() {
        return luckListener;
    }

    /**
     * Builds base?attribution=<channel>&packageName=<package>. For example, base ".../res" with
     * channel "google" and package "com.a" gives ".../res?attribution=google&packageName=com.a".
     * Results reach the listener through getResourceUrlSuccess or getResourceUrlFailure.
     */
    public void getEventEntryRes() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            StringBuilder urlBuilder = new StringBuilder(OkHttpUtil.getInstance().get_Resource_url());
            urlBuilder.append("?attribution=").append(ChannelHelper.get(mContext).getChannel()).append("&packageName=").append(AppUtil.getPackageName(mContext));
            String url = urlBuilder.toString();
            LogUtil.d(TAG, "getEventEntryRes:get_Resource_url: " + urlBuilder);
            OkHttpUtil.getInstance().doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtil.d(TAG, "getEventEntryRes onFailure: getMessage--->" + e.getMessage());
                    // After onDestroy nobody waits for the answer, and nothing is retried.
                    if (luckListener == null) {
                        return;
                    }
                    luckListener.getResourceUrlFailure(e.getMessage());
                    // The retry runs getEventEntryRes again after 3000 ms on the main thread, so
                    // this callback thread is set free.
                    mLuckMgrhandler = new Handler(Looper.getMainLooper());
                    mLuckMgrhandler.postDelayed(this::retry, 3000);
                }

                private void retry() {
                    getEventEntryRes();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        final String body = response.body().string();
                        LogUtil.d(TAG, "getEventEntryRes onResponse: getMessage--->" + body);
                        if (luckListener == null) {
                            return;
                        }
                        //parse json
                        GetResourceUrlEntity getResourceUrlEntity = new Gson().fromJson(body, GetResourceUrlEntity.class);
                        // A null entity or a nonzero code calls neither listener method, so the
                        // caller gets no answer for that request.
                        if (getResourceUrlEntity != null && getResourceUrlEntity.getCode() == 0) {
                            resourceUrl = getResourceUrlEntity.getData().getResourceUrl();
                            LogUtil.d(TAG, "getEventEntryRes resourceUrl!=null: " + resourceUrl);
                            luckListener.getResourceUrlSuccess(resourceUrl);
                        }
                    } catch (Exception e) {
                        // Reached when reading the body or parsing it fails, and when data is null
                        // on a code 0 reply.
                        luckListener.getResourceUrlFailure("onResponse Exception: " + e.getMessage());
                    }
                }
            });
        } else {
            // When offline, the failure is reported right away and the receiver triggers the next
            // attempt, instead of the timed retry.
            luckListener.getResourceUrlFailure("No connection");
            registerNetWorkBroadcastReceiver(Constants.LUCK_SERVICE_NOCONNECTION);
        }
    }

    /**
     * Non-null only while registered. onDestroy unregisters it and sets it back to null, so a
     * later offline call can register again.
     */
    public NetworkChangeReceiver mLuckNetWorkBroadcastReceiver;

    public void onDestroy() {

        // Cleared first, so that request callbacks still in flight see null and return before
        // calling the listener or scheduling a retry.
        luckListener = null;

        if (mLuckNetWorkBroadcastReceiver != null) {
            mContext.unregisterReceiver(mLuckNetWorkBroadcastReceiver);
            mLuckNetWorkBroadcastReceiver = null;
        }

        if (mLuckMgrhandler != null) {
            // A null token removes every pending retry posted to this handler.
            mLuckMgrhandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The listener and inited are set before the config is parsed, so a failed decrypt or a JSON
     * error still leaves the SDK usable, only without an app name set. Only the listed crypto and
     * JSON exceptions are caught; any other exception reaches the caller.
     */
    public void instanceInitWithDelegate(boolean debugLog, LuckListener luckListener) {
        this.luckListener = luckListener;
        LogUtil.setDebugLog(debugLog);
        inited = true;
        Log.d(TAG, "BUILD: os-sdk-luck-v1.0.5-gitaf23fa7-s2020-12-16 17:18");
        // Gives EventTracker the context before showLuckDraw or goCashOut track any event.
        EventTracker.context = mContext;

        //get the appName
        ConfigReader configReader = ConfigReader.get(mContext);
        String luckdataString = FileUtil.readContent(configReader.context, "luckInfo.json");
        try {
            luckdataString = AES.decrypt(luckdataString);
            // Stored statically on ConfigReader, where other code can read the parsed config.
            ConfigReader.config = new JSONObject(luckdataString);
            // If the key is missing or null, the app name comes from Utils.getAppName. Otherwise
            // the configured value is lowercased, so "LuckyApp" becomes "luckyapp".
            String appName = ConfigReader.config.isNull("appName") ? Utils.getAppName(configReader.context) : ConfigReader.config.optString("appName", "").toLowerCase();
            LogUtil.d("LuckConfig", "appName:" + appName);
            EventNames.setAppName(appName);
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
     * Type 1 opens the lucky wheel page at the given level.
     */
    public void showLuckDraw(int level) {
        if (inited) {
            EventTracker eventTracker = EventTracker.getInstance();
            // EventNames.builder is shared. The suffix is appended to form the name, then the
            // builder is cut back to the length of EventNames.prefix, so the next event starts
            // from the same base. For example, "app" becomes "app_luck3_entry_click" and then
            // "app" again.
            String eventName = EventNames.builder.append("_luck3_entry_click").toString();
            EventNames.builder.delete(EventNames.prefix.length(), EventNames.builder.length());
            eventTracker.trackEvent(eventName, null);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra(Constants.INTENT_WEB_LEVEL, level);
            intent.putExtra(Constants.INTENT_WEB_TYPE, 1);
            mContext.startActivity(intent);
        }
    }

    /**
     * level is a boxed Float, so putExtra resolves to the Serializable overload. This extra
     * therefore arrives as a Float object, while showLuckDraw stores an int under the same key.
     */
    public void goCashOut(Float level, String missions) {
        if (inited) {
            EventTracker eventTracker = EventTracker.getInstance();
            String eventName = EventNames.builder.append("_luck_cashout_go").toString();
            EventNames.builder.delete(EventNames.prefix.length(), EventNames.builder.length());
            eventTracker.trackEvent(eventName, null);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra(Constants.INTENT_WEB_LEVEL, level);
            intent.putExtra(Constants.INTENT_WEB_TYPE, 2);
            intent.putExtra(Constants.INTENT_WEB_CASHOUT_MISSIONS, missions);
            mContext.startActivity(intent);
        }
    }

    /**
     * Registers at most once. Repeated offline calls do nothing while a receiver is held, and
     * status has no effect on the registration.
     */
    private void registerNetWorkBroadcastReceiver(int status) {
        if (mLuckNetWorkBroadcastReceiver == null) {
            mLuckNetWorkBroadcastReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mLuckNetWorkBroadcastReceiver, intentFilter);
        }
    }

    /**
     * An inner class, so it can call the outer getEventEntryRes. It stays registered after the
     * network returns, so every connected broadcast starts another fetch until onDestroy.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
            if (isNetworkAvailable) {
                // Network is Connected
                getEventEntryRes();
                LogUtil.i("LuckNetWorkBroadcastReceiver", "Network is Connected");
            } else {
                // Network is not Connected
                LogUtil.i("LuckNetWorkBroadcastReceiver", "Network is not Connected");
            }
        }
    }


}
