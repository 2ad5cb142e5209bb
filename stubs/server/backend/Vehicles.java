// Part of the backend stand-in (see BackendServer): the vehicles the traffic police know (plate type,
// plate, last six of the identification number, owner and the owner's phone, "vehicleRecords" in
// backend-data.json) and the plate types ("numStyles"); binding one of them to the user with an SMS
// code, unbinding, and the older vehicle check and query (getVeh.json, qryVeh.json) behind a captcha,
// whose token then lists that plate's violations (Violations).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer.NoSession;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;

import static backend.MainScreen.field;

public class Vehicles {

    public final BackendServer server;
    public final JSONObject data;
    /** Vehicle queries (qryVeh.json): token -> plate. */
    public final Map<String, String> queried = new ConcurrentHashMap<>();
    public final AtomicLong lastBindId = new AtomicLong(200000);
    public final String secret;

    public Vehicles(BackendServer server) {
        this.server = server;
        this.data = server.data;
        secret = server.accounts.hex(16);
    }

    public void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/fapp/buzz/vioqrymgr/getNumStyle.json", req -> field("NUMSTYLELIST", BackendServer.b64(data.getJSONArray("numStyles").toJSONString())));
        routes.put("/fapp/buzz/vehmgr/sendsms.json", this::sendBindCode);
        routes.put("/fapp/buzz/vehmgr/bindVeh.json", this::bind);
        routes.put("/fapp/buzz/vehmgr/unbindVeh.json", this::unbind);
        routes.put("/fapp/buzz/vioqrymgr/getVeh.json", this::check);
        routes.put("/fapp/buzz/vioqrymgr/qryVeh.json", this::query);
    }

    /** The known vehicle of this type, plate and identification-number tail, or a refusal. */
    public JSONObject record(String style, String plate, String key) throws Refused {
        JSONArray all = data.getJSONArray("vehicleRecords");
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("NUMSTYLEID").equals(style) && r.getString("NUM").equalsIgnoreCase(plate) && r.getString("VINTAIL").equalsIgnoreCase(key)) {
                return r;
            }
        }
        throw new Refused("车辆信息不存在或车辆识别代号不符");
    }

    /** The plate the binding screen sends, Base64 of GBK (in a query a '+' arrives as a space). */
    public static String plate(Req req) {
        return new String(Base64.getDecoder().decode(req.get("vehNum").replace(' ', '+')), BackendServer.GBK);
    }

    /** The vehicle to bind: known, and not bound to this user yet. */
    public JSONObject toBind(Accounts.User user, Req req) throws Refused {
        JSONObject r = record(req.get("vehStyle"), plate(req), req.get("vehNumKey"));
        for (int i = 0; i < user.vehicles.size(); i++) {
            if (user.vehicles.getJSONObject(i).getString("NUM").equals(r.getString("NUM"))) {
                throw new Refused("该车辆已绑定");
            }
        }
        return r;
    }

    /** The SMS step of binding a vehicle. */
    public static String bindType(JSONObject r) {
        return "bind|" + r.getString("NUMSTYLEID") + "|" + r.getString("NUM");
    }

    /** Behind the captcha (imgTt2, imgCode): an SMS code for binding the vehicle, to phoneno. */
    public JSONObject sendBindCode(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        server.accounts.checkCaptcha(req.get("imgTt2"), req.get("imgCode"));
        return server.mainContent.sendCode(user, req.get("phoneno"), bindType(toBind(user, req)));
    }

    /** With the code last sent for this vehicle (chkCode): the user's own if the owner's phone is the user's. */
    public JSONObject bind(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONObject r = toBind(user, req);
        String type = bindType(r);
        server.accounts.checkSmsCode(server.mainContent.sentTo.getOrDefault(user.phone + "|" + type, ""), type, req.get("chkCode"));
        boolean own = r.getString("PHONE").equals(user.phone);
        JSONObject v = new JSONObject(true);
        v.put("BINDID", "B" + lastBindId.incrementAndGet());
        v.put("NUM", r.getString("NUM"));
        v.put("NUMSTYLEID", r.getString("NUMSTYLEID"));
        v.put("NUMSTYLE", MainContent.find(data.getJSONArray("numStyles"), "NSCODE", r.getString("NUMSTYLEID")).getString("NSNAME"));
        v.put("NEXUS", own ? "1" : "2");
        v.put("OWNER", r.getString("OWNER"));
        v.put("ISSENDSMS", own ? "1" : "0");
        v.put("BINDTIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        synchronized (user.vehicles) {
            user.vehicles.add(v);
        }
        return new JSONObject();
    }

    public JSONObject unbind(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONObject v = MainScreen.bound(user, req.get("bindid"));
        if (v == null) {
            throw new Refused("未绑定该车辆");
        }
        synchronized (user.vehicles) {
            user.vehicles.remove(v);
        }
        if (v.getString("BINDID").equals(user.currentBindId)) {
            user.currentBindId = "";
        }
        return new JSONObject();
    }

    /** The user whose binding this is, for a request without a session; else NoSession. */
    public Accounts.User holder(String bindId) throws NoSession {
        for (Accounts.User user : server.accounts.users.values()) {
            if (MainScreen.bound(user, bindId) != null) {
                return user;
            }
        }
        throw new NoSession();
    }

    /** The vehicle's figure, which a later query must bring back. */
    public String figure(JSONObject r) throws Exception {
        return Accounts.md5(r.getString("NUMSTYLEID") + r.getString("NUM") + r.getString("VINTAIL") + secret).substring(0, 8);
    }

    /** The plate as the older screens send it: URL-encoded twice. */
    public static String urlPlate(Req req) throws Exception {
        return URLDecoder.decode(req.get("vehNum"), "UTF-8");
    }

    /** Adding a vehicle to the device's list: the captcha (tt2, chkCode) and a known vehicle give its FIGURE. */
    public JSONObject check(Req req) throws Exception {
        server.accounts.checkCaptcha(req.get("tt2"), req.get("chkCode"));
        return field("FIGURE", figure(record(req.get("vehStyle"), urlPlate(req), req.get("vehNumKey"))));
    }

    /**
     * A vehicle's violations without an account: signed by the app (SignUtil.signVehicle, the key of
     * loginNo M001), behind the captcha (chkTk2, chkCode), with the figure the check gave. TT2 then
     * lists the plate's violations.
     */
    public JSONObject query(Req req) throws Exception {
        String plate = urlPlate(req);
        String signed = "vehStyle=" + req.get("vehStyle") + "&vehNum=" + plate + "&vehNumKey=" + req.get("vehNumKey")
                + "&loginNo=" + req.get("loginNo") + "&md5Key=" + Violations.CASTNO_KEY;
        String mac = Base64.getEncoder().encodeToString(Accounts.hexOf(MessageDigest.getInstance("MD5")
                .digest(signed.getBytes(BackendServer.GBK))).toLowerCase().getBytes("UTF-8"));
        if (!mac.equals(req.get("macValue").replace(' ', '+'))) {
            throw new Refused("请求校验失败");
        }
        server.accounts.checkCaptcha(req.get("chkTk2"), req.get("chkCode"));
        JSONObject r = record(req.get("vehStyle"), plate, req.get("vehNumKey"));
        if (!figure(r).equals(req.get("figure"))) {
            throw new Refused("车辆信息已变更,请重新添加车辆");
        }
        String token = server.accounts.hex(16);
        queried.put(token, r.getString("NUM"));
        return field("TT2", token);
    }
}
