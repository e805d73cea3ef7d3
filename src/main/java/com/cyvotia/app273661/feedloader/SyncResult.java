package com.cyvotia.app273661.feedloader;

/**
 * This data-holder class reports the result of the synchronization process
 * as performed by {@link CollectionSynchronizer}.
 */
public final class SyncResult {
    /**
     * Number of items processed when attempting to synchronize collection.
     */
    public int processed;
    /**
     * Number of items that were succesfully inserted.
     */
    public int inserted;
    /**
     * Number of items that were succesfully deleted.
     */
    public int deleted;
}
