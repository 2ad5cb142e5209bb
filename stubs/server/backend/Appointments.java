// Part of the backend stand-in (see BackendServer): online appointments for violations. It lists a
// bound vehicle's violations that can be booked online, checks them, takes the uploaded photos of
// the documents (kept in memory and served back at their FILEURL), books them for a person or a
// company (with the manager's SMS code), and keeps each booking with its files and its review state:
// pending, approved (its violations are then handled), rejected, or to re-upload. The review itself
// is a traffic officer's work: review() stands for it. Bookings a real backend would already hold
// are in backend-data.json ("appointments").
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import backend.BackendServer.Refused;
import backend.BackendServer.Req;

import static backend.MainScreen.field;

public class Appointments {

    public static final int MAX_VIOLATIONS = 10;
    public static final String COMPANY = "1";
    public static final String PERSON = "2";
    public static final String PENDING = "pending";
    public static final String APPROVED = "approved";
    public static final String REJECTED = "rejected";
    public static final String REUPLOAD = "reupload";
    public static final String CREDIT_CODE = "[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}";

    /** One uploaded photo: whose, for which violations, of which document (fileStyle 1-7). */
    public static class Upload {
        public String id;
        public String phone;
        public List<String> ids;
        public String style;
        public byte[] bytes;
    }

    public static class Booking {
        public String billNo;
        public String phone;
        public String plate;
        /** COMPANY or PERSON. */
        public String kind;
        public List<String> ids;
        /** fileStyle -> upload id. */
        public Map<String, String> files = new TreeMap<>();
        public JSONObject applicant = new JSONObject(true);
        public String submitted;
        public String state;
        public String note = "";
    }

    /** The violations a session checked and the check code its next upload or booking must send. */
    public static class Draft {
        public final String ids;
        public String checkCode;

        public Draft(String ids, String checkCode) {
            this.ids = ids;
            this.checkCode = checkCode;
        }
    }

    public final BackendServer server;
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final List<Booking> bookings = new CopyOnWriteArrayList<>();
    /** By session token. */
    public final Map<String, Draft> drafts = new ConcurrentHashMap<>();

    public Appointments(BackendServer server) {
        this.server = server;
        JSONArray seeded = server.data.getJSONArray("appointments");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject s = seeded.getJSONObject(i);
            Booking b = new Booking();
            b.billNo = s.getString("billNo");
            b.phone = s.getString("phone");
            b.plate = s.getString("plate");
            b.kind = s.getString("kind");
            b.ids = s.getJSONArray("vioIds").toJavaList(String.class);
            b.applicant.put("oprPhone", b.phone);
            b.submitted = s.getString("submitted");
            b.state = s.getString("state");
            b.note = s.getString("note");
            bookings.add(b);
        }
    }

    public void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.FileHandler> files) {
        routes.put("/fapp/buzz/subqrymgr/getSubVio.json", this::bookable);
        routes.put("/fapp/buzz/subqrymgr/getVehVio.json", this::list);
        routes.put("/fapp/buzz/subqrymgr/qryVioByID.json", this::detail);
        routes.put("/fapp/buzz/suboprmgr/checkVioByIDS.json", this::check);
        routes.put("/fapp/buzz/suboprmgr/upFile.json", this::upload);
        files.put("/fapp/buzz/suboprmgr/file.do", req -> uploads.containsKey(req.get("id")) ? uploads.get(req.get("id")).bytes : null);
        routes.put("/fapp/buzz/suboprmgr/oprSub.json", this::bookAsPerson);
        routes.put("/fapp/buzz/codemgr/sendJsVerifyCode.json", this::sendManagerCode);
        routes.put("/fapp/buzz/suboprmgr/dwOprSub.json", this::bookAsCompany);
        routes.put("/fapp/buzz/suboprmgr/reuploadpri.json", req -> reupload(req, PERSON, "5", "6", "7"));
        routes.put("/fapp/buzz/suboprmgr/reuploadpub.json", req -> reupload(req, COMPANY, "3", "4", "5", "6", "7"));
    }

    // ---- which violations can be booked ----

    /** The booking a violation is in that is still under way (pending or to re-upload), or null. */
    public Booking open(String id) {
        for (Booking b : bookings) {
            if (b.ids.contains(id) && (PENDING.equals(b.state) || REUPLOAD.equals(b.state))) {
                return b;
            }
        }
        return null;
    }

    /** Unhandled, handled online and in no booking under way. */
    public boolean bookable(JSONObject v) {
        return v.getBooleanValue("online") && open(v.getString("id")) == null;
    }

    public List<JSONObject> bookable(String plate) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : server.violations.ofPlate(plate, "unhandled")) {
            if (bookable(v)) {
                list.add(v);
            }
        }
        return list;
    }

    /** Unhandled violations only a police window can handle. */
    public int atWindow(String plate) {
        int n = 0;
        for (JSONObject v : server.violations.ofPlate(plate, "unhandled")) {
            n += v.getBooleanValue("online") ? 0 : 1;
        }
        return n;
    }

    /** The MAC that lets uploads and a company booking name these violations without a check. */
    public String mac(String ids) {
        return server.violations.mac("SUB" + ids);
    }

    public JSONObject bookable(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONObject veh = MainScreen.bound(user, req.get("bindid"));
        if (veh == null) {
            throw new Refused("未绑定该车辆");
        }
        if ("2".equals(veh.getString("NEXUS"))) {
            throw new Refused("他人车辆不能进行网上预约处理违法");
        }
        List<String> ids = new ArrayList<>();
        for (JSONObject v : bookable(veh.getString("NUM"))) {
            ids.add(v.getString("id"));
        }
        String joined = String.join("|", ids);
        JSONObject r = field("VIOIDS", joined);
        r.put("MAC", mac(joined));
        r.put("RECORDCOUNT", ids.size());
        r.put("UNDOCOUNT", atWindow(veh.getString("NUM")));
        r.put("VEHNUM", veh.getString("NUM"));
        return r;
    }

    /** The violations of ids, each the plate's, unhandled and bookable; at most MAX_VIOLATIONS. */
    public List<String> checked(String plate, String ids) throws Refused {
        List<String> list = Arrays.asList(ids.split("\\|"));
        if (ids.isEmpty()) {
            throw new Refused("请选择违法记录");
        }
        if (list.size() > MAX_VIOLATIONS) {
            throw new Refused("选择起数不得大于" + MAX_VIOLATIONS + "起");
        }
        for (String id : list) {
            JSONObject v = server.violations.find(id);
            if (v == null || !v.getString("plate").equals(plate) || !"unhandled".equals(v.getString("state")) || !bookable(v)) {
                throw new Refused("违法记录" + id + "不能网上预约处理");
            }
        }
        return list;
    }

    // ---- lists and details ----

    /**
     * With bindid (the booking status tab): that vehicle's booked violations by review state,
     * dataStyle 1 approved, 2 pending, 3 rejected or to re-upload. Without: the current vehicle's
     * violations, dataStyle 0 those that can be booked, 1 those booked, 2 those booked and approved
     * with their payment.
     */
    public JSONObject list(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        String style = req.get("dataStyle");
        boolean status = !req.get("bindid").isEmpty();
        String plate;
        if (status) {
            JSONObject veh = MainScreen.bound(user, req.get("bindid"));
            if (veh == null) {
                throw new Refused("未绑定该车辆");
            }
            plate = veh.getString("NUM");
        } else {
            plate = server.violations.currentPlate(req);
        }
        List<JSONObject> rows = new ArrayList<>();
        int passed = 0, approvedUnpaid = 0, reviewing = 0, failed = 0;
        if ("0".equals(style) && !status) {
            for (JSONObject v : bookable(plate)) {
                rows.add(row(v, null));
            }
        }
        for (Booking b : bookings) {
            if (!b.plate.equals(plate) || !b.phone.equals(user.phone)) {
                continue;
            }
            boolean approved = APPROVED.equals(b.state), pending = PENDING.equals(b.state);
            for (String id : b.ids) {
                if (latest(id) != b) {
                    continue;
                }
                JSONObject v = server.violations.find(id);
                passed += approved ? 1 : 0;
                boolean unpaid = approved && "handled".equals(v.getString("state")) && v.getIntValue("fine") > 0;
                approvedUnpaid += unpaid ? 1 : 0;
                reviewing += pending ? 1 : 0;
                failed += approved || pending ? 0 : 1;
                boolean listed = status ? style.equals(approved ? "1" : pending ? "2" : "3")
                        : "1".equals(style) || "2".equals(style) && approved;
                if (listed) {
                    rows.add(row(v, b));
                }
            }
        }
        rows.sort((a, b) -> b.getString("VIOTIME").compareTo(a.getString("VIOTIME")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("INDEXNO", i + 1);
        }
        int pageIndex = req.params.containsKey("pageIndex") ? Math.max(1, Integer.parseInt(req.get("pageIndex"))) : 1;
        JSONObject r = Violations.page(rows, pageIndex);
        if (!status && rows.isEmpty()) {
            // these lists read the text "null" as no rows
            r.put("VIOLIST", BackendServer.b64("null"));
        }
        if (status && r.getString("VIOLIST").isEmpty()) {
            // the status tab clears its rows on an empty array
            r.put("VIOLIST", BackendServer.b64("[]"));
        }
        r.put("UNDOCOUNT", atWindow(plate));
        r.put("OPRCNT", status ? passed : approvedUnpaid);
        r.put("AUDCNT", reviewing);
        r.put("FAILCNT", failed);
        return r;
    }

    /** The latest booking of a violation, or null. */
    public Booking latest(String id) {
        Booking latest = null;
        for (Booking b : bookings) {
            latest = b.ids.contains(id) ? b : latest;
        }
        return latest;
    }

    /** A violation's row, with its booking's state when it is booked. */
    public JSONObject row(JSONObject v, Booking b) {
        JSONObject r = server.violations.item(v);
        r.put("CASTNO", v.getString("decisionNo"));
        r.put("VEHNUM", v.getString("plate"));
        r.put("MAC", mac(v.getString("id")));
        JSONObject pay = Violations.lastPayment(v);
        r.put("PAYDATE", pay == null ? "" : pay.getString("tranDate"));
        r.put("BILLNO", pay == null || pay.getString("billNo") == null ? "" : pay.getString("billNo"));
        if (b == null) {
            r.put("SUBOPR", "A");
            return r;
        }
        boolean approved = APPROVED.equals(b.state), pending = PENDING.equals(b.state);
        r.put("SUBOPR", approved ? "C" : pending ? "B" : "D");
        r.put("BILLNOID", b.billNo);
        r.put("OWNERSTYLES", b.kind);
        r.put("ISREUPLOAD", REUPLOAD.equals(b.state) ? "1" : "0");
        r.put("VIOMSG", approved ? "预约审核通过" : pending ? "预约审核中" : "未审核通过:" + b.note);
        if (!approved) {
            r.put("VIOSTATE", pending ? "SA0" : "SA2");
            // only an approved (handled) violation is paid from these lists
            r.put("VIOTYPE", "C");
        }
        return r;
    }

    /** The violation's detail (Violations.detail), with its latest booking: time, state and result; and its review (Reviews). */
    public JSONObject detail(Req req) throws Exception {
        JSONObject r = server.violations.detail(req);
        JSONObject d = JSON.parseObject(new String(Base64.getDecoder().decode(r.getString("VIODATA")), BackendServer.GBK));
        d.putIfAbsent("CASTNO", "");
        server.reviews.addTo(d, req.get("vioID"));
        Booking latest = latest(req.get("vioID"));
        if (latest != null) {
            d.put("SUBOPRDATEL", latest.submitted);
            d.put("SUBOPRSTATUS", APPROVED.equals(latest.state) ? 1 : PENDING.equals(latest.state) ? 0 : 2);
            d.put("SUBOPRINFO", PENDING.equals(latest.state) ? "已提交证件照片" + latest.files.size() + "张,等待审核"
                    : APPROVED.equals(latest.state) ? "审核通过,预约单号" + latest.billNo : latest.note);
        }
        r.put("VIODATA", BackendServer.b64(d.toJSONString()));
        return r;
    }

    // ---- check, uploads and bookings ----

    public JSONObject check(Req req) throws Exception {
        server.accounts.user(req);
        List<String> ids = checked(server.violations.currentPlate(req), req.get("vioIDS"));
        Draft d = new Draft(String.join("|", ids), server.accounts.hex(8));
        drafts.put(req.get("tt2"), d);
        return field("CHECKCODE", d.checkCode);
    }

    /**
     * One photo (fileStr, Base64) for the violations vioIDS, behind the session's last check code
     * for them or their MAC; answers a new check code and the photo's address on this server.
     */
    public JSONObject upload(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        String ids = req.get("vioIDS");
        Draft d = drafts.get(req.get("tt2"));
        boolean drafted = d != null && d.ids.equals(ids) && d.checkCode.equals(req.get("checkCode"));
        if (ids.isEmpty() || !drafted && !mac(ids).equals(req.get("checkCode"))) {
            throw new Refused("校验码错误,请重新预约");
        }
        if (!req.get("fileStyle").matches("[1-7]")) {
            throw new Refused("证件类型不正确");
        }
        Upload u = new Upload();
        try {
            u.bytes = Base64.getMimeDecoder().decode(req.get("fileStr"));
        } catch (IllegalArgumentException e) {
            u.bytes = new byte[0];
        }
        if (ImageIO.read(new ByteArrayInputStream(u.bytes)) == null) {
            throw new Refused("请上传证件照片");
        }
        u.id = server.accounts.hex(16);
        u.phone = user.phone;
        u.ids = Arrays.asList(ids.split("\\|"));
        u.style = req.get("fileStyle");
        uploads.put(u.id, u);
        if (!drafted) {
            drafts.put(req.get("tt2"), d = new Draft(ids, ""));
        }
        d.checkCode = server.accounts.hex(8);
        JSONObject r = field("CHECKCODE", d.checkCode);
        r.put("FILEURL", req.base + "/fapp/buzz/suboprmgr/file.do?id=" + u.id);
        return r;
    }

    /**
     * The uploads named by fileUrlN for each style N: the user's, of that document and for some of
     * the violations ids. Empty ones are left out unless required.
     */
    public Map<String, String> files(Req req, Accounts.User user, List<String> ids, boolean required, String... styles) throws Refused {
        Map<String, String> files = new TreeMap<>();
        for (String style : styles) {
            String url = req.get("fileUrl" + style);
            if (url.isEmpty() && !required) {
                continue;
            }
            Upload u = uploads.get(url.substring(url.indexOf("id=") + 3));
            if (url.isEmpty() || u == null || !u.phone.equals(user.phone) || !u.style.equals(style) || !ids.containsAll(u.ids)) {
                throw new Refused("证件照片无效,请重新上传");
            }
            files.put(style, u.id);
        }
        return files;
    }

    public Booking booked(Accounts.User user, String plate, String kind, List<String> ids, Map<String, String> files) {
        Booking b = new Booking();
        b.submitted = Violations.now();
        b.billNo = "YY" + b.submitted.substring(0, 8) + String.format("%06d", server.violations.sequence.incrementAndGet());
        b.phone = user.phone;
        b.plate = plate;
        b.kind = kind;
        b.ids = ids;
        b.files = files;
        b.state = PENDING;
        bookings.add(b);
        return b;
    }

    public static JSONObject bill(Booking b) {
        JSONObject r = field("BILLNO", b.billNo);
        r.put("BILLDATE", b.submitted.substring(0, 8));
        return r;
    }

    /** A person's booking: the session's checked violations, the operator's phone and ID tail, and the photos sent. */
    public synchronized JSONObject bookAsPerson(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        Draft d = drafts.get(req.get("tt2"));
        if (d == null || !d.ids.equals(req.get("vioIDS")) || !d.checkCode.equals(req.get("checkCode"))) {
            throw new Refused("预约已失效,请重新核对违法记录");
        }
        if (!req.get("oprPhone").matches("1\\d{10}")) {
            throw new Refused("手机号码格式不正确");
        }
        if (!req.get("idNumKey").matches("\\d{5}[0-9Xx]")) {
            throw new Refused("请输入身份证号码后六位");
        }
        String plate = server.violations.currentPlate(req);
        List<String> ids = checked(plate, d.ids);
        Map<String, String> files = files(req, user, ids, false, "1", "2", "3", "7");
        drafts.remove(req.get("tt2"));
        Booking b = booked(user, plate, PERSON, ids, files);
        b.applicant.put("oprPhone", req.get("oprPhone"));
        b.applicant.put("idNumKey", req.get("idNumKey"));
        return bill(b);
    }

    /** An SMS code to the company's vehicle manager (codemgr/sendVerifyCode's, as buzzType "js"). */
    public JSONObject sendManagerCode(Req req) throws Exception {
        server.accounts.user(req);
        checkCompany(req);
        req.params.put("buzzType", "js");
        return server.mainContent.sendVehicleCode(req);
    }

    public static String checkCompany(Req req) throws Refused {
        if (!req.get("xinyonCode").matches(CREDIT_CODE)) {
            throw new Refused("统一社会信用代码格式不正确");
        }
        String manager = new String(Base64.getMimeDecoder().decode(req.get("vehMgrName")), BackendServer.GBK).trim();
        if (manager.isEmpty()) {
            throw new Refused("请输入单位车辆管理员姓名");
        }
        if (!req.get("idNumKey").matches("\\d{15}|\\d{17}[0-9Xx]")) {
            throw new Refused("身份证号码格式不正确");
        }
        return manager;
    }

    /** A company's booking: the violations' MAC, the manager with the code sent to the manager's phone, five photos. */
    public synchronized JSONObject bookAsCompany(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        if (!mac(req.get("vioIDS")).equals(req.get("mac"))) {
            throw new Refused("预约已失效,请重新预约");
        }
        String manager = checkCompany(req);
        String phone = req.get("jsPhone");
        String type = "js|" + user.currentBindId;
        if (!Accounts.md5(phone + type + req.get("jsSmsCode") + Accounts.MAC_SALT).equals(req.get("jsCodemsg"))) {
            throw new Refused("短信验证码错误或已过期");
        }
        String plate = server.violations.currentPlate(req);
        List<String> ids = checked(plate, req.get("vioIDS"));
        Map<String, String> files = files(req, user, ids, true, "3", "4", "5", "6", "7");
        server.accounts.checkSmsCode(phone, type, req.get("jsSmsCode"));
        Booking b = booked(user, plate, COMPANY, ids, files);
        b.applicant.put("xinyonCode", req.get("xinyonCode"));
        b.applicant.put("vehMgrName", manager);
        b.applicant.put("idNumKey", req.get("idNumKey"));
        b.applicant.put("jsPhone", phone);
        JSONObject r = bill(b);
        r.put("RECORDCOUNT", ids.size());
        r.put("UNDOCOUNT", atWindow(plate));
        return r;
    }

    public Booking booking(String billNo) {
        for (Booking b : bookings) {
            if (b.billNo.equals(billNo)) {
                return b;
            }
        }
        return null;
    }

    /** New photos for a booking sent back to re-upload; it is then reviewed again. */
    public synchronized JSONObject reupload(Req req, String kind, String... styles) throws Exception {
        Accounts.User user = server.accounts.user(req);
        Booking b = booking(req.get("billnoid"));
        if (b == null || !b.phone.equals(user.phone) || !kind.equals(b.kind)) {
            throw new Refused("预约单不存在");
        }
        if (!REUPLOAD.equals(b.state)) {
            throw new Refused("该预约单无需重新上传证件");
        }
        b.files = files(req, user, b.ids, true, styles);
        b.state = PENDING;
        b.note = "";
        b.submitted = Violations.now();
        return bill(b);
    }

    /** The officer's review: approved hands the violations over as handled; rejected or REUPLOAD with a reason. */
    public synchronized void review(String billNo, String state, String note) {
        Booking b = booking(billNo);
        b.state = state;
        b.note = note;
        if (APPROVED.equals(state)) {
            for (String id : b.ids) {
                server.violations.handle(server.violations.find(id), "网上预约处理");
            }
        }
    }
}
