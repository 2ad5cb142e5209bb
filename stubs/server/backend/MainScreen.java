// Part of the backend stand-in (see BackendServer): what the main screen reads after login
// (vehicles of the user and the current one, menus, notices and style; the rest in MainContent).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class MainScreen {

    public final BackendServer server;
    public final JSONObject data;

    public MainScreen(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    public void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/fapp/buzz/usermgr/getBackgroundRunTime.json", req -> {
            server.accounts.user(req);
            return field("runTime", data.getString("backgroundRunTime"));
        });
        routes.put("/pub/common/getStyle.json", req -> field("DATA", data.getString("style")));
        routes.put("/bs/advice/qryBulletin.json", req -> {
            server.accounts.user(req);
            return field("LIST", BackendServer.b64(data.getJSONArray("bulletins").toJSONString()));
        });
        routes.put("/fapp/buzz/menumgr/appmenu.json", req -> {
            server.accounts.user(req);
            // a page of this server (requrl "/...") is handed out at the address the app reached it by
            JSONObject r = field("MORE_LIST", BackendServer.b64(data.getJSONArray("moreMenu").toJSONString()
                    .replace("\"requrl\":\"/", "\"requrl\":\"" + req.base + "/")));
            r.put("HOME_LIST", BackendServer.b64(data.getJSONArray("homeMenu").toJSONString()));
            return r;
        });
        routes.put("/fapp/buzz/vehmgr/getVehList.json", this::vehicleList);
        routes.put("/fapp/buzz/vehmgr/setCurVeh.json", this::setCurrent);
        routes.put("/fapp/buzz/vehmgr/getCurVeh.json", this::current);
    }

    public static JSONObject field(String name, Object value) {
        JSONObject r = new JSONObject();
        r.put(name, value);
        return r;
    }

    /** The user's bound vehicles; STATE 1 marks the current one. */
    public JSONObject vehicleList(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONArray list = new JSONArray();
        for (int i = 0; i < user.vehicles.size(); i++) {
            JSONObject v = (JSONObject) user.vehicles.getJSONObject(i).clone();
            v.put("STATE", v.getString("BINDID").equals(user.currentBindId) ? 1 : 0);
            list.add(v);
        }
        return field("LIST", list);
    }

    public static JSONObject bound(Accounts.User user, String bindId) {
        for (int i = 0; i < user.vehicles.size(); i++) {
            if (user.vehicles.getJSONObject(i).getString("BINDID").equals(bindId)) {
                return user.vehicles.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject setCurrent(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        return makeCurrent(user, bound(user, req.get("bindid")));
    }

    public static JSONObject makeCurrent(Accounts.User user, JSONObject v) throws Refused {
        if (v == null) {
            throw new Refused("未绑定该车辆");
        }
        user.currentBindId = v.getString("BINDID");
        JSONObject r = new JSONObject();
        r.put("BINDID", v.getString("BINDID"));
        r.put("OWNER", v.getString("OWNER"));
        r.put("NEXUS", v.getString("NEXUS"));
        r.put("NUM", v.getString("NUM"));
        return r;
    }

    /** The current vehicle; an empty NUM when none is chosen. */
    public JSONObject current(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONObject v = bound(user, user.currentBindId);
        JSONObject r = new JSONObject();
        r.put("NUM", v == null ? "" : v.getString("NUM"));
        r.put("NEXUS", v == null ? "" : v.getString("NEXUS"));
        r.put("OWNER", v == null ? "" : v.getString("OWNER"));
        r.put("bindid", v == null ? "" : v.getString("BINDID"));
        return r;
    }
}
