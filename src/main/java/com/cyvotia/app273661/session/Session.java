/*
 * Session record persisted through InternalStoragePersistable; its start and end times travel as
 * strings in a property map, toMap writes them, fromMap parses them back, and -1 marks a time
 * never set.
 */
package com.cyvotia.app273661.session;

import com.cyvotia.app273661.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable
{

    private long startTimeMS = -1;
    private long endTimeMS = -1;

    private final Map properties = new HashMap();

    public Session()
    {
        // Default ids start with "session_", the prefix SessionFileFilter matches, so
        // SessionQueue.loadFromDisk can find these files.
        super("session_" + System.currentTimeMillis());
    }

    public Session(String sessionId)
    {
        super(sessionId);
    }

    @Override
    public final Map toMap()
    {
        // Serialize objects into a map

        properties.put("startTimeMS", String.valueOf(startTimeMS));
        properties.put("endTimeMS", String.valueOf(endTimeMS));

        // Returns the shared field, not a copy.
        return properties;
    }

    @Override
    public final void fromMap(Map incomingProperties)
    {
        // Load everything into objects

        startTimeMS = incomingProperties.get("startTimeMS") == null ? -1
                : Long.parseLong((String) incomingProperties.get("startTimeMS"));

        // A missing key yields -1; a value that is not a decimal long makes Long.parseLong throw
        // NumberFormatException.
        endTimeMS = incomingProperties.get("endTimeMS") == null ? -1 : Long.parseLong((String) incomingProperties
                .get("endTimeMS"));
    }

    public final long getStartTime()
    {
        return startTimeMS;
    }

    public final void markStarted()
    {
        startTimeMS = System.currentTimeMillis();
    }

}
