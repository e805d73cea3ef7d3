/*
 * Feeds load requests to one background LoaderThread, which reads these package fields directly:
 * enqueue adds to the concurrent queue and wakes the worker under the worker's lock, and start
 * replaces the worker.
 */
package com.cyvotia.app273661.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
    private LoaderThread worker;
    boolean running = false;
    boolean stopped = false;
    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    LoadTask currentTask;

    public TaskQueue() {
    }

    /**
     * start() must have run first, since this locks on worker.
     */
    public final boolean enqueue(LoadRequest job) {
        synchronized (worker) {
            boolean added = pending.add(job);
            worker.notifyAll();
            return added;
        }
    }

    public final void start() {
        // A running worker is told to exit, its backlog dropped and its task cancelled before a
        // new worker replaces it.
        if (running) {
            synchronized (worker) {
                running = false;
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }
        worker = new LoaderThread(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
