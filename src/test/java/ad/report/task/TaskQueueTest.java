/*
 * Runs the report-task queue under Robolectric with two ad units registered in AdManager and one
 * shared JsonSource. Five tasks are queued, including a repeated impression with its keys in
 * another order and an EmptyTask between the video impressions. runUntil waits for video's second
 * impression; the assertions then check each tracker's lists.
 */
package ad.report.task;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.manager.AdManager;
import ad.unit.AdUnit;
import unity.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    /**
     * One source passed to every task, holding a single JSONObject.
     */
    private final CallbackTask.JsonSource source = new CallbackTask.JsonSource() {
        private JSONObject data;

        @Override
        public JSONObject getData() {
            return data;
        }

        @Override
        public void setData(JSONObject data) {
            this.data = data;
        }
    };

    private static HashSet<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Each task runs on the queue's worker and reports back on the main thread.
     */
    private static void runUntil(AdUnit unit, int impressions) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep and a main-thread idle, about 2 seconds, ending
        // early once the unit has the wanted number of impressions.
        for (int i = 0; i < 200 && unit.getTracker().getImpressions().size() < impressions; i++) {
            Thread.sleep(10);
            AppHarness.idle(0);
        }
        // One more pause and idle, so any record still pending lands before the assertions and
        // would make an exact-list check fail.
        Thread.sleep(50);
        AppHarness.idle(0);
    }

    @Test
    public void tasksRunInOrderAndARepeatedImpressionIsReportedOnce() throws Exception {
        TaskQueue queue = new TaskQueue();
        AdUnit banner = new AdUnit("banner");
        AdUnit video = new AdUnit("video");
        AdManager.create(Arrays.asList(banner, video));
        JSONObject impression = new JSONObject("{\"id\":7,\"ecpm\":1.5}");
        queue.enqueue(new EventReportTask(source, names("banner"), new JSONObject("{\"click\":1}"), 2));
        queue.enqueue(new ImpressionReportTask(source, names("banner", "video"), impression, 0.5));
        // Same keys and values as impression, in a different key order. The assertions expect it
        // to add nothing to either unit.
        queue.enqueue(new ImpressionReportTask(source, names("banner", "video"), new JSONObject("{\"ecpm\":1.5,\"id\":7}"), 0.5));
        queue.enqueue(new EmptyTask(source));
        queue.enqueue(new ImpressionReportTask(source, names("video"), impression, 0.5));
        runUntil(video, 2);

        // The int weight 2 becomes the double 2.0 in Tracker's "data x weight" text.
        assertEquals(Arrays.asList("{\"click\":1} x 2.0"), banner.getTracker().getEvents());
        assertEquals(Arrays.asList("{\"id\":7,\"ecpm\":1.5} x 0.5"), banner.getTracker().getImpressions());
        // Video's two entries come from the first impression and from the one queued after
        // EmptyTask; the repeat adds none.
        assertEquals(Arrays.asList("{\"id\":7,\"ecpm\":1.5} x 0.5", "{\"id\":7,\"ecpm\":1.5} x 0.5"), video.getTracker().getImpressions());
        assertTrue(video.getTracker().getEvents().isEmpty());
    }
}
