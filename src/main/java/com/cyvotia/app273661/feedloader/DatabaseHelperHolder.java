/*
 * Keeps one process-wide ORMLite open helper, built lazily by a factory on first use and closed by
 * release. A getHelper call after release builds a new helper. The factory defaults to
 * ClassNameProvidedOpenHelperFactory, so setFactory takes effect only if called before the helper
 * exists.
 */
package com.cyvotia.app273661.feedloader;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Singleton holding the shared ORMLite open helper. Retrieve the helper
 * through this class and release it when done.
 */
public final class DatabaseHelperHolder {
    private static final DatabaseHelperHolder instance = new DatabaseHelperHolder();
    private SqliteOpenHelperFactory factory;
    /**
     * Volatile so that the unlocked first check in getHelper sees a helper fully published by
     * another thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseHelperHolder() {
        // Make singleton
    }

    public static final DatabaseHelperHolder getInstance() {
        return instance;
    }

    public final void setFactory(final SqliteOpenHelperFactory fact) {
        this.factory = fact;
    }

    public final OrmLiteSqliteOpenHelper getHelper(final Context asyncContext) {
        // Double-checked locking: the outer test skips the lock once a helper exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (this.factory == null) {
                        this.factory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = factory.getHelper(asyncContext);
                }
            }
        }
        return helper;
    }

    public final void release() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // ignored
                }

                helper = null;
            }
        }
    }
}
