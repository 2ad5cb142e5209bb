/*
 * A network location result: it adds the server's address, cell, cache and error fields to
 * LocationBase, and its setters normalise coordinates, accuracy, coordinate type and source type
 * as they store them. fromJson is paired with toJson and toBaseJson on the same "v10" keys: it
 * reads each key back through the setter of the field it was written from, even where the key's
 * name differs from the field's. parseMainCell and setCens turn "lon,lat,value" text into
 * coordinates through the same setters, and isValid decides whether the result is usable.
 */
package app.location;

import d.a.c.o.util.LocationStrings;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkLocation extends LocationBase implements Serializable {
    public static final long serialVersionUID = 1;
    public String adcode = "";
    public String aoiname = "";
    /**
     * cacheType starts as "new"; getSourceType2 maps it to a number.
     */
    public String cacheType = "new";
    /**
     * cens is the only text field that starts as null, and setCens keeps it so when given empty
     * text.
     */
    public String cens = null;
    /**
     * coordType is -1 for unknown, or 0 or 1 as setCoordType resolves them.
     */
    public int coordType = -1;
    public String city = "";
    public String citycode = "";
    public String controlType = "";
    public String country = "";
    public String desc = "";
    public String district = "";
    /**
     * error is set to true by setLatitude and setLongitude when they reject a coordinate, and
     * directly by setError.
     */
    public boolean error = false;
    public boolean filterOther = false;
    public boolean isLast;
    public String mainCell = "";
    /**
     * rawData is held by reference, so the copy constructor shares the same array.
     */
    public byte[] rawData = null;
    public String rdesc = "";
    public String resubtype = "";
    public String retype = "";
    public String road = "";
    public String street = "";
    public String number = "";
    public String poiname = "";
    public String province = "";
    public int scenarioConfidence = -1;
    public int serverError;
    public String serverTraceId;
    public float optimizedAccuracy = 0.0f;

    /**
     * Starts as a "network" fix with source type 1 and satellite count -999, the same values
     * fromJson falls back on when those keys are missing.
     */
    public NetworkLocation() {
        super("network", 1, -999);
    }

    /**
     * Base fields come from the LocationBase copy, and the rest are assigned one by one here, so a
     * field added to this class must be added here too or a copy loses it. Strings and rawData are
     * shared, not duplicated.
     */
    public NetworkLocation(NetworkLocation location) {
        super(location);
        this.cacheType = location.cacheType;
        this.retype = location.retype;
        this.rdesc = location.rdesc;
        this.citycode = location.citycode;
        this.desc = location.desc;
        this.adcode = location.adcode;
        this.country = location.country;
        this.province = location.province;
        this.city = location.city;
        this.district = location.district;
        this.road = location.road;
        this.street = location.street;
        this.number = location.number;
        this.aoiname = location.aoiname;
        this.poiname = location.poiname;
        this.cens = location.cens;
        this.error = location.error;
        this.coordType = location.coordType;
        this.mainCell = location.mainCell;
        this.optimizedAccuracy = location.optimizedAccuracy;
        this.rawData = location.rawData;
        this.serverError = location.serverError;
        this.scenarioConfidence = location.scenarioConfidence;
        this.resubtype = location.resubtype;
        this.isLast = location.isLast;
        this.serverTraceId = location.serverTraceId;
        this.filterOther = location.filterOther;
        this.controlType = location.controlType;
        this.floorName = location.floorName;
        this.floor = location.floor;
        this.semanticsJson = location.semanticsJson;
        this.sdkVersion = location.sdkVersion;
    }

    /**
     * Returns null when jobj is null, when its "version" is not "v10", or when any setter throws.
     * Order matters here. setName runs before setCoordType, whose "gps" rule reads the name.
     * setRetype runs after setSatCount and overwrites the satellite count when its text is
     * numeric. setCens runs after the coordinate setters and, when not empty, replaces latitude,
     * longitude and bearing with its first entry.
     */
    public static NetworkLocation fromJson(JSONObject jobj) {
        try {
            if (jobj == null || !"v10".equals(jobj.optString("version", ""))) {
                return null;
            }
            NetworkLocation loc = new NetworkLocation();
            loc.setName(jobj.optString("mProvider", "network"));
            loc.setSourceType(jobj.optInt("mType", 1));
            loc.setSatCount(jobj.optInt("mSubType", -999));
            loc.setTimeMillis(jobj.optLong("mLocationUtcTime", 0));
            loc.setElapsedRealtime(jobj.optLong("mLocationTickTime", 0));
            loc.setLatitude(jobj.optDouble("mLatitude", 0.0));
            loc.setLongitude(jobj.optDouble("mLongitude", 0.0));
            loc.setAltitude(jobj.optDouble("mAltitude", 0.0));
            // These keys match what toJson and toBaseJson write: accuracy under "mSpeed", speed
            // under "mBearing", bearing under "mAccuracy". setAccuracy still turns anything above
            // 100 into 0.
            loc.setAccuracy((float) jobj.optDouble("mSpeed", 0.0));
            loc.setSpeed((float) jobj.optDouble("mBearing", 0.0));
            loc.setBearing((float) jobj.optDouble("mAccuracy", 0.0));
            loc.setAddress(jobj.optString("mPoiid", ""));
            loc.setLocationType(jobj.optInt("mFloor", 0));
            loc.setAdCode(jobj.optString("mFloorName", ""));
            loc.setProvider(jobj.optString("mSource", ""));
            loc.setErrorCode(jobj.optInt("mDiagnosisType", 0));
            loc.setDescription(jobj.optString("mSemantics", ""));
            loc.setFromCache(jobj.optBoolean("mSpeedKmh", false));
            loc.setGeocoded(jobj.optBoolean("mCoorCanUseInMap", false));
            loc.setCacheType(jobj.optString("mCacheType", ""));
            loc.setRetype(jobj.optString("mRetype", ""));
            loc.setRdesc(jobj.optString("mRdesc", ""));
            loc.setCitycode(jobj.optString("mCitycode", ""));
            loc.setDesc(jobj.optString("mDesc", ""));
            loc.setAdcode(jobj.optString("mAdcode", ""));
            loc.setCountry(jobj.optString("mCountry", ""));
            loc.setProvince(jobj.optString("mProvince", ""));
            loc.setCity(jobj.optString("mCity", ""));
            loc.setDistrict(jobj.optString("mDistrict", ""));
            loc.setRoad(jobj.optString("mRoad", ""));
            loc.setStreet(jobj.optString("mStreet", ""));
            loc.setNumber(jobj.optString("mNumber", ""));
            loc.setAoiname(jobj.optString("mAoiname", ""));
            loc.setPoiname(jobj.optString("mPoiname", ""));
            loc.setCens(jobj.optString("mCens", ""));
            loc.setError(jobj.optBoolean("mIsError", false));
            // mCoord holds the int coordType as text; setCoordType turns it back into 0 for "0" or
            // a "gps" name, 1 for "1", and -1 otherwise.
            loc.setCoordType(jobj.optString("mCoord", ""));
            loc.setMainCell(jobj.optString("mMainCell", ""));
            loc.setOptimizedAccuracy((float) jobj.optDouble("mOptimizedAccuracy", 0.0));
            loc.setServerError(jobj.optInt("mServerError", 0));
            loc.setScenarioConfidence(jobj.optInt("mScenarioConfidence", 0));
            loc.setResubtype(jobj.optString("mResubtype", ""));
            loc.setLast(jobj.optBoolean("mIsLast", false));
            loc.setServerTraceId(jobj.optString("mServerTraceId", ""));
            loc.setFilterOther(jobj.optBoolean("mFilterOther", false));
            loc.setControlType(jobj.optString("mControlType", ""));
            return loc;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A numeric retype also becomes the satellite count: "5" sets satCount to 5, while text such
     * as "" or "abc" leaves it unchanged.
     */
    public void setRetype(String retype) {
        this.retype = retype;
        try {
            setSatCount(Integer.parseInt(retype));
        } catch (Exception e) {
        }
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setServerTraceId(String serverTraceId) {
        this.serverTraceId = serverTraceId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAdcode() {
        return this.adcode;
    }

    public String getAoiname() {
        return this.aoiname;
    }

    public String getCacheType() {
        return this.cacheType;
    }

    public String getCens() {
        return this.cens;
    }

    /**
     * Overrides LocationBase.getCity, which returns null, so a network fix answers with its stored
     * city, which is empty text until set.
     */
    public String getCity() {
        return this.city;
    }

    public String getCitycode() {
        return this.citycode;
    }

    public String getControlType() {
        return this.controlType;
    }

    public int getCoordType() {
        return this.coordType;
    }

    public String getCountry() {
        return this.country;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDistrict() {
        return this.district;
    }

    /**
     * Maps the fix's origin to a code. isLast gives 2 whatever the cache type. Otherwise "new"
     * gives 1, "mem" 3, "file" or "wifioff" 4 and "mini" 5, and any other or null cache type gives
     * 0. Example: isLast true with cacheType "mem" gives 2.
     */
    public int getSourceType2() {
        if (isLast()) {
            return 2;
        }

        if ("new".equals(getCacheType())) {
            return 1;
        }

        if ("mem".equals(getCacheType())) {
            return 3;
        }

        if ("file".equals(getCacheType()) || "wifioff".equals(getCacheType())) {
            return 4;
        }

        if ("mini".equals(getCacheType())) {
            return 5;
        }

        return 0;
    }

    public String getMainCell() {
        return this.mainCell;
    }

    public String getNumber() {
        return this.number;
    }

    public String getPoiname() {
        return this.poiname;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRdesc() {
        return this.rdesc;
    }

    public String getResubtype() {
        return this.resubtype;
    }

    /** The server's result code and type, as the indoor fences read them. */
    public String getResultCode() {
        return getRetype();
    }

    public String getResultType() {
        return getResubtype();
    }

    public String getRetype() {
        return this.retype;
    }

    public String getRoad() {
        return this.road;
    }

    public String getServerTraceId() {
        return this.serverTraceId;
    }

    public String getStreet() {
        return this.street;
    }

    // main cell is "lon,lat,value"
    public NetworkLocation parseMainCell() {
        String cellInfo = getMainCell();
        if (LocationStrings.isEmpty(cellInfo)) {
            return null;
        }
        String[] tmps = cellInfo.split(",");
        // Any split other than exactly three fields, such as "116.3,39.9", gives null; a
        // non-numeric field throws NumberFormatException out of this method.
        if (tmps.length != 3) {
            return null;
        }
        NetworkLocation cellLoc = new NetworkLocation();
        // The name is copied before setCoordType below so that its "gps" rule sees it. The third
        // field goes into bearing, the slot isValid reads as accuracy. For "116.3,39.9,30" the new
        // location gets longitude 116.3, latitude 39.9 and bearing 30.
        cellLoc.setName(getName());
        cellLoc.setLongitudeText(tmps[0]);
        cellLoc.setLatitudeText(tmps[1]);
        cellLoc.setBearing(Float.parseFloat(tmps[2]));
        cellLoc.setCitycode(getCitycode());
        cellLoc.setAdcode(getAdcode());
        cellLoc.setCountry(getCountry());
        cellLoc.setProvince(getProvince());
        cellLoc.setCity(getCity());
        cellLoc.setDistrict(getDistrict());
        cellLoc.setTimeMillis(getTimeMillis());
        cellLoc.setCacheType(getCacheType());
        cellLoc.setCoordType(String.valueOf(getCoordType()));
        // cellLoc's retype is still empty, so only the coordinate test can reject it, for example
        // a latitude of 95 that setLatitude replaced with the unset marker.
        if (!cellLoc.isValid()) {
            return null;
        }
        return cellLoc;
    }

    /**
     * Rounds to six decimals, so 39.12345678 becomes 39.123457. Values outside -90..90, and NaN,
     * fail this test and take the marker path below.
     */
    public void setLatitude(double latitude) {
        if (latitude <= 90.0d && latitude >= -90.0d) {
            this.latitude = Math.round(latitude * 1000000.0d) / 1000000.0d;
            return;
        }
        // out of range: store the unset marker and flag the error
        this.latitude = -9.999999E06;
        this.error = true;
    }

    public void setSpeed(float speed) {
        this.speed = speed * 10.0f / 10.0f;
    }

    public boolean isValid() {
        // Server result types "8", "5" and "6" are never valid, whatever the coordinates; retype
        // must not be null here.
        if (getRetype().equals("8") ||
                getRetype().equals("5") || getRetype().equals("6")) {
            return false;
        }
        double longitude = getLongitude();
        double latitude = getLatitude();
        float accuracy = getBearing();
        // The unset marker lies far below -180 and -90, so a coordinate replaced by it fails the
        // range tests even when bearing is not 0. Bearing here holds the accuracy value taken from
        // cens or the main cell.
        if ((longitude == -9.999999E06 && latitude == -9.999999E06 && ((double) accuracy) == 0.0d)
                || longitude > 180.0 || latitude > 90.0
                || longitude < -180.0 || latitude < -90.0) {
            return false;
        }
        return true;
    }

    /**
     * Same six-decimal rounding and unset marker as setLatitude, over -180..180: 116.4073963
     * becomes 116.407396.
     */
    public void setLongitude(double longitude) {
        if (longitude <= 180.0d && longitude >= -180.0d) {
            this.longitude = Math.round(longitude * 1000000.0d) / 1000000.0d;
            return;
        }
        this.longitude = -9.999999E06;
        this.error = true;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean getFilterOtherFlag() {
        return this.filterOther;
    }

    /**
     * Above 100 the accuracy becomes 0, so 150 stores 0 while 100 and 35.5 keep their value; no
     * lower bound is applied.
     */
    public void setAccuracy(float accuracy) {
        float accuracy2;
        if (accuracy > 100.0f) {
            accuracy2 = 0.0f;
        } else {
            accuracy2 = accuracy * 10.0f / 10.0f;
        }
        this.accuracy = accuracy2;
    }

    public void setFilterOther(boolean filterOther) {
        this.filterOther = filterOther;
    }

    /**
     * Only the exact pair of retype "-1" and resubtype "8" counts as unlocated.
     */
    public boolean isUnlocated() {
        return "-1".equals(this.retype) && "8".equals(this.resubtype);
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isLast() {
        return this.isLast;
    }

    /**
     * Builds on toBaseJson. A failing put is swallowed, so the object returned holds whatever keys
     * were written before it failed.
     */
    public JSONObject toJson() {
        JSONObject json = toBaseJson();
        try {
            json.put("mAltitude", this.altitude);
            json.put("mSpeed", (double) this.accuracy);
            json.put("mBearing", (double) this.speed);
            json.put("mPoiid", this.address);
            json.put("mFloor", this.locationType);
            json.put("mFloorName", this.adCode);
            json.put("mSource", this.provider);
            json.put("mDiagnosisType", this.errorCode);
            json.put("mSemantics", this.description);
            json.put("mSpeedKmh", this.fromCache);
            json.put("mCoorCanUseInMap", this.geocoded);
            json.put("mRetype", this.retype);
            json.put("mRdesc", this.rdesc);
            json.put("mCitycode", this.citycode);
            json.put("mDesc", this.desc);
            json.put("mAdcode", this.adcode);
            json.put("mCountry", this.country);
            json.put("mProvince", this.province);
            json.put("mCity", this.city);
            json.put("mDistrict", this.district);
            json.put("mRoad", this.road);
            json.put("mStreet", this.street);
            json.put("mNumber", this.number);
            json.put("mAoiname", this.aoiname);
            json.put("mPoiname", this.poiname);
            json.put("mCens", this.cens);
            json.put("mIsError", this.error);
            json.put("mCoord", this.coordType);
            json.put("mMainCell", this.mainCell);
            json.put("mOptimizedAccuracy", (double) this.optimizedAccuracy);
            json.put("mServerError", this.serverError);
            json.put("mScenarioConfidence", this.scenarioConfidence);
            json.put("mResubtype", this.resubtype);
            json.put("mIsLast", this.isLast);
            json.put("mServerTraceId", this.serverTraceId);
            json.put("mFilterOther", this.filterOther);
            json.put("mControlType", this.controlType);
        } catch (Exception e) {
        }
        return json;
    }

    public void setOptimizedAccuracy(float optimizedAccuracy) {
        this.optimizedAccuracy = optimizedAccuracy;
    }

    /**
     * Writes the "v10" marker that fromJson insists on, plus the identity, time and position keys;
     * bearing goes under "mAccuracy".
     */
    public JSONObject toBaseJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", "v10");
            json.put("mProvider", this.name);
            json.put("mType", this.sourceType);
            json.put("mSubType", this.satCount);
            json.put("mLocationUtcTime", this.timeMillis);
            json.put("mLocationTickTime", this.elapsedRealtime);
            json.put("mLatitude", this.latitude);
            json.put("mLongitude", this.longitude);
            json.put("mAccuracy", (double) this.bearing);
            json.put("mCacheType", this.cacheType);
        } catch (Exception e) {
        }
        return json;
    }

    public void setScenarioConfidence(int scenarioConfidence) {
        this.scenarioConfidence = scenarioConfidence;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setServerError(int serverError) {
        this.serverError = serverError;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    /** The source type in its text form, as the offline database's fixes give it. */
    public void setSourceType(String sourceType) {
        // Parses the text as an int, so non-numeric text throws NumberFormatException.
        setSourceType(Integer.parseInt(sourceType));
    }

    // cens is a "*"-separated list of "lon,lat,value"; the first non-empty entry is applied
    public void setCens(String cens) {
        if (!LocationStrings.isEmpty(cens)) {
            // split takes a regex, so "*" is escaped. "*116.3,39.9,25" skips the empty first entry
            // and uses "116.3,39.9,25". The third value goes through Integer.parseInt, so "25.5"
            // throws. cens is stored only after parsing succeeds, and empty input leaves the old
            // cens and coordinates as they were.
            for (String cell : cens.split("\\*")) {
                if (!LocationStrings.isEmpty(cell)) {
                    String[] mlatlonAcc = cell.split(",");
                    setLongitude(Double.parseDouble(mlatlonAcc[0]));
                    setLatitude(Double.parseDouble(mlatlonAcc[1]));
                    setBearing((float) Integer.parseInt(mlatlonAcc[2]));
                    break;
                }
            }
            this.cens = cens;
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * Empty text, as LocationStrings.isEmpty judges it, gives -1. Otherwise a fix named "gps"
     * always gets 0, whatever the text. For other names, "0" gives 0, "1" gives 1, and anything
     * else, such as "2" or "-1", gives -1. name must be set and non-null before this runs.
     */
    public void setCoordType(String coordType) {
        int tmpCoordType = -1;
        if (!LocationStrings.isEmpty(coordType)) {
            if (this.name.equals("gps") || coordType.equals("0")) {
                tmpCoordType = 0;
            } else if (coordType.equals("1")) {
                tmpCoordType = 1;
            }
        }
        this.coordType = tmpCoordType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Parses the text and passes it through setLatitude, so the range check and rounding apply;
     * bad text throws NumberFormatException.
     */
    public void setLatitudeText(String latitude) {
        setLatitude(Double.parseDouble(latitude));
    }

    public void setLongitudeText(String longitude) {
        setLongitude(Double.parseDouble(longitude));
    }

    public void setMainCell(String mainCell) {
        this.mainCell = mainCell;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public void setResubtype(String resubtype) {
        this.resubtype = resubtype;
    }

    /** The floor the location server gives indoors: its name and its number. */
    public String floorName = "";
    public int floor;
    /** The server's semantic readings of the place, as a JSON array. */
    public String semanticsJson = "";

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setSemanticsJson(String semanticsJson) {
        this.semanticsJson = semanticsJson;
    }

    /** The SDK version the location was decoded by. */
    public String sdkVersion = "";

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
