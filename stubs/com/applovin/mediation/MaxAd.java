package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad description (the ad service is not rebuilt here).
 */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getFormat();
}
