/*
 * Contract for a view that shows, hides and reports a loading window.
 */
package os.sdk.ad.med.listener;

public interface LoadingRewardVideoView {

    void showLoadingRewardVideoWindow();
    void hideLoadingRewardVideoWindow();
    boolean isShowing();

}
