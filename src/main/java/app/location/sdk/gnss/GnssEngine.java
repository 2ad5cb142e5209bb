/*
 * A contract for algorithm engines keyed by an integer mode. start and stop are paired per mode,
 * and reset clears per-fix state.
 */
package app.location.sdk.gnss;

import gnss.assist.GnssRequest;

/**
 * The soft GNSS algorithms a fix filter drives, by mode (1 soft fix, 2 drift check, 3 3D mapping
 * aid): each starts with a request whose callback gets its results, and stops by mode.
 */
public interface GnssEngine {
    void start(int mode, GnssRequest request);

    void stop(int mode);

    /** Drops the state of the running modes before the next fix. */
    void reset();
}
