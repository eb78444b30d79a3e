package com.jalrirex.task;

import android.os.AsyncTask;

/**
 * Base task whose work and completion steps do nothing unless a subclass overrides run and finish.
 */
public class EmptyAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Runs on the worker thread; by default it does nothing.
     */
    protected Void run(Void... params) {
        return null;
    }

    /**
     * Runs on the main thread with run's return value, which is always null since the type is
     * Void.
     */
    protected void finish(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return run(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }
}
