/*
 * Records an impression on matching ad units unless the payload duplicates the one held in the
 * shared source. The background step does the duplicate check and stores the new payload. The
 * UI-thread step reports it and then notifies the listener.
 */
package ad.report.task;

import android.text.TextUtils;

import ad.manager.AdManager;
import ad.unit.AdUnit;
import ad.util.AdUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class ImpressionReportTask extends AnalyticsTask {

    public ImpressionReportTask(JsonSource source, HashSet<String> eventNames, JSONObject data, double weight) {
        super(source, eventNames, data, weight);
    }

    private void reportImpression(String impData) {
        AdManager manager = AdManager.getInstance();
        if (manager != null) {
            for (AdUnit adUnit : manager.getAdUnits()) {
                if (eventNames.contains(adUnit.getName())) {
                    adUnit.getTracker().recordImpression(impData, weight);
                }
            }
        }
    }

    @Override
    protected void notifyResult(String result) {
        // A null or empty result marks a skipped duplicate, so only the listener is told.
        if (!TextUtils.isEmpty(result)) reportImpression(result);
        super.notifyResult(result);
    }

    protected String buildResult(Object... params) {
        // When AdUtils.isDuplicate matches the stored data, null is returned and the source keeps
        // its old payload; otherwise this payload replaces it, so the next task compares against
        // it.
        if (AdUtils.isDuplicate(data, source.getData())) return null;

        source.setData(data);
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
