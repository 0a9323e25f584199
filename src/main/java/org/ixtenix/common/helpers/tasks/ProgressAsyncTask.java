/*
 * AsyncTask base that counts work steps. It shows them as a percentage on the callback's progress
 * bar and hands the final result back to the callback.
 */
package org.ixtenix.common.helpers.tasks;

import android.os.AsyncTask;
import android.widget.ProgressBar;

public abstract class ProgressAsyncTask<Param, Result> extends AsyncTask<Param, Integer, Result> {
    /**
     * Number of steps that makes 100 percent; it must be nonzero when progress is published, or
     * the division throws.
     */
    private int _total = 100;
    private int _currentProgress = 0;
    private IProgressAsyncTaskable<Result> _progressAsyncTaskable = null;

    public ProgressAsyncTask(IProgressAsyncTaskable<Result> progressAsyncTaskable) {
        _progressAsyncTaskable = progressAsyncTaskable;
    }

    protected void setTotal(int total) {
        _total = total;
    }

    @Override
    protected void onPostExecute(Result result) {
        _progressAsyncTaskable.PostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        ProgressBar progressBar = _progressAsyncTaskable.getProgressBar();
        if (progressBar != null) {
            int percentage = 100;
            progressBar.setMax(percentage);
            // Integer percent of steps done, e.g. 50 steps of a total of 200 give 50 * 100 / 200 =
            // 25.
            progressBar.setProgress(values[0] * percentage / _total);
        }
    }

    protected void progressStep() {
        // Counts one step and sends the running count, not a percentage, to onProgressUpdate.
        _currentProgress++;
        publishProgress(_currentProgress);
    }
}
