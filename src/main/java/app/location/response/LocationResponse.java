/*
 * Turns a location server reply into a NetworkLocation. The constructor reads the HTTP body and,
 * by build type, parses it either as a LocationMessage protobuf handled by buildFromPb or through
 * ApsClient into a Response handled by buildFromResponse. Both builders copy address, coordinate,
 * floor, semantics and park data into a new NetworkLocation and stamp the SDK version. Both can
 * also write park bytes into the static ParkInfoCache.parkInfo, so the latest reply that carries
 * them replaces what earlier replies stored. Parsing failures leave result null rather than
 * throwing.
 */
package app.location.response;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.result.Response;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import app.httpdns.AddressInfo;
import com.google.protobuf.ByteString;
import app.httpdns.FloorInfo;
import app.httpdns.IndoorStatus;
import app.httpdns.LocationDetail;
import app.httpdns.LocationMessage;
import app.httpdns.LocationPoint;
import app.httpdns.SemanticItem;
import d.a.c.o.SdkContext;
import app.header.HeaderConfig;
import app.net.http.HttpResponse;
import logging.Log;
import app.location.NetworkLocation;
import d.a.c.o.util.LocationStrings;
import app.aps.client.ApsClient;
import app.aps.client.ParkInfoCache;

import java.util.List;

public class LocationResponse {

    /**
     * Null until the constructor finishes a parse; it stays null on an empty body, a rejected
     * status or code, or any exception.
     */
    public NetworkLocation result;

    /**
     * 通过response构造NetworkLocation
     */
    public LocationResponse(HttpResponse response) {
        try {
            byte[] bytes = response.readContent(response.content, true);
            if (bytes == null || bytes.length <= 0) {
                Log.warn("LocationResponseV59", "response is null");
                return;
            }

            // WANXIANG 构建类型使用 PB 消息格式
            if (HeaderConfig.getBuildType().equals("WANXIANG")) {
                LocationMessage msg = LocationMessage.parseFrom(bytes);
                result = buildFromPb(msg);
            } else {
                Response v = ApsClient.getInstance().parseResponse(bytes);
                result = buildFromResponse(v);
            }
        } catch (Exception ex) {
            // Every exception from reading or parsing lands here, so callers see only a null
            // result and never an exception.
            Log.errorWithCause("LocationResponseV59", "Failed to parse PB response", ex);
        }
    }

    /**
     * 通过response直接构造NetworkLocation对象
     */
    public static NetworkLocation buildFromResponse(Response httpResponse) {
        NetworkLocation location;
        // Only a status other than SUCCESS yields null, so callers must check for it.
        if (httpResponse == null || httpResponse.getStatus() == Status.SUCCESS) {
            location = new NetworkLocation();
        } else {
            return null;
        }
        if (httpResponse.getHeader() != null) {
            location.setRetype(String.valueOf(httpResponse.getHeader().getRetype()));
        }
        // Runs after the header copy, so it warns both when the header was absent and when its
        // retype rendered empty.
        if (LocationStrings.isEmpty(location.getRetype())) {
            Log.warn("LocationResponseV59",
                    "get retype is null:" + LocationStrings.toLocationString(location));
        }

        if (httpResponse.getHeader() != null) {
            location.setRdesc(String.valueOf(httpResponse.getHeader().getRdesc()));
        }
        // Each detail field is copied only when non-empty, so NetworkLocation keeps its own
        // defaults for the rest.
        if (httpResponse.getDetail() != null) {
            if (!LocationStrings.isEmpty(httpResponse.getDetail().getAdcode())) {
                location.setAdcode(httpResponse.getDetail().getAdcode());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getCitycode())) {
                location.setCitycode(httpResponse.getDetail().getCitycode());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getCountry())) {
                location.setCountry(httpResponse.getDetail().getCountry());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getProvince())) {
                location.setProvince(httpResponse.getDetail().getProvince());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getCity())) {
                location.setCity(httpResponse.getDetail().getCity());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getDistrict())) {
                location.setDistrict(httpResponse.getDetail().getDistrict());
            }

            if (httpResponse.getDetail().getRoad() != null && !LocationStrings
                    .isEmpty(httpResponse.getDetail().getRoad().getName())) {
                location.setRoad(httpResponse.getDetail().getRoad().getName());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getStreet())) {
                location.setStreet(httpResponse.getDetail().getStreet());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getNumber())) {
                location.setNumber(httpResponse.getDetail().getNumber());
            }

            if (!LocationStrings.isEmpty(httpResponse.getDetail().getAoiname())) {
                location.setAoiname(httpResponse.getDetail().getAoiname());
            }

            // Only the first POI's name is used; if that name is empty, no poiname is set even
            // when later POIs have names.
            if (httpResponse.getDetail().getPois() != null && httpResponse.getDetail().getPois().size() > 0 && !LocationStrings.isEmpty(
                    httpResponse.getDetail().getPois().get(0).getName())) {
                location.setPoiname(httpResponse.getDetail().getPois().get(0).getName());
            }
            if (!LocationStrings.isEmpty(httpResponse.getDetail().getDesc())) {
                location.setDesc(httpResponse.getDetail().getDesc());
            }
        }
        if (httpResponse.getCells() != null && httpResponse.getCells().size() > 0) {
            // Accuracy, longitude and latitude come from the first cell, each in its own try so
            // that one failing getter does not lose the others; a failure stores the fixed
            // fallback and sets the error flag.
            try {
                location.setAccuracy((float) httpResponse.getCells().get(0).getAccuracy());
            } catch (Exception ex) {
                location.setAccuracy(3891);
                location.setError(true);
            }

            try {
                location.setLongitude(httpResponse.getCells().get(0).getLongitude());
            } catch (Exception ex) {
                location.setLongitude(-9999999);
                location.setError(true);
            }

            try {
                location.setLatitude(httpResponse.getCells().get(0).getLatitude());
            } catch (Exception ex) {
                location.setLatitude(-9999999);
                location.setError(true);
            }
        }

        // The reply's city code is stored as the floor name.
        if (!LocationStrings.isEmpty(httpResponse.getCityCode())) {
            location.setFloorName(httpResponse.getCityCode());
        }

        if (!LocationStrings.isEmpty(httpResponse.getAddress())) {
            try {
                // Strips every "F" and parses the rest: "3F" gives 3 and "-1F" gives -1, while
                // "B1F" leaves "B1", which fails to parse, is reported, and leaves the floor as it
                // was.
                location.setFloor(Integer.parseInt(httpResponse.getAddress().replace("F", "")));
            } catch (Exception ex) {
                Log.reportException(ex);
            }
        }

        // The static cache is overwritten by each reply that has a raw body and kept otherwise, so
        // it may still hold an older reply's bytes.
        if (httpResponse.getRawBody() != null) {
            // save network park cache
            ParkInfoCache.parkInfo = httpResponse.getRawBody();
        }

        if(!LocationStrings.isEmpty(httpResponse.getNote())){
            location.setMainCell(httpResponse.getNote());
        }

        // parse park info
        byte[] park = httpResponse.getExtraBytes();
        // These bytes go on the location itself as the "parkInfo" extra, separate from the shared
        // cache above.
        if (park != null) {
            location.putExtra("parkInfo", park);
        }

        // 解析语义化数据
        List<Semantics> semanticsList = httpResponse.getSemantics();
        if (semanticsList != null) {
            // A non-null empty list still serializes, giving "[]".
            String semanticsJson = SemanticsJsonUtil.semanticsListToJson(semanticsList);
            if (!LocationStrings.isEmpty(semanticsJson)) {
                location.setSemanticsJson(semanticsJson);
            }
        }

        // These fields are always written, whatever the detail and cell data held.
        location.setCoordType(httpResponse.isSuccess() ? "0" : "1");

        location.setServerError(httpResponse.hasError() ? 1 : 0);
        location.setErrorCode(httpResponse.getErrorCode());
        location.setResubtype(httpResponse.getResultType() + "");

        if(httpResponse.getAdCode()!=null) {
            location.setControlType(httpResponse.getAdCode());
        }

        location.setSdkVersion(SdkContext.getConfig().getSdkVersion());

        return location;
    }

    /**
     * Null when the constructor's parse failed; see result.
     */
    public NetworkLocation getResult() {
        return result;
    }

    /**
     * 通过PB消息构造NetworkLocation对象
     */
    public static NetworkLocation buildFromPb(LocationMessage locationMessage) {
        // Only code 1 is accepted; any other code is logged and yields null.
        if (locationMessage.getCode() != 1) {
            Log.error("LocationResponseV59",
                    "Failed to code" + locationMessage.getCode());
            return null;
        }

        NetworkLocation networkLocation = new NetworkLocation();
        AddressInfo addressInfo = locationMessage.getAddressInfo();
        if (addressInfo != null) {
            networkLocation.setRetype(String.valueOf(addressInfo.getRetype()));

            networkLocation
                    .setRdesc(String.valueOf(addressInfo.getRdesc()));
            networkLocation.setResubtype(String.valueOf(addressInfo.getResubtype()));
            networkLocation.setCoordType(addressInfo.getCoordType() + "");
            // Overwritten later by the detail message's adcode whenever detail is present.
            networkLocation.setAdcode(addressInfo.getAdcode());

            ByteString parkInfo = addressInfo.getParkInfo();
            // Non-empty park bytes from the address part replace the shared ParkInfoCache
            // contents; empty ones leave the cache as it was.
            if (parkInfo != null && parkInfo.size() != 0) {
                ParkInfoCache.parkInfo = parkInfo
                        .toByteArray();
            }

            if (!LocationStrings.isEmpty(addressInfo.getMainCell())) {
                networkLocation.setMainCell(addressInfo.getMainCell());
            }
        }

        // Only the first location point is read; any further points are ignored.
        if (locationMessage.getLocationCount() > 0) {
            LocationPoint point0 = locationMessage.getLocation(0);
            try {
                // Coordinates arrive scaled by a million, so 116397428 becomes 116.397428.
                networkLocation.setLongitude(point0.getLongitude() / 1e6);
                networkLocation.setLatitude(point0.getLatitude() / 1e6);
                // 记录定位结果
                networkLocation.setAccuracy((float) point0.getAccuracy());
                // Divides by 100 and then by 3.6, the km/h-to-m/s factor: 3600 becomes 36 and then
                // 10.
                networkLocation.setSpeed(point0.getSpeed() / 100f / 3.6f);
                networkLocation.setBearing((float) point0.getBearing());
                networkLocation.setAltitude(point0.getAltitude());
            } catch (Exception ex) {
                Log.warnWithCause("LocationResponseV59",
                        "Parse location error", ex);
                networkLocation.setAccuracy(3891);
                networkLocation.setError(true);
            }
        }

        LocationDetail detail = locationMessage.getDetail();
        if (detail != null) {
            // Unlike buildFromResponse, detail fields are copied without empty checks, so an empty
            // string overwrites any earlier value, including the address adcode.
            networkLocation.setAdcode(detail.getAdcode());
            networkLocation.setCitycode(detail.getCitycode());
            networkLocation.setCountry(detail.getCountry());
            networkLocation.setProvince(detail.getProvince());
            networkLocation.setCity(detail.getCity());
            networkLocation.setDistrict(detail.getDistrict());
            networkLocation.setRoad(detail.getRoad());
            networkLocation.setStreet(detail.getStreet());
            networkLocation.setNumber(detail.getNumber());
            networkLocation.setAoiname(detail.getAoiname());
            networkLocation.setDesc(detail.getDesc());
            if(detail.getPoiCount() > 0) {
                networkLocation.setPoiname(detail.getPoi(0).getName());
            }
        }

        FloorInfo floorInfo = locationMessage.getFloorInfo();
        if (floorInfo != null) {
            if (!LocationStrings.isEmpty(floorInfo.getFloorName())) {
                networkLocation.setFloorName(floorInfo.getFloorName());
            }
            if (!LocationStrings.isEmpty(floorInfo.getFloor())) {
                try {
                    // Uses the same "F"-stripping parse as buildFromResponse, but only
                    // NumberFormatException is caught, so "B1F" is logged at debug level and the
                    // floor is left as it was.
                    networkLocation.setFloor(Integer.parseInt(floorInfo.getFloor().replace("F", "")));
                } catch (NumberFormatException ex) {
                    Log.debug("LocationResponseV59", "Invalid floor: " + ex);
                }
            }
        }

        IndoorStatus indoorStatus = locationMessage.getIndoorStatus();
        if (indoorStatus != null) {
            // Overrides the coordType set from addressInfo: "0" when indoor and "1" otherwise.
            networkLocation.setCoordType(indoorStatus.isIndoor() ? "0" : "1");

            if (!LocationStrings.isEmpty(indoorStatus.getControlType())) {
                networkLocation.setControlType(indoorStatus.getControlType());
            }
        }

        List<SemanticItem> itemList = locationMessage.getSemanticItems();
        // Empty lists are skipped here, so this path stores no "[]".
        if (itemList != null && !itemList.isEmpty()) {
            String semanticsJson = LocationJsonUtil.semanticItemListToJson(itemList);
            if (!LocationStrings.isEmpty(semanticsJson)) {
                networkLocation.setSemanticsJson(semanticsJson);
            }
        }

        // Message-level park bytes go on the location as an extra, while the address-level bytes
        // above went to the shared cache.
        ByteString park = locationMessage.getParkInfo();
        if (park != null && park.size() != 0) {
            networkLocation.putExtra("parkInfo", locationMessage.getParkInfo().toByteArray());
        }

        networkLocation.setSdkVersion(SdkContext.getConfig().getSdkVersion());
        // This path always reports no server error, since bad codes have already returned null.
        networkLocation.setServerError(0);
        return networkLocation;
    }
}
