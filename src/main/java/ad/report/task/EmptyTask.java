/*
 * Clears the shared source's stored data in the background and finishes with a null result.
 */
package ad.report.task;

public class EmptyTask extends CallbackTask {

    public EmptyTask(JsonSource source) {
        super(source);
    }

    protected String buildResult(Object... params) {
        source.setData(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }
}
