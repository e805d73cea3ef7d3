/*
 * Background task that trims stored feed entries to the max.entries config value, 100 by default,
 * using the Context passed as the first execute argument. SQL failures are reported, and the
 * result is always null.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedRefreshTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] params) {
        return purgeEntries((Context) params[0]);
    }

    private static Void purgeEntries(Context... contexts) {
        try {
            new FeedDatabase(contexts[0]).purgeEntries(SystemManager.getInstance().getConfig().getConfigManager().getInt("max.entries", 100));
            return null;
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
            return null;
        }
    }
}
