/*
 * Holds one location fix as public serializable fields: coordinates, accuracies, motion, source
 * and network details. It also keeps a lazily created extras map for arbitrary keyed values. The
 * extras accessors (putExtra, getObject, the opt methods, hasExtra, getExtras) are synchronized on
 * the instance, while the plain getters and setters are not. The opt methods parse an entry's
 * toString() text and fall back to the caller's default when the entry is absent or fails to
 * parse.
 */
package location.result;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The result of a single location request.
 * <p>
 * 指定定位结果
 */
public class LocationResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized results readable across builds while the field
     * layout stays compatible. LocationExtras declares the same value.
     */
    public static final long serialVersionUID = 0x1L;

    public String name;
    public int sourceType;
    public long timeMillis;
    public long elapsedRealtime;
    public double longitude;
    public double latitude;
    public double altitude;
    public float speedAccuracy;
    public float accuracy;        // 水平精度
    public float verticalAccuracy;// 垂直精度
    public float speed;       // 位置变化速率
    public float bearing;     // 方位
    public float bearingAccuracy;
    public int satCount;
    public String address;    // 地址信息
    public int locationType;
    public String adCode;
    public String provider;
    public int errorCode;
    /**
     * getRgbHex and getRgbLowByte read only the low three bytes of this value. The top byte never
     * appears in either result.
     */
    public int rgb = 0;
    public boolean mock;
    /**
     * cellId and wifiCount start at -1 rather than 0, so a fresh result reports -1 until a setter
     * runs.
     */
    public int cellId = -1;
    public int wifiCount = -1;
    public String description;
    public boolean fromCache;
    public boolean geocoded;
    public String aoiName;
    /**
     * Stays null until the first putExtra. Every reader below checks for null before touching the
     * map.
     */
    public HashMap<String, Object> extras;//额外参数存储
    public int dataType;//数据类型

    /**
     * Assigns the three given fields and always sets the default provider string. All other fields
     * keep their Java or declared defaults, for example cellId -1 and extras null.
     */
    public LocationResult(String name, int sourceType, int satCount) {
        this.name = name;
        this.sourceType = sourceType;
        this.satCount = satCount;
        this.provider = "amap";
    }

    /**
     * Chains through the three-argument constructor first; that constructor's provider value is
     * then overwritten with the original's provider. extras is assigned by reference, so a
     * putExtra on either object changes the map both see. Each object still locks only its own
     * monitor. Passing null throws NullPointerException on the first field read.
     */
    public LocationResult(LocationResult original) {
        this(original.name,original.sourceType,original.satCount);
        this.timeMillis = original.timeMillis;
        this.elapsedRealtime = original.elapsedRealtime;
        this.longitude = original.longitude;
        this.latitude = original.latitude;
        this.altitude = original.altitude;
        this.accuracy = original.accuracy;
        this.speed = original.speed;
        this.bearing = original.bearing;
        this.verticalAccuracy = original.verticalAccuracy;
        this.speedAccuracy = original.speedAccuracy;
        this.bearingAccuracy = original.bearingAccuracy;
        this.address = original.address;
        this.locationType = original.locationType;
        this.adCode = original.adCode;
        this.provider = original.provider;
        this.errorCode = original.errorCode;
        this.rgb = original.rgb;
        this.mock = original.mock;
        this.cellId = original.cellId;
        this.wifiCount = original.wifiCount;
        this.description = original.description;
        this.fromCache = original.fromCache;
        this.geocoded = original.geocoded;
        this.dataType = original.dataType;
        this.extras = original.extras;
    }

    /**
     * Creates the map on first use. HashMap accepts a null value, but hasExtra and getObject then
     * report that key as absent. A repeated key replaces the earlier value.
     */
    public synchronized void putExtra(String key, Object o) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, o);
    }

    /**
     * Returns the stored object, or null when the map is missing or the key maps to null. The
     * caller gets the object itself, not a copy.
     */
    public synchronized Object getObject(String key) {
        if (extras != null && extras.get(key) != null) {
            try {
                return extras.get(key);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setVerticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public boolean isGeocoded() {
        return geocoded;
    }

    public void setGeocoded(boolean geocoded) {
        this.geocoded = geocoded;
    }

    public boolean isMock() {
        return mock;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Parses the value's text. A stored Integer 5 becomes "5" and then 5.0; a stored "abc" throws
     * NumberFormatException and yields defaultValue. The nested hasExtra call relocks the same
     * monitor, which Java allows.
     */
    public synchronized double optDouble(String key, double defaultValue) {
        double result = defaultValue;

        if (hasExtra(key)) {
            try {
                Object o = extras.get(key);
                if (o != null) {
                    result = Double.parseDouble(o.toString());
                }
            } catch (Exception e) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Parses the value's text as an int. "3.5" fails, and so does a Long of 1099511627776 because
     * its digits overflow int. Both cases return defaultValue rather than a truncated number.
     */
    public synchronized int optInt(String key, int defaultValue) {
        int result = defaultValue;

        if (hasExtra(key)) {
            try {
                Object o = extras.get(key);
                if (o != null) {
                    result = Integer.parseInt(o.toString());
                }
            } catch (Exception e) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Same pattern with Long.parseLong. A stored Double 2.0 prints as "2.0", which does not parse,
     * so defaultValue comes back.
     */
    public synchronized long optLong(String key, long defaultValue) {
        long result = defaultValue;

        if (hasExtra(key)) {
            try {
                Object o = extras.get(key);
                if (o != null) {
                    result = Long.parseLong(o.toString());
                }
            } catch (Exception e) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Boolean.parseBoolean never throws and returns true only for "true" in any letter case. A
     * stored "yes" or Integer 1 therefore returns false, not defaultValue; the default applies
     * only when the key is absent.
     */
    public synchronized boolean optBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;

        if (hasExtra(key)) {
            try {
                Object o = extras.get(key);
                if (o != null) {
                    result = Boolean.parseBoolean(o.toString());
                }
            } catch (Exception e) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Returns false both when the key is missing and when it maps to null. Every opt method relies
     * on this before reading.
     */
    public synchronized boolean hasExtra(String key) {
        if (extras != null && extras.get(key) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a new HashMap holding the same values, so changes to the returned map's keys do not
     * reach this object. Returns null, not an empty map, when there are no extras, so callers must
     * null-check.
     */
    public synchronized HashMap<String, Object> getExtras() {
        if (extras != null && extras.size() > 0) {
            return new HashMap<>(extras);
        } else {
            return null;
        }
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * 设置 bearing.
     *
     * @param bearing bearing
     */
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * 设置 altitude.
     *
     * @param altitude altitude
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 设置 speed.
     *
     * @param speed speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 设置 当前定位的时间戳.
     *
     * @param timeMillis timeMillis
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置 latitude.
     *
     * @param latitude latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * 定位精度
     *
     * @param accuracy accuracy
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeedAccuracy() {
        return speedAccuracy;
    }

    /**
     * 设置定位的速度精度
     *
     * @param speedAccuracy speedAccuracy
     */
    public void setSpeedAccuracy(float speedAccuracy) {
        this.speedAccuracy = speedAccuracy;
    }

    public float getBearingAccuracy() {
        return bearingAccuracy;
    }

    /**
     * 设置定位的方向角度精度
     *
     * @param bearingAccuracy bearingAccuracy
     */
    public void setBearingAccuracy(float bearingAccuracy) {
        this.bearingAccuracy = bearingAccuracy;
    }

    public int getSatCount() {
        return satCount;
    }

    /**
     * 定位到的设备卫星的数目
     *
     * @param satCount 卫星个数
     */
    public void setSatCount(int satCount) {
        this.satCount = satCount;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Deprecated
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误代码
     *
     * @param errorCode errorCode
     */
    @Deprecated
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 设置描述
     *
     * @param description description 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * 设置行政区编码
     *
     * @param adCode adCode
     */
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public int getCellId() {
        return cellId;
    }

    /**
     * 设置 cellId.
     *
     * @param cellId cellId
     */
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getWifiCount() {
        return wifiCount;
    }

    /**
     * 设置 wifi个数.
     *
     * @param wifiCount wifiCount
     */
    public void setWifiCount(int wifiCount) {
        this.wifiCount = wifiCount;
    }

    public int getLocationType() {
        return locationType;
    }

    /**
     * 设置 定位类型.
     *
     * @param locationType locationType
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * 获得 rgb 低三个字节的十六进制字符串(低字节在前)
     *
     * @return 十六进制字符串
     */
    public String getRgbHex() {
        // Builds two lowercase hex digits per byte, starting from the low byte. rgb 0x00112233
        // gives "33", "22", "11" and returns "332211". rgb 0x0A pads each part to give "0a0000".
        String sr = Integer.toHexString((rgb) & 0xFF);
        String sg = Integer.toHexString((rgb >> 8) & 0xFF);
        String sb = Integer.toHexString((rgb >> 16) & 0xFF);
        if (sr.length() < 2) {
            sr = "0" + sr;
        }
        if (sg.length() < 2) {
            sg = "0" + sg;
        }
        if (sb.length() < 2) {
            sb = "0" + sb;
        }
        return sr + sg + sb;
    }

    /**
     * Returns 0 to 255, the same byte that getRgbHex prints first.
     */
    public int getRgbLowByte() {
        return (rgb) & 0xFF;
    }

    public String getAoiName() {
        return aoiName;
    }
}
