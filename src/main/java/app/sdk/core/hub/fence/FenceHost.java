package app.sdk.core.hub.fence;

import java.util.Collections;
import java.util.List;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.fence.FenceController;
import app.location.api.fence.FenceSink;
import app.wifi.model.WifiInfo;
import d.a.c.o.handler.AppContext;

/**
 * The WiFi-scan hub of ManagerHub: keeps the latest scan and hands each new one to its sinks on
 * their own handlers. No device layer feeds it scans yet, so it stays empty and not ready.
 */
public class FenceHost extends ListenerRegistry<FenceSink> implements FenceController, FenceSink {

    public volatile List<WifiInfo> items = Collections.emptyList();
    public volatile boolean ready;

    @Override
    public void onChanged() {
    }

    @Override
    public ListenerEntry<FenceSink> createEntry(FenceSink sink, AppContext context) {
        return new ListenerEntry<FenceSink>(sink, context) {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(int event, int arg1, int arg2, Object obj) {
                getItem().onResult((List<WifiInfo>) obj, arg1 == 1);
            }
        };
    }

    @Override
    public void onResult(List<WifiInfo> scan, boolean success) {
        if (success && scan != null) {
            items = scan;
            ready = true;
        }
        dispatchAll(1, success ? 1 : 0, 0, scan);
    }

    @Override
    public boolean register(FenceSink sink, AppContext handler) {
        return add(sink, handler);
    }

    /** Drops the sink. */
    @Override
    public boolean register(FenceSink sink) {
        return remove(sink);
    }

    @Override
    public boolean isInside() {
        return !items.isEmpty();
    }

    @Override
    public boolean isTriggered() {
        return ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public List<WifiInfo> getItems() {
        return items;
    }

    @Override
    public WifiInfo getFirst() {
        List<WifiInfo> current = items;
        return current.isEmpty() ? null : current.get(0);
    }

    @Override
    public int getSize() {
        return items.size();
    }
}
