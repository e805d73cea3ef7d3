/*
 * Keeps one process-wide registry of fourteen lifecycle modules. Each module is stored under an
 * integer key and also appended to an ordered list. The first getInstance call registers them all,
 * and the typed getters fetch a module by key and cast it. load, start, stop, pause and resume
 * walk the list in registration order. save walks a reversed copy taken at the last load, so
 * modules are saved in the opposite order to loading. A module runs only when its isLoaded returns
 * true, and one module's exception is reported without stopping the rest. After save the registry
 * is emptied, so the next getInstance builds fresh module objects.
 */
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
import com.cyvotia.app273661.lifecycle.ModuleLifecycle;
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
public final class SystemManager implements ModuleLifecycle {
    /**
     * The one shared object, created when the class is initialized; getInstance returns this same
     * object on every call.
     */
    private static SystemManager instance;

    static {
        instance = new SystemManager();
    }

    /**
     * Registry keys; only the logger key is public. Their numeric order does not set the lifecycle
     * order, which follows registration order in getInstance.
     */
    public static int KEY_LOGGER = 10;
    private static int KEY_DISPLAY = 20;
    private static int KEY_CONFIG = 30;
    private static int KEY_NETWORK = 40;
    private static int KEY_IMAGES = 50;
    private static int KEY_MESSAGES = 60;
    private static int KEY_NAVIGATION = 70;
    private static int KEY_ADS = 80;
    private static int KEY_ANALYTICS = 90;
    private static int KEY_VIEW_SWITCHER = 100;
    private static int KEY_SESSION = 110;
    private static int KEY_NETWORK_STATE = 120;
    private static int KEY_DATABASE = 130;
    private static int KEY_FEEDS = 140;

    /**
     * Maps each boxed int key to its module for getComponent.
     */
    private Map components;
    /**
     * Modules in registration order; every lifecycle loop except save iterates this list.
     */
    private List componentList;

    /**
     * Reversed snapshot of componentList, rebuilt by each load and walked by save; it is empty
     * until the first load, so a save before that saves no modules.
     */
    private List reverseList;
    /**
     * True once the modules are registered; save sets it back to false so the registry can be
     * rebuilt.
     */
    private boolean initialized;

    /**
     * Starts with an empty registry; modules are added by getInstance, not here.
     */
    private SystemManager() {
        components = new TreeMap();
        componentList = Collections.synchronizedList(new LinkedList());
        reverseList = Collections.synchronizedList(new LinkedList());
        initialized = false;
    }

    public static SystemManager getInstance() {
        if (!instance.initialized) {
            SystemManager system = instance;

            // This sequence is the load order: the database is registered sixth, right after
            // images, even though its key 130 sorts near the end.
            system.register(KEY_LOGGER, new MonitorModule());
            system.register(KEY_DISPLAY, new DisplayModule());
            system.register(KEY_CONFIG, new ConfigModule());
            system.register(KEY_NETWORK, new NetworkModule());
            system.register(KEY_IMAGES, new ImageCacheModule());
            system.register(KEY_DATABASE, new DatabaseModule());
            system.register(KEY_MESSAGES, new MessageModule());
            system.register(KEY_NAVIGATION, new NavigationModule());
            system.register(KEY_ADS, new AdsModule());
            system.register(KEY_ANALYTICS, new FlurryAnalytics());
            system.register(KEY_VIEW_SWITCHER, new ViewSwitcher());
            system.register(KEY_SESSION, new SessionModule());
            system.register(KEY_NETWORK_STATE, new NetworkStateModule());
            system.register(KEY_FEEDS, new FeedModule());

            // Set only after all fourteen registrations, so later calls skip straight to the
            // return.
            system.initialized = true;
        }
        return instance;
    }

    /**
     * Always reports loaded; the manager's own lifecycle methods never consult it.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    /**
     * Each typed getter below fetches its key through getComponent and casts to the concrete
     * module class; a null lookup passes through the cast as null.
     */
    public com.cyvotia.app273661.lifecycle.MonitorModule getLogger() {
        return (com.cyvotia.app273661.lifecycle.MonitorModule) getComponent(KEY_LOGGER);
    }

    public com.cyvotia.app273661.lifecycle.DisplayModule getDisplay() {
        return (com.cyvotia.app273661.lifecycle.DisplayModule) getComponent(KEY_DISPLAY);
    }

    public com.cyvotia.app273661.lifecycle.ConfigModule getConfig() {
        return (com.cyvotia.app273661.lifecycle.ConfigModule) getComponent(KEY_CONFIG);
    }

    public com.cyvotia.app273661.lifecycle.NetworkModule getNetwork() {
        return (com.cyvotia.app273661.lifecycle.NetworkModule) getComponent(KEY_NETWORK);
    }

    public com.cyvotia.app273661.lifecycle.ImageCacheModule getImages() {
        return (com.cyvotia.app273661.lifecycle.ImageCacheModule) getComponent(KEY_IMAGES);
    }

    public com.cyvotia.app273661.lifecycle.MessageModule getMessages() {
        return (com.cyvotia.app273661.lifecycle.MessageModule) getComponent(KEY_MESSAGES);
    }

    public com.cyvotia.app273661.lifecycle.NavigationModule getNavigation() {
        return (com.cyvotia.app273661.lifecycle.NavigationModule) getComponent(KEY_NAVIGATION);
    }

    public com.cyvotia.app273661.lifecycle.AdsModule getAds() {
        return (com.cyvotia.app273661.lifecycle.AdsModule) getComponent(KEY_ADS);
    }

    public com.cyvotia.app273661.lifecycle.FlurryAnalytics getAnalytics() {
        return (com.cyvotia.app273661.lifecycle.FlurryAnalytics) getComponent(KEY_ANALYTICS);
    }

    public com.cyvotia.app273661.lifecycle.ViewSwitcher getViewSwitcher() {
        return (com.cyvotia.app273661.lifecycle.ViewSwitcher) getComponent(KEY_VIEW_SWITCHER);
    }

    public com.cyvotia.app273661.lifecycle.NetworkStateModule getNetworkState() {
        return (com.cyvotia.app273661.lifecycle.NetworkStateModule) getComponent(KEY_NETWORK_STATE);
    }

    public com.cyvotia.app273661.lifecycle.DatabaseModule getDatabase() {

        return (com.cyvotia.app273661.lifecycle.DatabaseModule) getComponent(KEY_DATABASE);
    }

    public com.cyvotia.app273661.lifecycle.FeedModule getFeeds() {
        return (com.cyvotia.app273661.lifecycle.FeedModule) getComponent(KEY_FEEDS);
    }

    /**
     * Stores the module both by key and in order; registering a key twice would replace the map
     * entry but leave both modules in the list.
     */
    private void register(int key, ModuleLifecycle module) {
        components.put(key, module);
        componentList.add(module);
    }

    /**
     * Returns null for a key that is not registered.
     */
    public ModuleLifecycle getComponent(int key) {
        return (ModuleLifecycle) components.get(key);
    }

    @Override
    public synchronized void load(Context context) {
        // Rebuilt from scratch on every load so the reverse copy matches the current list; modules
        // registered as A, B, C become C, B, A here.
        reverseList.clear();
        reverseList.addAll(componentList);
        Collections.reverse(reverseList);

        for (Iterator i = componentList.iterator(); i.hasNext();) {
            ModuleLifecycle module = (ModuleLifecycle) i.next();
            // Each module gets its own try, so a failure is reported and the loop moves on to the
            // next module.
            try {
                if (module.isLoaded()) {
                    MonitorModule.getMonitor().info("Creating " + module.getClass().getSimpleName());
                    module.load(context);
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
        for (Iterator iterator = reverseList.iterator(); iterator.hasNext();) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isLoaded()) {
                    MonitorModule.getMonitor().info("Destroying " + module.getClass().getSimpleName());
                    module.save(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }

        // Dropping the modules and clearing the flag makes the next getInstance register new
        // module objects instead of reusing the saved ones.
        components.clear();
        componentList.clear();
        initialized = false;

        MonitorModule.getMonitor().info("System Manager Destroyed");
    }

    @Override
    public synchronized void start(Context context) {
        // start, stop, pause and resume all run in registration order, unlike save.
        for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isLoaded()) {
                    module.start(context);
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
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isLoaded()) {
                    module.stop(context);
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
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isLoaded()) {
                    module.pause(context);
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
            ModuleLifecycle module = (ModuleLifecycle) iterator.next();
            try {
                if (module.isLoaded()) {
                    module.resume(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }
}
