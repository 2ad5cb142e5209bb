/*
 * Holds a global connection state and a value that counts only while the state is 1, and tells the
 * ConnectNotifier listener about changes.
 */
package geo.sdk.location.engine.state;

import d.a.c.o.report.ConnectNotifier;

import org.json.JSONObject;

public class ConnectState {

    public static volatile int value = -1;
    public static volatile int state = 2;

    public static int getState() {
        return state;
    }

    public static void setState(int state, int v, boolean notify) {
        // Checked before the writes; with notify set, a change sends "block" with the new state
        // and v, e.g. setState(1, 3, true) from state 2 sends block, 1, 3. The null is cast so the
        // JSONObject overload is chosen.
        boolean changed = (state != ConnectState.state) || (value != v);
        ConnectState.state = state;
        if (state == 1) {
            value = v;
        } else {
            value = -1;
        }
        if (notify && changed && ConnectNotifier.getListener() != null) {
            ConnectNotifier.getListener().onEvent("block", state, v, (JSONObject) null);
        }
    }

    public static void setState(int state, boolean notify) {
        setState(state, -1, notify);
    }

    public static int getValue() {
        if (state == 1) {
            return value;
        }
        return -1;
    }
}
