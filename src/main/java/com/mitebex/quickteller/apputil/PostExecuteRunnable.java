/*
 * Under the task's lock, hands the stored result to onPostExecute, so it cannot start until
 * BackgroundTask.run has released the lock.
 */
package com.mitebex.quickteller.apputil;

class PostExecuteRunnable implements Runnable {
    final BackgroundTask task;

    PostExecuteRunnable(BackgroundTask backgroundTask) {
        this.task = backgroundTask;
    }

    public void run() {
        synchronized (this.task.lock) {
            this.task.onPostExecute(this.task.result);
            this.task.lock.notify();
        }
    }
}
