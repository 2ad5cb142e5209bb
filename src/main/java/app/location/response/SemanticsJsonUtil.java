/*
 * Serializes the protocol's Semantics objects into a JSON array string with the same key layout
 * LocationJsonUtil writes for PB semantic items, so both reply formats produce matching
 * semanticsJson. semanticsListToJson walks the list and semanticsToJson builds one object. Four
 * helpers build its poi, building, block and area parts, each returning null for a null part or a
 * failed put.
 */
package app.location.response;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将 Semantics 及小叶子数据序列化为 JSON 字符串。
 */
public class SemanticsJsonUtil {

    /**
     * 将语义化列表转为 JSON 字符串
     */
    public static String semanticsListToJson(List<Semantics> list) {
        // Null input, or a list holding only null entries, gives "[]" and never null.
        JSONArray arr = new JSONArray();
        if (list != null) {
            for (Semantics s : list) {
                if (s != null) {
                    // Null entries are dropped, so output positions can differ from list indexes.
                    arr.put(semanticsToJson(s));
                }
            }
        }
        return arr.toString();
    }

    /**
     * 单个语义化对象转为 JSONObject（含小叶子）
     */
    public static JSONObject semanticsToJson(Semantics s) {
        JSONObject obj = new JSONObject();
        // A JSONException keeps the keys put so far, and the object is still returned.
        try {
            obj.put("lon", s.getLon());
            obj.put("lat", s.getLat());
            obj.put("confidence", s.getConfidence());
            obj.put("scenes", s.getScenes());
            // A null part makes org.json's put remove the key, so absent parts are missing from
            // the output rather than written as null.
            obj.put("poi", poiToJson(s.getPoi()));
            obj.put("building", buildingToJson(s.getBuilding()));
            obj.put("block", blockToJson(s.getBlock()));
            obj.put("area", areaToJson(s.getArea()));
            obj.put("scode", s.getScode());
        } catch (JSONException ignored) {
        }
        return obj;
    }

    public static JSONObject poiToJson(Semantics.Poi poi) {
        if (poi == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("floor", poi.getFloor());
            o.put("id", poi.getId());
            o.put("name", poi.getName());
            o.put("lon", poi.getLon());
            o.put("lat", poi.getLat());
            o.put("categoryIds", poi.getCategoryIds());
            o.put("extConfidence", poi.getExtConfidence());
        } catch (JSONException ignored) {
            // A failed put discards the whole partial part object, unlike the outer builder, which
            // keeps what it has.
            return null;
        }
        return o;
    }

    /**
     * Building writes a "floor" key like poi does; the block and area builders below do not.
     */
    public static JSONObject buildingToJson(Semantics.Building building) {
        if (building == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("floor", building.getFloor());
            o.put("id", building.getId());
            o.put("name", building.getName());
            o.put("lon", building.getLon());
            o.put("lat", building.getLat());
            o.put("categoryIds", building.getCategoryIds());
            o.put("extConfidence", building.getExtConfidence());
        } catch (JSONException ignored) {
            return null;
        }
        return o;
    }

    /**
     * Writes the same key set as areaToJson, so block and area objects look alike in the output.
     */
    public static JSONObject blockToJson(Semantics.Block block) {
        if (block == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", block.getId());
            o.put("name", block.getName());
            o.put("lon", block.getLon());
            o.put("lat", block.getLat());
            o.put("categoryIds", block.getCategoryIds());
            o.put("extConfidence", block.getExtConfidence());
        } catch (JSONException ignored) {
            return null;
        }
        return o;
    }

    /**
     * Area is the last nested part written before "scode" in semanticsToJson.
     */
    public static JSONObject areaToJson(Semantics.Area area) {
        if (area == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", area.getId());
            o.put("name", area.getName());
            o.put("lon", area.getLon());
            o.put("lat", area.getLat());
            o.put("categoryIds", area.getCategoryIds());
            o.put("extConfidence", area.getExtConfidence());
        } catch (JSONException ignored) {
            return null;
        }
        return o;
    }
}
