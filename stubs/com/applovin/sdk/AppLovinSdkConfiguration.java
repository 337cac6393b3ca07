package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration (the ad service is not rebuilt here): no consent
 * dialog applies.
 */
public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.DOES_NOT_APPLY;
    }
}
