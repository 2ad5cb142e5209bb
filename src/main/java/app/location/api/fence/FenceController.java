package app.location.api.fence;

import d.a.c.o.handler.AppContext;
import app.wifi.model.WifiInfo;

import java.util.List;

/**
 * Fence state queries plus access to the WiFi items it holds.
 */
public interface FenceController {
    boolean isInside();

    boolean isTriggered();

    boolean isReady();

    boolean register(FenceSink sink, AppContext handler);

    boolean register(FenceSink sink);

    /** The name some callers register a sink by. */
    default boolean addSink(FenceSink sink) {
        return register(sink);
    }

    default boolean addSink(FenceSink sink, AppContext handler) {
        return register(sink, handler);
    }

    List<WifiInfo> getItems();

    WifiInfo getFirst();

    int getSize();
}
