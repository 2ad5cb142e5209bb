package app.httpdns;

/**
 * The device's details as the log part reads them, made once (ConfigHolder.initDelegate); the
 * sources name no member of it.
 */
public class DeviceDelegate {
}
