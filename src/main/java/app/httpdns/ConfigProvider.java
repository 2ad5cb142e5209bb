package app.httpdns;

import com.google.protobuf.MessageLite;

/**
 * Supplies the message for its consumers.
 */
public interface ConfigProvider {
    MessageLite getSource();
}
