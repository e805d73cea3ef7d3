package com.cyvotia.app273661.cache.store;

import java.util.Map;

/**
 * Interface that should be implemented by classes that are persisted
 * as maps of string values.
 */
public interface MapPersistable {
    /**
     * Values must be Strings; the stores cast them and throw otherwise.
     */
    public Map toMap();

    public void fromMap(Map m);

}
