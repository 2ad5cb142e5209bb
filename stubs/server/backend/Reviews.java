// Part of the backend stand-in (see BackendServer): review (correction) requests for violations. It
// lists a bound own vehicle's unhandled violations with their review state, takes a request for
// them (a reason, the applicant's ID tail, the SMS code of codemgr/sendVerifyCode.json's buzzType 4
// and a captcha), and keeps each request with its state: in audit, passed or failed. The decision is
// a traffic officer's work: decide() stands for it. Requests a real backend would already hold are
// in backend-data.json ("reviews").
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class Reviews {

    /** Review states, as FHOPR and OPRSTATUS give them; a violation without a request is NONE. */
    public static final int NONE = -1;
    public static final int AUDIT = 0;
    public static final int PASSED = 1;
    public static final int FAILED = 2;
    /** The app's status tabs (dataStyle): 0 in audit, 1 failed, 2 passed. */
    public static final List<Integer> BY_TAB = Arrays.asList(AUDIT, FAILED, PASSED);

    public static class Request {
        public String billNo;
        public String phone;
        public String plate;
        public List<String> ids;
        public String reason;
        public String idNum;
        public String applicantPhone;
        public String submitted;
        public int state = AUDIT;
        public String info = "";
        public String decided = "";
    }

    public final BackendServer server;
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public Reviews(BackendServer server) {
        this.server = server;
        JSONArray seeded = server.data.getJSONArray("reviews");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject s = seeded.getJSONObject(i);
            Request r = new Request();
            r.billNo = s.getString("billNo");
            r.phone = s.getString("phone");
            r.plate = s.getString("plate");
            r.ids = s.getJSONArray("vioIds").toJavaList(String.class);
            r.reason = s.getString("reason");
            r.submitted = s.getString("submitted");
            r.state = s.getIntValue("state");
            r.info = s.getString("info");
            r.decided = s.getString("decided");
            requests.add(r);
        }
    }

    public void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/fapp/buzz/fhqrymgr/getVehVio.json", this::list);
        routes.put("/fapp/buzz/fhoprmgr/qrySubInfo.json", this::status);
        routes.put("/fapp/buzz/fhoprmgr/oprsub.json", this::submit);
    }

    /** The latest request for a violation, or null. */
    public Request latest(String id) {
        Request latest = null;
        for (Request r : requests) {
            latest = r.ids.contains(id) ? r : latest;
        }
        return latest;
    }

    public int state(String id) {
        Request r = latest(id);
        return r == null ? NONE : r.state;
    }

    /** The user's own bound vehicle of the bindid; another person's can't be reviewed. */
    public JSONObject vehicle(Accounts.User user, String bindId) throws Refused {
        JSONObject veh = MainScreen.bound(user, bindId);
        if (veh == null) {
            throw new Refused("未绑定该车辆");
        }
        if ("2".equals(veh.getString("NEXUS"))) {
            throw new Refused("他人车辆不能进行违法复核");
        }
        return veh;
    }

    public static int pageIndex(Req req) {
        return req.params.containsKey("pageIndex") ? Math.max(1, Integer.parseInt(req.get("pageIndex"))) : 1;
    }

    /** The vehicle's unhandled violations, each with its review state (SUBOPR). */
    public JSONObject list(Req req) throws Exception {
        JSONObject veh = vehicle(server.accounts.user(req), req.get("bindid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : server.violations.ofPlate(veh.getString("NUM"), "unhandled")) {
            JSONObject row = server.violations.item(v);
            row.put("CASTNO", v.getString("decisionNo"));
            row.put("VEHNUM", v.getString("plate"));
            row.put("SUBOPR", state(v.getString("id")));
            rows.add(row);
        }
        return Violations.page(rows, pageIndex(req));
    }

    /** The vehicle's requested violations in the tab's state (dataStyle), with the count of each state. */
    public JSONObject status(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        String plate = vehicle(user, req.get("bindid")).getString("NUM");
        int wanted = BY_TAB.get(Integer.parseInt(req.get("dataStyle")));
        int[] counts = new int[3];
        List<JSONObject> rows = new ArrayList<>();
        for (Request r : requests) {
            if (!r.plate.equals(plate) || !r.phone.equals(user.phone)) {
                continue;
            }
            for (String id : r.ids) {
                if (latest(id) != r) {
                    continue;
                }
                counts[r.state]++;
                if (r.state == wanted) {
                    rows.add(row(server.violations.find(id), r));
                }
            }
        }
        rows.sort((a, b) -> b.getString("VIOTIME").compareTo(a.getString("VIOTIME")));
        JSONObject page = Violations.page(rows, pageIndex(req));
        // the status tab clears its rows on an empty array
        JSONObject result = MainScreen.field("LIST", page.getString("VIOLIST").isEmpty() ? BackendServer.b64("[]") : page.getString("VIOLIST"));
        result.put("PAGECOUNT", page.getIntValue("PAGECOUNT"));
        result.put("RECORDCOUNT", rows.size());
        result.put("SUCCNT", counts[PASSED]);
        result.put("AUDCNT", counts[AUDIT]);
        result.put("FAILCNT", counts[FAILED]);
        return result;
    }

    public static JSONObject row(JSONObject v, Request r) {
        JSONObject row = new JSONObject(true);
        row.put("VIOID", v.getString("id"));
        row.put("VIONO", v.getString("id"));
        row.put("VIODATE", v.getString("time").substring(0, 8));
        row.put("VIOTIME", v.getString("time"));
        row.put("VIOADDRESS", v.getString("place"));
        row.put("NUM", r.plate);
        row.put("BILLNO", r.billNo);
        row.put("REASON", r.reason);
        row.put("FDATE", r.submitted.substring(0, 8));
        row.put("FTIME", r.submitted.substring(8));
        row.put("OPRSTATUS", r.state);
        row.put("OPRINFO", info(r));
        row.put("OPRRESPDATE", r.decided);
        return row;
    }

    /** A violation's review state for its detail (subqrymgr/qryVioByID.json). */
    public void addTo(JSONObject detail, String id) {
        Request r = latest(id);
        detail.put("FHOPR", String.valueOf(r == null ? NONE : r.state));
        detail.put("FHOPRDATE", r == null ? "" : r.submitted);
        detail.put("FHOPRINFO", r == null ? "" : info(r));
    }

    public static String info(Request r) {
        return r.state == AUDIT ? "已提交复核申请,等待审核" : r.info;
    }

    /**
     * A request for the violations vioIDS, behind a captcha (imgTt2, imgCode): each unhandled, of the
     * user's own vehicle and never requested before; the code sent to the applicant's phone for that
     * vehicle (buzzType 4) with its codemac.
     */
    public synchronized JSONObject submit(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        server.accounts.checkCaptcha(req.get("imgTt2"), req.get("imgCode"));
        if (req.get("reason").isEmpty()) {
            throw new Refused("请选择复核原因");
        }
        if (!req.get("idnum").matches("\\d{5}[0-9Xx]")) {
            throw new Refused("请输入身份证号码后六位");
        }
        List<String> ids = Arrays.asList(req.get("vioIDS").split("\\|"));
        String plate = null;
        for (String id : ids) {
            JSONObject v = server.violations.find(id);
            if (v == null || plate != null && !plate.equals(v.getString("plate")) || !"unhandled".equals(v.getString("state"))) {
                throw new Refused("违法记录" + id + "不能申请复核");
            }
            if (latest(id) != null) {
                throw new Refused("违法记录" + id + "已申请复核");
            }
            plate = v.getString("plate");
        }
        JSONObject veh = null;
        for (int i = 0; i < user.vehicles.size(); i++) {
            veh = plate.equals(user.vehicles.getJSONObject(i).getString("NUM")) ? user.vehicles.getJSONObject(i) : veh;
        }
        String type = "4|" + vehicle(user, veh == null ? "" : veh.getString("BINDID")).getString("BINDID");
        String phone = server.mainContent.sentTo.getOrDefault(user.phone + "|" + type, "");
        if (!Accounts.md5(phone + type + req.get("phonemsg") + Accounts.MAC_SALT).equals(req.get("codemac"))) {
            throw new Refused("短信验证码错误或已过期");
        }
        server.accounts.checkSmsCode(phone, type, req.get("phonemsg"));
        Request r = new Request();
        r.submitted = Violations.now();
        r.billNo = "FH" + r.submitted.substring(0, 8) + String.format("%06d", server.violations.sequence.incrementAndGet());
        r.phone = user.phone;
        r.plate = plate;
        r.ids = ids;
        r.reason = req.get("reason");
        r.idNum = req.get("idnum");
        r.applicantPhone = phone;
        requests.add(r);
        JSONObject result = MainScreen.field("BILLNO", r.billNo);
        result.put("BILLDATE", r.submitted.substring(0, 8));
        return result;
    }

    public Request request(String billNo) {
        for (Request r : requests) {
            if (r.billNo.equals(billNo)) {
                return r;
            }
        }
        return null;
    }

    /** The officer's decision on a request in audit: PASSED or FAILED, with the reply shown to the user. */
    public synchronized void decide(String billNo, int state, String info) {
        Request r = request(billNo);
        r.state = state;
        r.info = info;
        r.decided = Violations.now();
    }
}
