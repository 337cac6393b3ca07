/*
 * Holds, for report tasks, the target ad unit names, a JSON payload and a weight, next to the
 * shared data source.
 */
package ad.report.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class AnalyticsTask extends CallbackTask {
    protected final HashSet<String> eventNames;
    protected final JSONObject data;
    protected final double weight;

    public AnalyticsTask(JsonSource source, HashSet<String> eventNames, JSONObject data, double weight) {
        super(source);

        // Copied, so later changes to the caller's set do not alter this task.
        this.eventNames = new HashSet<>(eventNames);
        this.data = data;
        this.weight = weight;
    }
}
