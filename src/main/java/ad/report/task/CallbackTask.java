/*
 * Wraps AsyncTask so a finished task tells one listener it is done. The background result reaches
 * notifyResult on the UI thread through onPostExecute, where subclasses hook in. JsonSource gives
 * tasks a shared slot for a JSON payload they read or replace.
 */
package ad.report.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class CallbackTask extends AsyncTask {

    protected final JsonSource source; //缓存数据源
    private TaskListener listener;

    public CallbackTask(JsonSource source) {
        this.source = source;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected void notifyResult(String result) {
        // The result string is not passed on; the listener only learns which task finished, and
        // with no listener nothing happens.
        if (listener != null) listener.onTaskDone(this);
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((String) result);
    }

    //监听器
    public interface TaskListener {
        void onTaskDone(CallbackTask from);
    }

    //存取数据句柄
    public interface JsonSource {
        JSONObject getData();

        void setData(JSONObject data);
    }
}
