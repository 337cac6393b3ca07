/*
 * Queues tasks and releases them to the main thread one at a time, at least half a second apart. A
 * single worker thread does this, looping forever on a blocking queue. The worker starts in the
 * constructor of the eagerly created singleton, so it runs from the first use of the class.
 * postInUI and postDelayedInUI skip the queue and post straight to the main looper.
 */
package os.sdk.ad.med.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobSchedule {
    private static final String TAG = "JobSchedule";
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static JobSchedule instance = new JobSchedule();
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Takes tasks in FIFO order. An interrupt during take leaves run null, and the loop simply
     * waits again.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            while(true) {
                Runnable run = null;

                try {
                    run = JobSchedule.this.taskQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (run != null) {
                    JobSchedule.mHandler.post(run);

                    try {
                        // Only the posting is spaced out; if the main thread is busy, queued tasks
                        // may still run back to back.
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private ThreadPoolExecutor threadPoolExecutor;

    private JobSchedule() {
        // Uses one core and one maximum thread, and the worker loop holds that thread permanently.
        // Any other Runnable passed to execute is rejected into taskQueue instead.
        this.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1), new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    JobSchedule.this.taskQueue.put(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        this.threadPoolExecutor.execute(this.runnable);
    }

    public static JobSchedule getInstance() {
        return instance;
    }

    public static void postDelayedInUI(Runnable runnable, int delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public static void postInUI(Runnable runnable) {
        postDelayedInUI(runnable, 0);
    }

    public void executeSchedule(Runnable runnable) {
        try {
            this.taskQueue.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
