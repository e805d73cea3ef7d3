package com.cyvotia.app273661.cache.loader;

import com.cyvotia.app273661.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Single worker that drains TaskQueue.pending. It waits on itself, which is the lock that
 * enqueue() and start() notify.
 */
final class LoaderThread extends Thread {
    private TaskQueue queue;

    public LoaderThread(TaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        queue.running = true;
        queue.stopped = false;
        while (queue.running) {
            while (!queue.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) queue.pending.poll();

                // Process this request in an AsyncTask and wait for its result
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[]{request});

                try {
                    // Blocking here keeps requests strictly one at a time. A cancel from
                    // cancelCurrent() surfaces as a CancellationException.
                    queue.currentTask.get();
                } catch (InterruptedException e) {
                    // interrupted trying to get result, nothing to do
                } catch (CancellationException e) {
                    // don't report that this task was cancelled
                } catch (ExecutionException e) {
                    // wrapper for an exception thrown inside the AsyncTask
                    ErrorReporter.reportException(e);
                } catch (Exception e) {
                    ErrorReporter.reportException(e);
                }
            }
            if (queue.running) {
                // suspend until something happens or someone wakes us up
                synchronized (this) {
                    // start() clears running and enqueue() adds under this same lock, so
                    // re-checking both here keeps their notifyAll from landing before wait().
                    if (queue.running && queue.pending.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    }
                }
            }
        }
        // This is the only place stopped is set true, so isStopped() turns true only after the
        // loop exits.
        queue.stopped = true;
    }
}
