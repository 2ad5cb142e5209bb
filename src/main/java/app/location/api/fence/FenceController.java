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

    /** Each call stands under two names; an implementation overrides one of each pair. */
    default boolean register(FenceSink sink, AppContext handler) {
        return addSink(sink, handler);
    }

    default boolean addSink(FenceSink sink, AppContext handler) {
        return register(sink, handler);
    }

    /** Drops the sink. */
    default boolean register(FenceSink sink) {
        return addSink(sink);
    }

    default boolean addSink(FenceSink sink) {
        return register(sink);
    }

    List<WifiInfo> getItems();

    WifiInfo getFirst();

    int getSize();
}
