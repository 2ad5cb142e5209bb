/*
 * Turns state changes of type 5 into collection commands, each reported as a JSON event under the
 * key poscol_cmd, and remembers the last command sent in lastCmd.
 */
package app.telemetry.wrap;

import app.state.AppState;
import logging.Log;
import app.location.sdk.core.event.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherWrapper {
    /**
     * Stays -1 until a state 1 or 2 arrives. States 3 and 4 act only while it is 0.
     */
    public static int lastCmd = -1;

    public static void sendCommand(int cmd) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("poscol_cmd", cmd);
        } catch (JSONException ex) {
            Log.errorException("GatherWrapper", ex);
        }

        EventReporter.report(jsonObject.toString());
    }

    // Only state changes of type 5 are forwarded as collection commands
    public static void onStateChange(int stateType, int state, long timeMs, long refMs, String label) {
        if (stateType == 5) {
            if (state == 1) {
                AppState.label = label == null ? "" : label;
                sendCommand(0);
                lastCmd = 0;
            } else if (state == 2) {
                sendCommand(2);
                lastCmd = 2;
            } else if (state == 3) {
                // Sending 2 here leaves lastCmd at 0, so each repeated state 3 sends 2 again.
                if (lastCmd == 0) {
                    sendCommand(2);
                }
            } else if (state == 4) {
                if (lastCmd == 0) {
                    // Resends 0 only if the last recorded command was 0.
                    sendCommand(0);
                }
            }
        }

    }
}
