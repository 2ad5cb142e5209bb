/*
 * Bundles one batch of raw satellite measurements with its clock reading. At construction it
 * stamps both the system time and the elapsed realtime from the shared SDK clock, which the fix
 * code uses for replay and time checks.
 */
package app.gnss.convert;

import d.a.c.o.SdkContext;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;

import java.io.Serializable;
import java.util.List;

/**
 * 导航原始数据打包数据类
 */
public class GnssMeasurementsEvent implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * 时钟
     */
    public GnssClock fix;

    /**
     * 构建方法
     *
     * @param measurements 导航卫星原始数据测量
     * @param fix          时钟
     */
    public GnssMeasurementsEvent(List<GnssMeasurement> measurements, GnssClock fix) {
        super();
        this.fix = fix;
        this.satellites = measurements;
        this.sysTime = SdkContext.getClock().now();
        // clockTime is in milliseconds; on older SDKs the fix code multiplies it by 1000000 to get
        // nanoseconds.
        this.clockTime = SdkContext.getClock().getElapsedRealtime();
    }

    /**
     * 导航卫星原始数据测量
     */
    public List<GnssMeasurement> satellites;

    /**
     * 全局时钟时间
     */
    public long sysTime;

    /**
     * 相对时钟时间：单位ms
     */
    public long clockTime;

    public boolean valid;

    /**
     * 描述
     */
    @Override
    public String toString() {

        StringBuilder dumpStr = new StringBuilder();
        dumpStr.append("[ AmapGnssMeasurementsEvent:\n\n");

        // Both fix and satellites must be non-null here.
        dumpStr.append(fix.toString());
        dumpStr.append("\n");

        for (GnssMeasurement measurement : satellites) {
            dumpStr.append(measurement.toString());
            dumpStr.append("\n");
        }

        dumpStr.append("]");
        return dumpStr.toString();
    }

}
