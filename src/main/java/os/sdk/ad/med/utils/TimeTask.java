package os.sdk.ad.med.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs a task on the main thread every delayMillis, the first time one delay after start.
 */
public class TimeTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final TimerTask task;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            task.run();
            handler.postDelayed(this, delayMillis);
        }
    };

    public TimeTask(long delayMillis, TimerTask task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void start() {
        handler.postDelayed(repeat, delayMillis);
    }
}
