package app.location.sdk.response;

/**
 * A location answer as a sensor feature reads it when it updates (SensorFeature.update); nothing
 * implements that interface, and the sources name no member of it.
 */
public class ResponseInfo {
}
