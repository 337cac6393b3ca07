/*
 * Placement codes 0, 1 and 2 name when an ad may be shown: at splash end, on resume, or at the
 * next level.
 */
package os.sdk.ad.med.ad.placement;

/**
 * 展示广告的时机
 */
public enum AdPlacement {
    SplashEnd(0), //启动结束
    Resume(1), //从后台恢复到前台
    NextLevel(2); //下一关

    private int code;

    AdPlacement(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
