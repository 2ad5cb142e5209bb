/*
 * Receives onConnected from LocationClient once its work-thread setup completes.
 */
package app.location.client;

import d.a.c.o.report.ConnectionListener;

/**
 * 连接状态监听器
 */
public interface ConnectListener extends ConnectionListener {

    void onConnected();
}
