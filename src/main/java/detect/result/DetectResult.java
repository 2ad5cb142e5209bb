/*
 * Plain holder for a detection outcome. toJson copies its four public fields into a JSONObject,
 * using keys that match the field names.
 */
package detect.result;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectResult {
    public int code;
    public int confidence;
    public int discernType;
    public String msg = "";

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, so any keys put before the failure stay and that object is
        // still returned.
        try {
            json.put("code", this.code);
            json.put("confidence", this.confidence);
            json.put("discernType", this.discernType);
            json.put("msg", this.msg);
        } catch (JSONException e) {
        }
        return json;
    }
}
