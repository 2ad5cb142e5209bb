/*
 * Process-wide singleton, created once through getInstance with double-checked locking, that keeps
 * the application context and the MD5 hex of a fixed key. recordEvent sets that key on
 * EventRecorder before every event. initDelegate installs a DeviceDelegate into DeviceInfo only if
 * none is present and ignores any error.
 */
package app.httpdns;

import android.content.Context;

public class ConfigHolder {
  public static ConfigHolder instance = null;

  public final Context context;

  public final String keyHash;

  public ConfigHolder(Context context) {
    // Keeping the application context stops the singleton from holding on to an Activity.
    this.context = context.getApplicationContext();
    this.keyHash = CryptoUtil.encodeString(StringDecoder.decode(""));
  }

  public final void recordEvent(String event) {
    EventRecorder.getInstance(this.context).setKey(this.keyHash);
    EventRecorder.getInstance(this.context).record(event);
  }

  public static ConfigHolder getInstance(Context context) {
    if (instance == null)
      synchronized (ConfigHolder.class) {
        if (instance == null)
          instance = new ConfigHolder(context); 
      } 
    return instance;
  }

  public final synchronized void initDelegate() {
    try {
      if (DeviceInfo.delegate == null) {
        DeviceDelegate created = new DeviceDelegate();
        if (DeviceInfo.delegate == null)
          DeviceInfo.delegate = created; 
      } 
      return;
    } catch (Throwable throwable) {
      return;
    }
  }
}
