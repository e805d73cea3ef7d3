package com.cyvotia.app273661.feedloader;

import com.cyvotia.app273661.listener.StatusListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides synchronization between an incoming collection of items and a target
 * database specified through an implementation of the {@link CollectionSynchronizer}.
 */
public abstract class CollectionSynchronizer {
    /**
     * Synchronizes an incoming collection of items with a target database.
     * Existing items whose identifiers are not among the looked-up identifiers are deleted.
     *
     * @param newCollection collection of incoming items.
     * @param listener      to output progress status to if desired.
     * @return results of the synchronization process.
     */
    public final SyncResult synchronize(final Collection newCollection,
                                        final StatusListener listener) {
        SyncResult result = new SyncResult();

        Collection newKeys = this.lookupIdentifiers(newCollection);
        Collection oldCollection = this.loadExisting();
        // Old items that match an incoming key are kept, and whatever remains is deleted later.
        // This must run before the loop below, because that loop removes keys from newKeys and
        // finally clears it.
        if (oldCollection != null && newKeys != null) {
            oldCollection.removeAll(newKeys);
        }

        // The total drives the percentage. With 3 old leftovers and 7 incoming items, step 5
        // reports 50%. The total is used only inside the loops, so a zero total never reaches the
        // division.
        int totalOperations = oldCollection.size() + newCollection.size();
        List addCollection = new LinkedList();
        List delCollection = new LinkedList();

        if (newKeys != null && newKeys.size() > 0) {
            Iterator it = newCollection.iterator();
            while (it.hasNext()) {
                Identifiable entry = (Identifiable) it.next();
                Object item = entry.getIdentifier();
                // An entry is added only if its identifier is absent from newKeys at that moment.
                // Each identifier is removed once seen, so a later entry with the same identifier
                // is added.
                if (!newKeys.contains(item)) {
                    addCollection.add(entry);
                }
                newKeys.remove(item);
                result.processed++;
                reportProgress(result, listener, totalOperations);
            }
            // This empties the collection returned by lookupIdentifiers.
            newKeys.clear();
        } else {
            // Without keys, every incoming item is inserted.
            Iterator i = newCollection.iterator();
            while (i.hasNext()) {
                addCollection.add(i.next());
                result.processed++;
                reportProgress(result, listener, totalOperations);
            }
        }

        if (oldCollection.size() > 0) {
            Iterator j = oldCollection.iterator();
            while (j.hasNext()) {
                delCollection.add(j.next());
                result.processed++;
                reportProgress(result, listener, totalOperations);
            }
        }

        // Inserts happen before deletes, and each runs only for a non-empty list, so insertItems
        // and deleteItems never receive an empty collection.
        if (addCollection.size() > 0) {
            result.inserted = this.insertItems(addCollection);
        }

        if (delCollection.size() > 0) {
            result.deleted = this.deleteItems(delCollection);
        }

        return result;
    }

    private static void reportProgress(final SyncResult result,
                                       final StatusListener listener, final int totalOperations) {
        if (listener != null) {
            listener.onStatus("Updating..."
                    + String.valueOf(Math.round(((float) result.processed / (float) totalOperations)
                    * 100)) + "%");
        }
    }

    /**
     * Extracts the key or identifier used to lookup items in the database
     * for a given collection of incoming items.
     *
     * @param newCollection collection to gather identifiers from.
     * @return a collection of identifiers.
     */
    public abstract Collection lookupIdentifiers(Collection newCollection);

    /**
     * Loads the current collection already inside the database.
     *
     * @return current collection.
     */
    public abstract Collection loadExisting();

    /**
     * Inserts the set of items into the database.
     *
     * @param items to insert into the database.
     * @return the number of items that were successfully inserted.
     */
    public abstract int insertItems(Collection items);

    /**
     * Deletes the given set of items from the target database.
     *
     * @param items to delete.
     * @return the number of items that were successfully deleted.
     */
    public abstract int deleteItems(Collection items);
}
