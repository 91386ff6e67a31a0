/*
 * Runs each ProcessItem passed to execute in the background. Afterwards it calls finish on every
 * item, or, on cancellation, stop and then cancel on every item.
 */
package lanrotix.videocollagemaker.home.task;

import android.os.AsyncTask;

public class ProcessTask extends AsyncTask {
    /**
     * Empty until doInBackground stores its params, so a cancel before then touches no item.
     */
    ProcessItem[] items = new ProcessItem[0];

    @Override
    protected Object doInBackground(Object[] params) {
        return processItems((ProcessItem[])params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        for (ProcessItem item : items) {
            item.stop();
        }
    }

    @Override
    protected void onCancelled(Object result) {
        cancelProcessing((Boolean)result);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishProcessing((Boolean)result);
    }

    protected Boolean processItems(ProcessItem... params) {
        this.items = params;
        for (ProcessItem item : items) {
            item.process();
        }

        return true;
    }

    protected void finishProcessing(Boolean result) {
        for (ProcessItem item : items) {
            item.finish();
        }
    }

    protected void cancelProcessing(Boolean result) {
        super.onCancelled(result);
        for (ProcessItem item : items) {
            item.cancel(result);
        }
    }
}
