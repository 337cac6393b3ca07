/*
 * Runs callback tasks one at a time. enqueue adds a task and starts it when nothing is running,
 * and each finished task's callback starts the next one from the pending deque on a one-thread
 * executor.
 */
package ad.report.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements CallbackTask.TaskListener {

    private final ArrayDeque<CallbackTask> pending = new ArrayDeque<>();
    private CallbackTask current = null;

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);

    //取出下一个未执行的任务，立即执行
    private void runNext() {
        current = pending.poll();
        if (current != null) current.executeOn(executor);
    }

    @Override
    public void onTaskDone(CallbackTask from) {
        // Cleared before runNext so that an empty deque leaves the queue idle and the next enqueue
        // starts its task at once.
        current = null;
        runNext();
    }

    public void enqueue(CallbackTask task) {
        task.setListener(this);
        pending.add(task);

        // 当前没有任务在执行时，立即执行下一个任务
        if (current == null) runNext();
    }
}
