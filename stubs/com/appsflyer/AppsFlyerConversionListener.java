package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener (the attribution service is not rebuilt here).
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);
}
