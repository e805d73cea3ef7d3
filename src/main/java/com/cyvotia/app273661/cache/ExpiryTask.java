package com.cyvotia.app273661.cache;

import java.util.TimerTask;

/**
 * Timer callback. Each run, on the timer's thread, asks the cache to expire its entries.
 */
final class ExpiryTask extends TimerTask {
    /** Creates a expiry task for the given cache object.
     * @param cache cache object to expire
     */
    ExpiryTask(final BaseCache cache) {
        this.cache = cache;
    }
    /** Expires the entries of the cache. */
    @Override
    public void run() {
        this.cache.expireEntries();
    }
    /** Cache object to expire. */
    private BaseCache cache;
}
