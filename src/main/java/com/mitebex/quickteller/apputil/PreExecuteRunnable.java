/*
 * Calls onPreExecute under the task's lock, then sets preExecuted and notifies, waking the worker
 * blocked in BackgroundTask.run.
 */
package com.mitebex.quickteller.apputil;

class PreExecuteRunnable implements Runnable {
    final BackgroundTask task;

    PreExecuteRunnable(BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    public void run() {
        synchronized (this.task.lock) {
            this.task.onPreExecute();
            this.task.preExecuted = true;
            this.task.lock.notify();
        }
    }
}
