/*
 * Saves store-and-forward items on one background thread. save wraps the item, its target
 * StoreDatabase and an optional callback in a Task, queues it and submits this Runnable to a
 * single-thread executor. Each run drains the queue in FIFO order, so one run may process several
 * Tasks and later runs may find nothing left.
 */
package in.netcore.smartechfcm.db;

import in.netcore.smartechfcm.Item;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class StoreForwardWorker implements Runnable {
    private LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void save(Item entry, StoreDatabase storeDatabase, DbCallback callback) {
        Task data = new Task(entry);
        enqueue(data, storeDatabase, callback);
    }


    @Override
    public void run() {
        while (true) {
            // poll returns null instead of blocking, which ends this run once the queue is empty.
            Task data = this.queue.poll();

            if (null == data) {
                return;
            }

            DbCallback callback = data.callback;
            StoreDatabase storeDatabase = data.store;

            if (null != storeDatabase) {
                // key goes to the Url column and value to JsonData.
                long id = storeDatabase.saveForward(data.entry.key, data.entry.value);

                // A successful insert is marked with Status 1. The callback then receives the new
                // _id, or -1 on failure.
                if (id != -1) {
                    storeDatabase.updateStatus(String.valueOf(id), 1);
                }

                // A Task without a store is dropped without any callback.
                if (null != callback) {
                    callback.onComplete(id);
                }
            }
        }
    }

    private void enqueue(Task data, StoreDatabase store, DbCallback callback) {
        data.setCallback(callback);
        data.setStore(store);
        this.queue.add(data);
        // Submitting once per Task means a run always starts after each add, so no queued Task is
        // left waiting.
        this.executor.execute(this);
    }

    private class Task {
        Item entry;
        StoreDatabase store;
        DbCallback callback;

        Task(Item entry) {
            this.entry = entry;
        }

        void setCallback(DbCallback callback) {
            this.callback = callback;
        }

        void setStore(StoreDatabase store) {
            this.store = store;
        }
    }
}
