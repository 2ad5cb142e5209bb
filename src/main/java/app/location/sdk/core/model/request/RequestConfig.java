package app.location.sdk.core.model.request;

/**
 * The request config a sensor feature is handed with an answer (SensorFeature.update); nothing
 * implements that interface, and the sources name no member of it.
 */
public class RequestConfig {
}
