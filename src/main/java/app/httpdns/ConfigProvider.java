package app.httpdns;

/**
 * Supplies the Payload for its consumers.
 */
public interface ConfigProvider {
    Payload getSource();
}
