/*
 * Callbacks reporting that a reward video is ready, or passing its readiness flag.
 */
package os.sdk.ad.med.listener;

public interface RewardVideoIsReadyCallback {
    void rewardVideoReady();
    void isReady(boolean isReady);
}
