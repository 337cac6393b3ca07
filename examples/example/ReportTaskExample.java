/*
 * Builds two ad units and registers them with AdManager, then gives every task the same
 * JsonSource, which holds one JSONObject through setData and getData. Six report tasks go into a
 * TaskQueue. The main looper is drained until banner has two events, and each unit's tracker lists
 * are printed, where every entry reads "data x weight". Nothing is asserted: the output shows what
 * each unit received.
 */
package example;

import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import ad.manager.AdManager;
import ad.report.task.CallbackTask;
import ad.report.task.EmptyTask;
import ad.report.task.EventReportTask;
import ad.report.task.ImpressionReportTask;
import ad.report.task.TaskQueue;
import ad.unit.AdUnit;

/**
 * A caller of the report-task library: two ad units, one JsonSource, and a TaskQueue fed events,
 * impressions (one of them repeated) and an EmptyTask; it prints what each unit recorded. The tasks
 * are AsyncTasks, so Robolectric stands for Android.
 *
 * Run: mvn -q test -Dtest=ReportTaskExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskExample {
    @Test
    public void run() throws Exception {
        AdUnit banner = new AdUnit("banner");
        AdUnit video = new AdUnit("video");
        // create replaces any earlier static AdManager instance, so this call decides which units
        // exist for the tasks queued below.
        AdManager.create(Arrays.asList(banner, video));
        CallbackTask.JsonSource lastImpression = new CallbackTask.JsonSource() {
            private JSONObject data;

            public JSONObject getData() {
                return data;
            }

            public void setData(JSONObject data) {
                this.data = data;
            }
        };
        // One set naming both units, shared by the first four tasks; the last two use sets of
        // their own.
        HashSet<String> both = new HashSet<>(Arrays.asList("banner", "video"));
        // The same impression object is passed to all three ImpressionReportTasks, so the second
        // of them carries identical data.
        JSONObject impression = new JSONObject("{\"network\":\"AppLovin\",\"revenue\":0.012}");

        TaskQueue queue = new TaskQueue();
        queue.enqueue(new EventReportTask(lastImpression, both, new JSONObject("{\"event\":\"level_up\"}"), 1));
        queue.enqueue(new ImpressionReportTask(lastImpression, both, impression, 0.5));
        queue.enqueue(new ImpressionReportTask(lastImpression, both, impression, 0.5));
        queue.enqueue(new EmptyTask(lastImpression));
        queue.enqueue(new ImpressionReportTask(lastImpression, new HashSet<>(Arrays.asList("video")), impression, 0.5));
        queue.enqueue(new EventReportTask(lastImpression, new HashSet<>(Arrays.asList("banner")), new JSONObject("{\"event\":\"click\"}"), 2));
        // At most 100 rounds of a 20 ms sleep plus a main-looper drain, about 2 seconds. The loop
        // stops as soon as banner holds two events (level_up and click). If the limit is hit
        // first, it prints whatever has arrived.
        for (int i = 0; i < 100 && banner.getTracker().getEvents().size() < 2; i++) {
            Thread.sleep(20);
            // The tasks are AsyncTasks, whose completion runs on the main thread; under
            // Robolectric that looper only runs when idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // getEvents and getImpressions return copies taken under the tracker's lock, so printing
        // works on a snapshot.
        for (AdUnit unit : Arrays.asList(banner, video)) {
            System.out.println(unit.getName() + " events: " + unit.getTracker().getEvents());
            System.out.println(unit.getName() + " impressions: " + unit.getTracker().getImpressions());
        }
    }
}
