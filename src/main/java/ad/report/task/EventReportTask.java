/*
 * Turns its JSON payload into a string in the background. Then, on the UI thread, it records that
 * string as an event with the task's weight on each ad unit whose name is in the task's name set,
 * and afterwards tells the listener.
 */
package ad.report.task;

import ad.manager.AdManager;
import ad.unit.AdUnit;

import java.util.HashSet;

import org.json.JSONObject;

public class EventReportTask extends AnalyticsTask {

    public EventReportTask(JsonSource source, HashSet<String> eventNames, JSONObject data, double weight) {
        super(source, eventNames, data, weight);
    }

    private void reportEvent(String data) {
        AdManager manager = AdManager.getInstance();
        if (manager != null) {
            for (AdUnit adUnit : manager.getAdUnits()) {
                // Units whose name is not in the set are skipped, and a missing manager instance
                // means nothing is recorded.
                if (eventNames.contains(adUnit.getName())) adUnit.getTracker().recordEvent(data, weight);
            }
        }
    }

    @Override
    protected void notifyResult(String result) {
        // Reporting runs before the listener, so a queue starts the next task only after this
        // event is recorded.
        reportEvent(result);
        super.notifyResult(result);
    }

    protected String buildResult(Object... params) {
        return data.toString();
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((String) result);
    }
}
