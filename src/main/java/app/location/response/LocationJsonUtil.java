/*
 * Turns semantic items from the PB location message into a JSON array string, with one object per
 * item and nested objects for its poi, building, block and area. semanticItemListToJson walks the
 * list and semanticItemToJson builds each item. The four helpers build the nested parts and return
 * null when their input is null or a put fails. No state is kept between calls.
 */
package app.location.response;

import app.httpdns.AreaInfo;
import app.httpdns.PoiInfo;
import app.httpdns.SemanticItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对语义化对象小叶子数据的 JSON 序列化工具类。
 */
public class LocationJsonUtil {

    /**
     * SemanticItem 列表 -> JSON 数组字符串
     */
    public static String semanticItemListToJson(List<SemanticItem> list) {
        // A null list, or one holding only null items, gives "[]" and never null.
        JSONArray arr = new JSONArray();
        if (list != null) {
            for (SemanticItem item : list) {
                if (item != null) {
                    // Null items are skipped, so array positions need not match list indexes.
                    arr.put(semanticItemToJson(item));
                }
            }
        }
        return arr.toString();
    }

    /**
     * SemanticItem -> JSON 对象
     */
    public static JSONObject semanticItemToJson(SemanticItem item) {
        JSONObject obj = new JSONObject();
        // A JSONException leaves the object holding only the keys put before the failing one, and
        // it is still returned, never null.
        try {
            obj.put("lon", item.getLon());
            obj.put("lat", item.getLat());
            obj.put("confidence", item.getConfidence());
            obj.put("scenes", item.getScenes());
            // The helpers return null for a missing part, and org.json's put with a null value
            // removes the key, so a missing poi, building, block or area is absent from the output
            // rather than written as null.
            obj.put("poi", poiInfoToJson(item.getPoi()));
            obj.put("building", poiRecordToJson(item.getBuilding()));
            obj.put("block", areaInfoToJson(item.getBlock()));
            obj.put("area", areaRecordToJson(item.getArea()));
            obj.put("scode", item.getScode());
        } catch (JSONException e) {
            // ignore
        }
        return obj;
    }

    public static JSONObject poiInfoToJson(PoiInfo info) {
        if (info == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("floor", info.getFloor());
            o.put("id", info.getId());
            o.put("name", info.getName());
            o.put("lon", info.getLon());
            o.put("lat", info.getLat());
            o.put("categoryIds", info.getCategoryIds());
            o.put("extConfidence", info.getExtConfidence());
        } catch (JSONException e) {
            // Unlike the item builder, a failed put here discards the whole partial object.
            return null;
        }
        return o;
    }

    /**
     * Writes the same keys as poiInfoToJson except "floor".
     */
    public static JSONObject areaInfoToJson(AreaInfo info) {
        if (info == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", info.getId());
            o.put("name", info.getName());
            o.put("lon", info.getLon());
            o.put("lat", info.getLat());
            o.put("categoryIds", info.getCategoryIds());
            o.put("extConfidence", info.getExtConfidence());
        } catch (JSONException e) {
            return null;
        }
        return o;
    }

    /**
     * Used for the building part; writes the same seven keys as poiInfoToJson, floor included.
     */
    public static JSONObject poiRecordToJson(PoiInfo record) {
        if (record == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("floor", record.getFloor());
            o.put("id", record.getId());
            o.put("name", record.getName());
            o.put("lon", record.getLon());
            o.put("lat", record.getLat());
            o.put("categoryIds", record.getCategoryIds());
            o.put("extConfidence", record.getExtConfidence());
        } catch (JSONException e) {
            return null;
        }
        return o;
    }

    /**
     * Used for the area part; writes the same six keys as areaInfoToJson, with no floor.
     */
    public static JSONObject areaRecordToJson(AreaInfo record) {
        if (record == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", record.getId());
            o.put("name", record.getName());
            o.put("lon", record.getLon());
            o.put("lat", record.getLat());
            o.put("categoryIds", record.getCategoryIds());
            o.put("extConfidence", record.getExtConfidence());
        } catch (JSONException e) {
            return null;
        }
        return o;
    }
}
