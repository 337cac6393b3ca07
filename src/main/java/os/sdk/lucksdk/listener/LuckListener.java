package os.sdk.lucksdk.listener;

public interface LuckListener {
    //get resource url success
    void getResourceUrlSuccess(String resourceurl);

    /**
     * Receives the exception message, "No connection", or text starting with "onResponse
     * Exception: ".
     */
    void getResourceUrlFailure(String msg);

    //close luckdraw
    void closeLuckDraw();

    //get luckdraw reward
    void luckDrawGetReward(String type, int count);

}
