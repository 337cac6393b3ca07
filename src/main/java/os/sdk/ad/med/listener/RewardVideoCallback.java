/*
 * Callbacks fired when a reward video grants its reward or closes.
 */
package os.sdk.ad.med.listener;

public interface RewardVideoCallback {
    void rewardVideoReward();
    void rewardVideoClose();
}
