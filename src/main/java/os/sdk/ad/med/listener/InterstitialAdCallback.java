/*
 * Lets a caller react when an interstitial ad starts and closes.
 */
package os.sdk.ad.med.listener;

public interface InterstitialAdCallback {
    void onInterstitialAdStarted();
    void onInterstitialAdClosed();
}
