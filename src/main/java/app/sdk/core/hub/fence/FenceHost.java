/*
 * Keeps sinks in its registry and joins or leaves the device's WiFi source, on the SDK looper, as
 * the sink count crosses zero. Scans come in through its own onResult and fan out as event 1 to
 * every entry, whose onEvent calls the sink on that sink's handler. The FenceController queries
 * bypass the sinks and read HeadingProvider directly. The two register overloads add and remove a
 * sink.
 */
package app.sdk.core.hub.fence;

import java.util.List;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.fence.FenceController;
import app.location.api.fence.FenceSink;
import app.service.locator.HeadingProvider;
import app.wifi.model.WifiInfo;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;

/**
 * The WiFi-scan hub of ManagerHub: reads go to the device's WiFi (through HeadingProvider), and it
 * holds one registration with the device for as long as any sink of its own exists, handing each
 * scan to them on their own handlers.
 */
public class FenceHost extends ListenerRegistry<FenceSink> implements FenceController, FenceSink {

    @Override
    public void onChanged() {
        // dirty tracks whether the device registration holds; a failed one is retried on the
        // next change.
        if (size() > 0 && !this.dirty) {
            // Stores addSink's outcome, so a refused registration leaves dirty false and the next
            // change tries again.
            this.dirty = HeadingProvider.getInstance().addSink(this, SdkContext.getLooper());
        } else if (size() == 0 && this.dirty) {
            // Cleared before the one-argument addSink call, after which the hub counts itself
            // unregistered whatever that call returns.
            this.dirty = false;
            HeadingProvider.getInstance().addSink(this);
        }
    }

    @Override
    public ListenerEntry<FenceSink> createEntry(FenceSink sink, AppContext context) {
        return new ListenerEntry<FenceSink>(sink, context) {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(int event, int arg1, int arg2, Object obj) {
                // arg1 carries the success flag as 1 or 0 and obj carries the scan list, matching
                // what onResult dispatches.
                getItem().onResult((List<WifiInfo>) obj, arg1 == 1);
            }
        };
    }

    @Override
    public void onResult(List<WifiInfo> scan, boolean success) {
        // arg2 is unused, and every sink gets the same list object.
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
        return HeadingProvider.getInstance().isInside();
    }

    @Override
    public boolean isTriggered() {
        return HeadingProvider.getInstance().isTriggered();
    }

    @Override
    public boolean isReady() {
        return HeadingProvider.getInstance().isReady();
    }

    @Override
    public List<WifiInfo> getItems() {
        return HeadingProvider.getInstance().getItems();
    }

    @Override
    public WifiInfo getFirst() {
        return HeadingProvider.getInstance().getFirst();
    }

    @Override
    public int getSize() {
        return HeadingProvider.getInstance().getSize();
    }
}
