package com.cyvotia.app273661.cache.loader;

import android.content.Context;

import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.listener.ResultListener;

/**
 * Item that LoadDataCache can load. The stored result decides whether it is reloaded, and the
 * attempt count bounds retries for items that are not yet loaded.
 */
public interface Cacheable extends CacheItem {

    /**
     * Get the current load result
     */
    public int getResult();

    /**
     * Set the current load result
     */
    public void setResult(int result);

    /**
     * Get the current number of load attempts
     */
    public int getAttempts();

    /**
     * Add one to the current number of load attempts
     */
    public void incrementAttempts();

    /**
     * Load data from local and possibly remote and output results through the provided callback
     *
     * @return the load result code
     */
    public int loadData(Context context, ResultListener listener);

    /**
     * Check to see if this item has been loaded
     */
    public boolean isLoaded();
}
