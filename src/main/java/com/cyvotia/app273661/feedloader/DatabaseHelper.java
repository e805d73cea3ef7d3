/*
 * Opens the app's SQLite database through ORMLite and builds its schema from XML scripts read from
 * the app's assets. On first creation it runs the create script, then calls onUpgrade from version
 * 0 to 1, so a fresh database also gets the update script. Script failures go to ErrorReporter and
 * are not rethrown, so creation or upgrade carries on even when a script fails.
 */
package com.cyvotia.app273661.feedloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app273661.b.SqliteScriptExecutor;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.error.FatalException;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * ORMLite open helper that creates and updates the database from bundled XML scripts.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Context context;
    /**
     * The name of the database.
     */
    private String databaseName;

    /**
     * Instantiates a new database helper.
     *
     * @param context        to get the database from.
     * @param databaseName   name of the database.
     * @param databaseSchema the database version.
     */
    public DatabaseHelper(final Context context, final String databaseName,
                          final int databaseSchema) {
        // The null cursor factory lets SQLiteOpenHelper use its default. databaseSchema is the
        // version number that decides whether onUpgrade runs.
        super(context, databaseName, null, databaseSchema);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db,
                               final ConnectionSource connectionSource) {
        MonitorModule.getMonitor().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB "
                + databaseName);
        SqliteScriptExecutor script = new SqliteScriptExecutor(db, "db_create.xml");
        try {
            script.runFromAssets(this.context);
        } catch (FatalException e) {
            ErrorReporter.reportException(e);
        }
        // Fixed versions 0 and 1 make the newVersion > oldVersion check pass.
        onUpgrade(db, connectionSource, 0, 1);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db,
                                final ConnectionSource connectionSource, final int oldVersion,
                                final int newVersion) {
        MonitorModule.getMonitor().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

        // The same whole update script runs for any version step, for example 2 to 5. No
        // per-version script is chosen.
        if (newVersion > oldVersion) {
            SqliteScriptExecutor script = new SqliteScriptExecutor(db, "db_update.xml");
            try {
                script.runFromAssets(this.context);
            } catch (FatalException e) {
                ErrorReporter.reportException(e);
            }
        }
    }
}
