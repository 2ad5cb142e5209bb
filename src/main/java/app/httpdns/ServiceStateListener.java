/*
 * Forwards the client's callbacks to its adapter through LocationServiceAdapter's static setters,
 * and keeps no state beyond that adapter.
 */
package app.httpdns;

import org.json.JSONObject;

import app.location.client.ConnectListener;

/**
 * The location service's listener of the client it starts: once connected, the service is ready
 * and its merged requests go out; the client's events carry the request id and fix time.
 */
public class ServiceStateListener implements ConnectListener {
    public final LocationServiceAdapter adapter;

    public ServiceStateListener(LocationServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConnected() {
        // Marks the adapter ready before refreshSettings runs, so the refresh sees it already
        // ready.
        LocationServiceAdapter.setReady(adapter, true);
        LocationServiceAdapter.refreshSettings(adapter);
    }

    @Override
    public void onEvent(String name, long code, long extra, JSONObject data) {
        // Both onEvent overloads do the same thing: the name becomes the request id and the code
        // becomes the fix time, while extra and the JSON or byte data are ignored.
        LocationServiceAdapter.setRequestId(adapter, name);
        LocationServiceAdapter.setFixTime(adapter, code);
    }

    @Override
    public void onEvent(String name, long code, long extra, byte[] data) {
        LocationServiceAdapter.setRequestId(adapter, name);
        LocationServiceAdapter.setFixTime(adapter, code);
    }
}
