/*
 * FIFO of Session objects, fed by enqueue or by loadFromDisk, which rebuilds sessions from files
 * in the app's files directory; dequeue hands them out oldest first.
 */
package com.cyvotia.app273661.session;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue
{
    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session sessionData)
    {
        queue.add(sessionData);
    }

    public final synchronized Session dequeue()
    {
        // poll returns null when the queue is empty, so callers get null rather than an exception.
        return ((Session) queue.poll());
    }

    
    public final synchronized void loadFromDisk(Context context)
    {
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

        if (files != null)
        {
            for (File file : files)
            {
                // Each file is handled alone: a failed read is reported and that file skipped
                // while the rest still load.
                try
                {
                    Session session = new Session(file.getName());
                    session.read(context);
                    queue.add(session);

                }
                catch (Exception e)
                {
                    ErrorReporter.reportException(e);
                }
            }
        }
    }

    public final boolean isEmpty()
    {
        return queue.isEmpty();
    }
}
