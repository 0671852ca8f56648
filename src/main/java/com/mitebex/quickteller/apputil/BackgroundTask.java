/*
 * Runs doInBackground on whichever thread calls run, with onPreExecute and onPostExecute posted to
 * the main looper around it. run holds lock throughout, and wait releases it so PreExecuteRunnable
 * can take it, set preExecuted and notify. The post-execute callback then blocks on lock until run
 * returns.
 */
package com.mitebex.quickteller.apputil;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask<Params, Result> implements Runnable {
    boolean preExecuted;
    final Object lock;
    protected Result result;
    protected Params[] params;

    protected abstract Result doInBackground(Params... params);

    public BackgroundTask(Params... params) {
        this.lock = new Object();
        this.params = params;
    }

    public void run() {
        synchronized (this.lock) {
            this.preExecuted = false;
            new Handler(Looper.getMainLooper()).post(new PreExecuteRunnable(this));
            if (!this.preExecuted) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after onPreExecute has returned, because the flag and notify come after
            // that call, or after an interrupt, which is printed and then ignored.
            this.result = doInBackground(this.params);
            new Handler(Looper.getMainLooper()).post(new PostExecuteRunnable(this));
        }
    }

    protected void onPostExecute(Result result) {
    }

    protected void onPreExecute() {
    }
}
