package com.cyvotia.app273661;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.AdsModule;
import com.cyvotia.app273661.lifecycle.ConfigModule;
import com.cyvotia.app273661.lifecycle.DatabaseModule;
import com.cyvotia.app273661.lifecycle.DisplayModule;
import com.cyvotia.app273661.lifecycle.FeedModule;
import com.cyvotia.app273661.lifecycle.FlurryAnalytics;
import com.cyvotia.app273661.lifecycle.ImageCacheModule;
import com.cyvotia.app273661.lifecycle.MessageModule;
import com.cyvotia.app273661.lifecycle.Module2;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.lifecycle.NavigationModule;
import com.cyvotia.app273661.lifecycle.NetworkModule;
import com.cyvotia.app273661.lifecycle.NetworkStateModule;
import com.cyvotia.app273661.lifecycle.SessionModule;
import com.cyvotia.app273661.lifecycle.ViewSwitcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Creates, saves and starts the system modules.
 */
public final class SystemManager implements com.cyvotia.app273661.lifecycle.Module2 {
    /**
     * Created eagerly by the static block below, so getInstance never sees null.
     */
    private static SystemManager instance;

    static {
        instance = new SystemManager();
    }

    /**
     * Keys only identify modules in the map; startup order follows registration order in
     * getInstance, not key order.
     */
    public static int KEY_LOGGER = 10;
    private static int KEY_SETTINGS = 20;
    private static int KEY_CONFIG = 30;
    private static int KEY_AUTH = 40;
    private static int KEY_GALLERY = 50;
    private static int KEY_FEED = 60;
    private static int KEY_MAPS = 70;
    private static int KEY_STATS = 80;
    private static int KEY_PUSH = 90;
    private static int KEY_LOCATION = 100;
    private static int KEY_UPDATE = 110;
    private static int KEY_MEDIA = 120;
    private static int KEY_SPLASH = 130;
    private static int KEY_CACHE = 140;

    /**
     * TreeMap keyed by the int key, used only for lookup by the getters.
     */
    private Map components;
    /**
     * Registration order; load, start, stop, pause and resume all walk modules in this order.
     */
    private List componentList;

    /**
     * Reversed copy taken on each load, so save tears modules down in the opposite order to
     * creation.
     */
    private List reverseList;
    private boolean initialized;

    private SystemManager() {
        components = new TreeMap();
        componentList = Collections.synchronizedList(new LinkedList());
        reverseList = Collections.synchronizedList(new LinkedList());
        initialized = false;
    }

    /**
     * Registers fresh module instances on first use and again after save has cleared the registry.
     * DatabaseModule is registered before MessageModule even though its key is larger, so it loads
     * earlier.
     */
    public static SystemManager getInstance() {
        if (!instance.initialized) {
            SystemManager system = instance;

            system.register(KEY_LOGGER, new MonitorModule());
            system.register(KEY_SETTINGS, new DisplayModule());
            system.register(KEY_CONFIG, new ConfigModule());
            system.register(KEY_AUTH, new NetworkModule());
            system.register(KEY_GALLERY, new ImageCacheModule());
            system.register(KEY_SPLASH, new DatabaseModule());
            system.register(KEY_FEED, new MessageModule());
            system.register(KEY_MAPS, new NavigationModule());
            system.register(KEY_STATS, new AdsModule());
            system.register(KEY_PUSH, new FlurryAnalytics());
            system.register(KEY_LOCATION, new ViewSwitcher());
            system.register(KEY_UPDATE, new SessionModule());
            system.register(KEY_MEDIA, new NetworkStateModule());
            system.register(KEY_CACHE, new FeedModule());

            // Set only after every module is registered.
            system.initialized = true;
        }
        return instance;
    }

    @Override
    public boolean isLoaded() {
        // The manager itself always counts as loaded.
        return true;
    }

    public com.cyvotia.app273661.lifecycle.MonitorModule getLogger() {
        return (com.cyvotia.app273661.lifecycle.MonitorModule) getComponent(KEY_LOGGER);
    }

    public com.cyvotia.app273661.lifecycle.DisplayModule getSettings() {
        return (com.cyvotia.app273661.lifecycle.DisplayModule) getComponent(KEY_SETTINGS);
    }

    public com.cyvotia.app273661.lifecycle.ConfigModule getConfig() {
        return (com.cyvotia.app273661.lifecycle.ConfigModule) getComponent(KEY_CONFIG);
    }

    public com.cyvotia.app273661.lifecycle.NetworkModule getAuth() {
        return (com.cyvotia.app273661.lifecycle.NetworkModule) getComponent(KEY_AUTH);
    }

    public com.cyvotia.app273661.lifecycle.ImageCacheModule getGallery() {
        return (com.cyvotia.app273661.lifecycle.ImageCacheModule) getComponent(KEY_GALLERY);
    }

    public com.cyvotia.app273661.lifecycle.MessageModule getFeed() {
        return (com.cyvotia.app273661.lifecycle.MessageModule) getComponent(KEY_FEED);
    }

    public com.cyvotia.app273661.lifecycle.NavigationModule getMaps() {
        return (com.cyvotia.app273661.lifecycle.NavigationModule) getComponent(KEY_MAPS);
    }

    public com.cyvotia.app273661.lifecycle.AdsModule getStats() {
        return (com.cyvotia.app273661.lifecycle.AdsModule) getComponent(KEY_STATS);
    }

    public com.cyvotia.app273661.lifecycle.FlurryAnalytics getPush() {
        return (com.cyvotia.app273661.lifecycle.FlurryAnalytics) getComponent(KEY_PUSH);
    }

    public com.cyvotia.app273661.lifecycle.ViewSwitcher getLocation() {
        return (com.cyvotia.app273661.lifecycle.ViewSwitcher) getComponent(KEY_LOCATION);
    }

    public com.cyvotia.app273661.lifecycle.NetworkStateModule getMedia() {
        return (com.cyvotia.app273661.lifecycle.NetworkStateModule) getComponent(KEY_MEDIA);
    }

    public com.cyvotia.app273661.lifecycle.DatabaseModule getSplash() {

        return (com.cyvotia.app273661.lifecycle.DatabaseModule) getComponent(KEY_SPLASH);
    }

    public com.cyvotia.app273661.lifecycle.FeedModule getCache() {
        return (com.cyvotia.app273661.lifecycle.FeedModule) getComponent(KEY_CACHE);
    }

    /**
     * A repeated key replaces the map entry, but the list keeps both modules, so both would still
     * receive lifecycle calls.
     */
    private void register(int priority, Module2 system) {
        components.put(priority, system);
        componentList.add(system);
    }

    /**
     * Returns null for an unknown key, or for any key once save has cleared the map.
     */
    public Module2 getComponent(int priority) {
        return (Module2) components.get(priority);
    }

    @Override
    public synchronized void load(Context context) {
        // Rebuilt on every load so the reversed order matches the current list.
        reverseList.clear();
        reverseList.addAll(componentList);
        Collections.reverse(reverseList);

        // Each module gets its own try, so one failure is reported and the rest still load.
        // Modules whose isLoaded is false are skipped.
        for (Iterator i = componentList.iterator(); i.hasNext();) {
            Module2 system = (Module2) i.next();
            try {
                if (system.isLoaded()) {
                    MonitorModule.getMonitor().info("Creating " + system.getClass().getSimpleName());
                    system.load(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
        MonitorModule.getMonitor().info("System Manager Created");
    }

    @Override
    public synchronized void save(Context context) {
        // Reverse of creation order, so modules loaded later are saved first.
        for (Iterator iterator = reverseList.iterator(); iterator.hasNext();) {
            Module2 system = (Module2) iterator.next();
            try {
                if (system.isLoaded()) {
                    MonitorModule.getMonitor().info("Destroying " + system.getClass().getSimpleName());
                    system.save(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }

        // Emptying the registry and resetting the flag makes the next getInstance build new
        // modules.
        components.clear();
        componentList.clear();
        initialized = false;

        MonitorModule.getMonitor().info("System Manager Destroyed");
    }

    @Override
    public synchronized void start(Context context) {
        // Start, stop, pause and resume all use registration order, not reverse order.
        for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
            Module2 system = (Module2) iterator.next();
            try {
                if (system.isLoaded()) {
                    system.start(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }

    @Override
    public synchronized void stop(Context context) {
        for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
            Module2 system = (Module2) iterator.next();
            try {
                if (system.isLoaded()) {
                    system.stop(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }

    @Override
    public synchronized void pause(Context context) {
        for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
            Module2 system = (Module2) iterator.next();
            try {
                if (system.isLoaded()) {
                    system.pause(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }

    @Override
    public synchronized void resume(Context context) {
        for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
            Module2 system = (Module2) iterator.next();
            try {
                if (system.isLoaded()) {
                    system.resume(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }
}
