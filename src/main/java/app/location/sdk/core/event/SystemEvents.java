/*
 * Keeps registered JsonSinks with their handlers, and in onChanged works out whether any sink's
 * mask asks for location-mode events, registering the platform receiver only while one does. The
 * receiver turns each mode change into a JSON event posted to every matching entry.
 */
package app.location.sdk.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.sdk.core.api.recording.JsonSink;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import logging.Log;

/**
 * The device's state changes, told to each sink whose mask (JsonSink.getTimestamp) holds the
 * event's bit, on the sink's own handler. Event 1: the location setting changed
 * ({"enabled": true|false}). The platform is listened to while a sink wants it.
 */
public class SystemEvents extends ListenerRegistry<JsonSink> {
    public static final long LOCATION_MODE = 1L;

    public volatile boolean listening;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject event = new JSONObject();
            try {
                // Reads the current state rather than the broadcast's extras; if the put fails,
                // the exception is reported and the event goes out without the field.
                event.put("enabled", SdkContext.getModules().isEnabled());
            } catch (JSONException e) {
                Log.reportException(e);
            }
            post(LOCATION_MODE, event);
        }
    };

    /** The names the GNSS request registers its sink under. */
    public boolean register(JsonSink sink, AppContext context) {
        return add(sink, context);
    }

    public boolean unregister(JsonSink sink) {
        return remove(sink);
    }

    /** Whether the platform's changes are being listened to. */
    public boolean isReady() {
        return listening;
    }

    public synchronized void post(long type, JSONObject event) {
        for (ListenerEntry<JsonSink> entry : entries) {
            // Bitmask test: a sink with mask 3 gets event 1, since 3 & 1 is 1, while a sink with
            // mask 2 doesn't.
            if ((entry.getItem().getTimestamp() & type) != 0) {
                entry.forward(1, (int) type, 0, event);
            }
        }
    }

    @Override
    public ListenerEntry<JsonSink> createEntry(JsonSink sink, AppContext context) {
        return new ListenerEntry<JsonSink>(sink, context) {
            @Override
            public void onEvent(int event, int type, int unused, Object json) {
                // The payload is cast back to JSONObject, which is the type post always passes.
                getItem().onJson(type, (JSONObject) json);
            }
        };
    }

    @Override
    public void onChanged() {
        boolean wanted = false;
        for (JsonSink sink : snapshot()) {
            wanted |= (sink.getTimestamp() & LOCATION_MODE) != 0;
        }
        Context context = SdkContext.getContext();
        // Without a context nothing changes and listening stays as it was, so the next change
        // retries; when listening already matches what the sinks want, the receiver isn't
        // registered or unregistered twice.
        if (context == null || wanted == listening) {
            return;
        }
        if (wanted) {
            IntentFilter filter = new IntentFilter(LocationManager.MODE_CHANGED_ACTION);
            // From API 33 the export flag is passed explicitly; earlier versions have only the
            // two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } else {
            context.unregisterReceiver(receiver);
        }
        // Updated only after register or unregister returns, so a call that throws leaves the old
        // state in place.
        listening = wanted;
    }
}
