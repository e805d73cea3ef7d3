package com.cyvotia.app273661.cache.store;

import android.content.Context;

import com.cyvotia.app273661.cache.BaseCache;
import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.util.TextCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utility class for persisting maps of MapPersistable objects
 * to a single gzip compressed file in the directory given by getFile.
 * <p/>
 * Class should only be used with instances of MapPersistable
 */
public abstract class GzipMapStore {
    /**
     * Record delimiter characters
     */
    private final String classSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String entrySeparator = ",";
    private String fileName;

    private boolean compressed = true;

    public GzipMapStore(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Clears cache first, so a missing or empty file leaves it empty. On any failure, entries read so
     * far stay in cache, the file is deleted and the exception is rethrown.
     */
    public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        File f = null;
        cache.clear();
        String name = getFile(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        f = new File(name);
        InputStream is = null;
        if (f.exists() && f.length() > 0) {
            boolean errorOccurred = false;
            try {
                is = new FileInputStream(f);
                if (compressed) {
                    is = new GZIPInputStream(is);
                }

                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader buffered = new BufferedReader(reader);

                String line = buffered.readLine();
                Map values = new HashMap();

                // Reading ends at end of file or at the first blank line, and any lines after that
                // are ignored.
                while (line != null && line.trim().length() > 0) {
                    // The same map is reused for every record and cleared before each one.
                    values.clear();
                    // Record layout is the encoded class name, then '|', then encoded key:value
                    // pairs joined by ','.
                    String[] parts = line.split("\\|");

                    String className = new String(TextCodec.decodeBytes(parts[0]));

                    // Each class needs a public no-argument constructor and must implement both
                    // MapPersistable and CacheItem.
                    MapPersistable item = (MapPersistable) Class.forName(className).newInstance();

                    //First value is classname, the entries follow
                    String[] entries = parts[1].split("\\,");
                    if (entries.length > 0) {
                        for (int e = 0; e < entries.length; e++) {
                            String[] keyAndValue = entries[e].split("\\:");
                            values.put(new String(TextCodec.decodeBytes(keyAndValue[0])), new String(TextCodec.decodeBytes(keyAndValue[1])));
                        }

                        item.fromMap(values);
                    }

                    cache.put(((CacheItem)item).getKey(), (CacheItem) item);
                    line = buffered.readLine();
                }
            } catch (Exception e) {
                errorOccurred = true;
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (errorOccurred) {
                    //In the case of an error, assume corruption and purge file
                    MonitorModule.getMonitor().logErrorMessage("Possible cache file corruption, purging cache");
                    f.delete();
                }
            }
        }
    }

    public abstract File getFile(Context context);

    /**
     * Synchronized, so two saves through the same store object cannot interleave.
     */
    public final synchronized void save(Context context, BaseCache cache) throws IOException {
        Set keys = cache.keySet();
        File f = null, backupFile = null;

        // getFile() supplies the directory, and fileName names the file inside it.
        String mainFileName = getFile(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String backupFileName = mainFileName + "_tmp";

        OutputStream out = null;
        IOException boxedException = null;

        try {
            //Check to see if we should create a backup file based off of if the main one exists
            f = new File(mainFileName);
            if (f.exists()) {
                //Rename the old file as backup before writing the new one
                backupFile = new File(backupFileName);

                if (backupFile.exists()) {
                    if (!backupFile.delete()) {
                        throw new IOException("Could not delete temp file [" + backupFileName + "]");
                    }
                }
                if (!f.renameTo(backupFile)) {
                    throw new IOException("Could not rename store file [" + mainFileName + "] to temp file [" + backupFileName + "]");
                }
            }

            // The main file is written anew.
            out = new FileOutputStream(f);
            if (compressed) {
                out = new GZIPOutputStream(out);
            }

            StringBuilder line = new StringBuilder();
            for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
                Comparable key = (Comparable) iter.next();
                Object item = cache.get(key);

                // Items that are not MapPersistable are skipped without notice.
                if (item != null && item instanceof MapPersistable) {
                    MapPersistable persistable = (MapPersistable) item;

                    Map values = persistable.toMap();

                    Set vkeys = values.keySet();

                    String className = persistable.getClass().getName();

                    line.append(TextCodec.encodeText(className.getBytes())).append(classSeparator);
                    int entryCounter = 0;
                    for (Iterator viter = vkeys.iterator(); viter.hasNext(); ) {
                        String k = (String) viter.next();
                        if (entryCounter > 0) line.append(entrySeparator);

                        String v = (String) values.get(k);

                        line.append(TextCodec.encodeText(k.getBytes())).append(keyValueSeparator);
                        // A null value is written as an empty value after ':'.
                        if (v != null) {
                            line.append(TextCodec.encodeText(v.getBytes()));
                        }

                        entryCounter++;
                    }
                    out.write(line.toString().getBytes());
                    // Each record takes one line, ended by the platform line separator; readLine()
                    // in load() accepts both "\n" and "\r\n".
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // Cleared for skipped items too, so no text carries into the next record.
                line.delete(0, line.length());
            }
            out.flush();
        } catch (IOException e) {
            // Kept here so the cleanup below runs before it is rethrown.
            boxedException = e;
        } finally {
            if (out != null) {
                out.close();
            }

            if (boxedException != null) {
                //If there was an error, and there is a backup file, rename it back to the main file
                if (backupFile != null && f != null) {
                    if (backupFile.exists()) {
                        //The partly written main file gives way to the backup
                        if (!f.exists() || f.delete()) {
                            backupFile.renameTo(f);
                        }
                    }
                }
            }

            //Delete the backup (if it still exists)
            if (backupFile != null && backupFile.exists()) {
                // Removed whether or not the save succeeded.
                backupFile.delete();
            }

            if (boxedException != null) {
                throw boxedException;
            }
        }
    }
}
