/*
 * Keeps process-wide static location state. Command keys passed to handleCommand update the scene,
 * app, navigation and indoor/outdoor fields, and each maps to a one-bit flag. The flag reaches
 * registered FlagListeners through a messenger on the SDK looper, created the first time one
 * exists; with no looper it is dispatched directly on the calling thread. Other fields hold the
 * latest locations, extras and the process flag, read and written through plain accessors and a
 * second set of alias methods.
 */
package app.location.core;

import location.result.LocationExtras;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.model.SignalPoint;
import app.location.LocationBase;
import d.a.c.o.util.LocationStrings;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocationCenter {
    public static LocationProvider commandHandler;
    public static SignalPoint recentFix;
    public static LocationBase location;
    public static LocationBase filter;
    public static LocationExtras extras;
    /**
     * CopyOnWriteArraySet lets dispatchFlag iterate a snapshot, so a listener can add or remove
     * listeners during dispatch; adding the same listener twice keeps one entry.
     */
    public static Set<FlagListener> listeners = new CopyOnWriteArraySet<>();
    public static volatile long timestamp;
    /**
     * Counts loc_scene commands.
     */
    public static int sceneChangeCount;
    public static volatile boolean appActive = true;
    /**
     * Stays -1 until the first loc_scene command sets it from that command's flagA.
     */
    public static volatile int status = -1;
    /**
     * flagA and flagB stay -1 until a cmdappiod command arrives.
     */
    public static volatile int flagA = -1;
    public static volatile int flagB = -1;
    public static volatile boolean navigating = false;
    /**
     * SwitchConfig picks its store name from this value on first access.
     */
    public static boolean mainProcess;
    public static List<LocationExtras> extrasList = new CopyOnWriteArrayList<>();

    // Notifies every listener whose flag mask contains the given flag
    public static void dispatchFlag(int flag) {
        for (FlagListener listener : listeners) {
            // A listener matches only when every bit of the flag is in its mask. Example: mask 6
            // with flag 4 gives 6&4=4, a match; with flag 8 it gives 0, no match.
            if (listener != null && (listener.getFlags() & flag) == flag) {
                listener.onFlag(flag);
            }
        }
    }

    public static int getStatus() {
        return status;
    }

    public static int getFlagB() {
        return flagB;
    }

    public static boolean isActive() {
        return getStatus() == 5;
    }

    public static SignalPoint getRecentFix() {
        // A fix counts only while under 3000 ms old by the SDK clock. Example: a fix stamped 10000
        // is returned at now=12999 and gives null at now=13000.
        if (recentFix != null && SdkContext.getClock().now() - recentFix.timestamp < 3000L) {
            return recentFix;
        }
        return null;
    }

    public static LocationBase getFilter() {
        return filter;
    }

    public static void handleCommand(String key, int flagA, int flagB, String flagC) {
        int flags;
        // Each known key maps to its own bit (1, 2, 4, 8, 16 or 32), so a listener mask can
        // combine them. Switching on a null key throws NullPointerException.
        switch (key) {
            case "adcode":
                flags = 32;
                break;
            case "loc_scene":
                status = flagA;
                sceneChangeCount++;
                flags = 2;
                break;
            case "cmdappiod":
                // The parameters shadow the static fields, so the class name is needed here.
                LocationCenter.flagA = flagA;
                LocationCenter.flagB = flagB;
                flags = 16;
                break;
            case "cmdappexit":
                flags = 8;
                break;
            case "cmdnavi":
                // Any positive flagA turns navigation on; zero or a negative value turns it off.
                navigating = flagA > 0;
                flags = 4;
                break;
            case "cmdappstatus":
                // Only a flagA of exactly 1 marks the app active.
                appActive = flagA == 1;
                flags = 1;
                break;
            default:
                flags = 0;
                break;
        }
        // An unknown key has already changed no state, and it sends nothing.
        if (flags == 0) {
            return;
        }
        // The messenger is built the first time a looper is available. Until then, every command
        // dispatches synchronously on the caller's thread.
        if (commandHandler == null && SdkContext.getLooper() != null) {
            commandHandler = SdkContext.getHandlerFactory().createMessenger(SdkContext.getLooper(), new CommandCallback());
        }
        // The field is read once, so the null check and the send use the same reference.
        LocationProvider handler = commandHandler;
        if (handler != null) {
            // The message's what is the flag. CommandCallback hands that to postFlag on the looper
            // thread; the two ints and the string travel along but are not read there.
            handler.sendMessageWithObject(flags, flagA, flagB, flagC);
        } else {
            dispatchFlag(flags);
        }
    }

    public static int getFlagA() {
        return flagA;
    }

    public static void postFlag(int flag) {
        dispatchFlag(flag);
    }

    public static void addListener(FlagListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(FlagListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public static void setLocation(LocationBase location) {
        LocationCenter.location = location;
    }

    public static void setFilter(LocationBase filter) {
        LocationCenter.filter = filter;
    }

    public static void setMainProcess(boolean mainProcess) {
        LocationCenter.mainProcess = mainProcess;
    }

    // "#" matches any status, otherwise the value must contain "#<status>#"
    public static boolean matchesStatus(String value) {
        // Example with status 3: "#1#3#" contains "#3#" and matches, but "#13#" does not. Before
        // any loc_scene, the status is -1, so "#-1#" matches.
        if (!LocationStrings.isEmpty(value)) {
            if ("#".equals(value)) {
                return true;
            }
            return value.contains("#" + getStatus() + "#");
        }
        return false;
    }

    public static LocationBase getLocation() {
        return location;
    }

    public static LocationExtras getExtras() {
        return extras;
    }

    public static List<LocationExtras> getExtrasList() {
        return extrasList;
    }

    public static long getTimestamp() {
        return timestamp;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static boolean isAppActive() {
        return appActive;
    }

    public static boolean isNavigating() {
        return navigating;
    }

    /** Whether location dispatch is on; SdkInit starts it off. */
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** A command (loc_scene, cmdnavi, cmdappstatus, cmdappexit, ...), as handleCommand takes it. */
    public static void emitEvent(String key, int flagA, int flagB, String flagC) {
        handleCommand(key, flagA, flagB, flagC);
    }

    /** The client's latest main location. */
    public static void setRecentFix(LocationBase location) {
        // Writes the location field, which getLocation and getSource read back; it leaves
        // recentFix, the field getRecentFix reads, unchanged.
        setLocation(location);
    }

    public static LocationBase getSource() {
        return getLocation();
    }

    /** The latest GNSS fix the client handed out. */
    public static void dispatchLocation(LocationBase location) {
        // Stores into filter, which getFilter reads back.
        setFilter(location);
    }

    public static LocationExtras getProvider() {
        return getExtras();
    }

    /** The app is in the foreground (cmdappstatus). */
    public static boolean isStarted() {
        return isAppActive();
    }

    /** Navigation is on (cmdnavi). */
    public static boolean isPaused() {
        return isNavigating();
    }

    /** The indoor/outdoor score that cmdappiod sets. */
    public static int getStateScore() {
        return getFlagB();
    }

    public static int getSignalLevel() {
        // Returns the same flagB value as getStateScore.
        return getFlagB();
    }

    /**
     * Runs on the messenger's looper and turns each message back into a flag dispatch.
     */
    private static class CommandCallback implements EventListener {
        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            LocationCenter.postFlag(what);
        }
    }
}
