/*
 * Holds the single link state used by the fix code: base time, server address, last assist result
 * and a timeout of 6000. getInstance builds it lazily with double-checked locking on the shared
 * lock. checkTimeout measures the time since baseTime, sends a link report as the deadline nears
 * or passes, and drops lastResult once it has passed.
 */
package app.gnss.convert;

import d.a.c.o.SdkContext;
import gnss.model.EmptyPayload;
import d.a.c.o.report.ConnectNotifier;
import d.a.c.o.util.LocationStrings;
import gnss.assist.GnssConfig;

import org.json.JSONObject;

/**
 * 网络链接数据类
 */
public class AgnssLinkManager {

    /**
     * 同步锁
     */
    public static Object lock = new Object();

    /**
     * 数据结构
     */
    public long baseTime;
    public String serverAddress;
    public EmptyPayload lastResult;
    public int timeoutMs = 6000;

    /**
     * 类数据
     */
    public static volatile AgnssLinkManager instance = null;

    /**
     * 构建单例
     *
     * @return 链接管理类
     */
    public static AgnssLinkManager getInstance() {

        if (instance == null) {

            synchronized (lock) {

                // This second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null)
                    instance = new AgnssLinkManager();
            }
        }

        return instance;
    }

    /**
     * 获取上次结果
     *
     * @return 上次结果
     */
    public EmptyPayload getLastResult() {
        return lastResult;
    }

    /**
     * 发送网络链接数据
     *
     * @param linkType 链接类型
     * @param ext      额外信息
     */
    public final void sendLinkReport(int linkType, int ext) {

        // With no listener nothing is sent, and any exception while building or sending is caught
        // and ignored.
        if (ConnectNotifier.getListener() == null)
            return;

        try {

            JSONObject sdkRequestInfo = new JSONObject();
            sdkRequestInfo.put("requestType", 0);
            sdkRequestInfo.put("requestID", String.valueOf(SdkContext.getClock().now()));
            sdkRequestInfo.put("linkType", linkType);
            sdkRequestInfo.put("ext", String.valueOf(ext));

            JSONObject wifiinfo = new JSONObject();
            wifiinfo.put("sdkRequestInfo", sdkRequestInfo);

            JSONObject payload = new JSONObject();
            // The inner object is sent as a JSON string under Links, not as a nested object.
            payload.put("Links", wifiinfo.toString());

            ConnectNotifier.getListener().onEvent("CT3", -1L, -1L, payload);

        } catch (Exception e) {

        }
    }

    /**
     * 检查超时
     *
     * @param currentTime 当前时间
     * @return 是否未超时
     */
    public boolean checkTimeout(long currentTime) {
        long alltime = currentTime - baseTime;

        // With baseTime 10000 and timeout 6000, at 15500 the elapsed 5500 falls within the last
        // 1000, so a report is sent and true returned. At 16001 the link counts as expired and
        // lastResult is cleared.
        if (alltime > timeoutMs) {
            sendLinkReport(-1, GnssConfig.softLinkDistance);
            lastResult = null;
            return false;
        } else if (alltime > timeoutMs - 1000) {
            sendLinkReport(-1, GnssConfig.softLinkDistance);
        }

        return true;
    }

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    public String getServerAddress() {
        return LocationStrings.isEmpty(serverAddress) ? "" : serverAddress;
    }

    /**
     * 过期时间
     *
     * @return 过期时间
     */
    public long getExpireTime() {
        return baseTime + timeoutMs;
    }

}
