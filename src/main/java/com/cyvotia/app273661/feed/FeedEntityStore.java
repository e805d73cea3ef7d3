/*
 * Supplies the database side of syncing one feed's entities. It reads the URLs of entities already
 * linked to the feed, checks which of a batch of entities already exist by URL, and runs insert
 * and delete batches as single transactions. The batches go through EntityInserter and
 * EntityStatusUpdater, which receive this store and can read its package-visible DAOs and feed.
 * SQL failures are passed to ErrorReporter and are not rethrown: lookups then return null and
 * batch methods return 0. The DAOs and transaction manager are built once in the constructor from
 * the shared database helper.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;

import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.components.FeedEntity;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feedloader.CollectionSynchronizer;
import com.cyvotia.app273661.feedloader.DatabaseHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedEntityStore extends CollectionSynchronizer {
    /**
     * Passed to queryRaw when the SQL has no placeholders because its values are written into the
     * text.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * These three fields are package-visible; the inserter and status updater get this store as an
     * argument.
     */
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    /**
     * Wraps the helper's connection source, so each insert or delete batch commits or rolls back
     * as one unit.
     */
    private TransactionManager transactionManager;

    /**
     * Throws SQLException if either DAO cannot be obtained, so no half-built store is returned.
     */
    public FeedEntityStore(Context context, Feed feed) throws SQLException {
        this.dbHelper = DatabaseHelperHolder.getInstance().getHelper(context);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    /**
     * Returns the sorted URLs of every entity joined to this feed through FeedEntity. If the query
     * itself fails, the error is reported and null is returned. If the failure comes while rows
     * are read, the partly filled set is returned.
     */
    @Override
    public final Collection loadExisting() {
        GenericRawResults genericRawResults = null;
        Set treeSet = null;
        try {
            // The feed id is bound as a string parameter, not written into the SQL text.
            genericRawResults = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", String.valueOf(this.feed.getId()));
            treeSet = new TreeSet();
            for (String[] row : (List<String[]>) genericRawResults.getResults()) {
                // The query selects only E.url, so each row holds just that one value; the TreeSet
                // drops duplicates and keeps them ordered.
                treeSet.add(row[0]);
            }
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
        } finally {
            // Closing in finally releases the raw results even when reading fails; an error on
            // close is only reported.
            if (genericRawResults != null) {
                try {
                    genericRawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.reportException(e);
                }
            }
        }
        return treeSet;
    }

    /**
     * Takes Entity objects and returns the subset of their URLs already present in the Entity
     * table. For example, entities with URLs a and b, where only a is stored, give {a}. Null or
     * empty input returns null rather than an empty set, so no empty IN () clause is ever sent.
     */
    @Override
    public final Collection lookupIdentifiers(Collection collection) {
        if (collection == null) {
            return null;
        }
        if (collection.size() <= 0) {
            return null;
        }
        GenericRawResults genericRawResults = null;
        Set sortedSet = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
            int i = 0;
            // Each element is cast to Entity; any other element type throws ClassCastException,
            // and this catch block does not handle it.
            for (Entity entity : (Collection<Entity>) collection) {
                if (i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("'");
                // quotes inside the url are doubled so they stay part of the literal
                stringBuilder.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                stringBuilder.append("'");
                i++;
            }
            stringBuilder.append(")");
            // All values are inlined as quoted literals, so no bind arguments are passed.
            genericRawResults = this.entityDao.queryRaw(stringBuilder.toString(), EMPTY_ARGS);
            sortedSet = new TreeSet();
            for (String[] row : (List<String[]>) genericRawResults.getResults()) {
                sortedSet.add(row[0]);
            }
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
        } finally {
            if (genericRawResults != null) {
                try {
                    genericRawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.reportException(e);
                }
            }
        }
        return sortedSet;
    }

    /**
     * Runs EntityInserter inside one transaction and returns the Integer count it yields. Null
     * input, or a SQLException that rolls the transaction back, gives 0.
     */
    @Override
    public final int insertItems(Collection collection) {
        if (collection == null) {
            return 0;
        }
        try {
            return ((Integer) this.transactionManager.callInTransaction(new EntityInserter(this, collection))).intValue();
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
            return 0;
        }
    }

    /**
     * Same pattern as insertItems, using EntityStatusUpdater: the batch runs in one transaction,
     * and null input or a SQLException gives 0.
     */
    @Override
    public final int deleteItems(Collection collection) {
        if (collection == null) {
            return 0;
        }
        try {
            return ((Integer) this.transactionManager.callInTransaction(new EntityStatusUpdater(this, collection))).intValue();
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
            return 0;
        }
    }
}
