package com.autonavi.aps.protocol.aps.request.model.fields.sensor;

/**
 * Sensor fields sent with a request; every count defaults to 0 until set.
 */
public class SensorFeature {

    /**
     * 光线强度
     */
    public int lux;

    /**
     * 信噪比>0的卫星个数
     */
    public int satelliteSnr0;

    /**
     * 信噪比>=20的卫星个数
     */
    public int satelliteSnr20;

    /**
     * 获取 光线强度
     *
     * @return lux - 光线强度
     */
    public int getLux() {
        return lux;
    }
    
    /**
     * 设置 光线强度
     *
     * @param lux 光线强度
     */
    public void setLux(int lux) {
        this.lux = lux;
    }

    /**
     * 获取 信噪比>0的卫星个数
     *
     * @return satelliteSnr0 - 信噪比>0的卫星个数
     */
    public int getSatelliteSnr0() {
        return satelliteSnr0;
    }

    /**
     * 设置 信噪比>0的卫星个数
     *
     * @param satelliteSnr0 信噪比>0的卫星个数
     */
    public void setSatelliteSnr0(int satelliteSnr0) {
        this.satelliteSnr0 = satelliteSnr0;
    }

    /**
     * 获取 信噪比>=20的卫星个数
     *
     * @return satelliteSnr20 - 信噪比>=20的卫星个数
     */
    public int getSatelliteSnr20() {
        return satelliteSnr20;
    }

    /**
     * 设置 信噪比>=20的卫星个数
     *
     * @param satelliteSnr20 信噪比>=20的卫星个数
     */
    public void setSatelliteSnr20(int satelliteSnr20) {
        this.satelliteSnr20 = satelliteSnr20;
    }

    /**
     * 移动状态，固定为0
     */
    public int getMovingStatus() {
        return 0;
    }

    @Override
    public String toString() {
        return "SensorFeature{" +
                "lux=" + lux +
                ", satelliteSnr0=" + satelliteSnr0 +
                ", satelliteSnr20=" + satelliteSnr20 +
                ", movingStatus=" + getMovingStatus() +
                '}';
    }
}
