/*
 * Static entry point whose log calls pass straight to AppInfoProvider. The on/off state lives in
 * two places: the local logEnabled field read by isEnabled, and the HttpDnsService singleton's
 * flag, which applyFlag and isRemoteEnabled go through. applyFlag never touches logEnabled. The
 * resolver is a static field, null until something assigns it.
 */
package app.log;

import app.httpdns.AppInfoProvider;
import app.httpdns.HttpDnsService;

/**
 * 日志记录与开关状态查询的静态入口。
 */
public class LogFacade {
    // 默认打开
    public static boolean logEnabled = true;
    public static Resolver resolver;

    /**
     * 记录一个code
     */
    public static void logCode(int code) {
        AppInfoProvider.logCode(code);
    }

    /**
     * 记录一条消息
     */
    public static void logMessage(String message) {
        AppInfoProvider.logMessage(message);
    }

    /**
     * 记录一条消息并携带code
     */
    public static void logMessageCode(String message, int code) {
        AppInfoProvider.logMessageCode(message, code);
    }

    /**
     * 查询本地开关当前状态
     */
    public static boolean isEnabled() {
        return logEnabled;
    }

    /**
     * 将开关交给服务处理并返回其结果
     */
    public static boolean applyFlag(boolean enabled) {
        boolean eff = HttpDnsService.getInstance().setEnabled(enabled);
        return eff;
    }

    public static Resolver getResolver() {
        return resolver;
    }

    /**
     * 查询服务当前的开关状态
     */
    public static boolean isRemoteEnabled() {
        return HttpDnsService.getInstance().isEnabled();
    }
}
