/*
 * Publishes the latest fix verdict through static volatile fields that any thread reads without
 * locking. update writes the three fields one after another, so a reader between the writes can
 * see a new state with the old reason.
 */
package app.sdk.core.base.state;

/**
 * The state of the latest GNSS fix a provider judged: 1 rejected (with the reason: 1 forged,
 * 2 restricted area, 3 failed the check, 5 masked indoors), 2 accepted, 3 accepted with a doubt;
 * and whether it came in soft mode.
 */
public class LocationState {
    public static volatile int state;
    public static volatile int reason;
    public static volatile boolean soft;

    public static void update(int newState, int newReason, boolean softMode) {
        state = newState;
        reason = newReason;
        soft = softMode;
    }

    public static void update(int newState, boolean softMode) {
        update(newState, 0, softMode);
    }

    public static int getState() {
        return state;
    }
}
