/*
 * Callback contract through which a ProgressAsyncTask reaches its progress bar and delivers its
 * result.
 */
package org.ixtenix.common.helpers.tasks;

import android.widget.ProgressBar;

public interface IProgressAsyncTaskable<Result> {
    ProgressBar getProgressBar();

    void PostExecute(Result result);
}
