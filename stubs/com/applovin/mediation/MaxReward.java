package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward of a rewarded ad (the ad service is not rebuilt here).
 */
public interface MaxReward {
    String getLabel();

    int getAmount();
}
