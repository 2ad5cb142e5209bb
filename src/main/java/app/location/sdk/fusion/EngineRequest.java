/*
 * An immutable value built for each requestLocation call. Every field is final and set once in the
 * constructor, so a changed request means a new object.
 */
package app.location.sdk.fusion;

/**
 * What the client asks the engine for: the scene type, the interval (ms) and least move (m)
 * between fixes, whether to save power, and whether no main fix has come yet.
 */
public class EngineRequest {
    public final int sceneType;
    public final long intervalMs;
    public final float minDistance;
    public final boolean conserve;
    public final boolean first;

    public EngineRequest(int sceneType, long intervalMs, float minDistance, boolean conserve, boolean first) {
        this.sceneType = sceneType;
        this.intervalMs = intervalMs;
        this.minDistance = minDistance;
        this.conserve = conserve;
        this.first = first;
    }
}
