package lib.luck.core.Attribution;

import android.content.Context;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;

/**
 * The install's attribution, as AppsFlyer reported it (kept by AppsFlyerProxy); empty until then.
 */
public class ChannelHelper {
    private final Context context;

    private ChannelHelper(Context context) {
        this.context = context;
    }

    public static ChannelHelper get(Context ctx) {
        return new ChannelHelper(ctx);
    }

    public String getChannel() {
        return AppsFlyerProxy.getAfStatus(context);
    }
}
