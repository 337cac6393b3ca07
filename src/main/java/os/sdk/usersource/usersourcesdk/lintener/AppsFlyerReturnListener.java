package os.sdk.usersource.usersourcesdk.lintener;

/**
 * Hears the install's attribution once AppsFlyer reports it.
 */
public interface AppsFlyerReturnListener {
    void onAppsFlyerReturnChannel(boolean isOrganic, boolean isSafeChannel);

    void onAppsFlyerReturnFailure(String error);
}
