// Part of the backend stand-in (see BackendServer): the traffic violations of each plate, from
// backend-data.json ("violations"), and their state (unhandled, handled after the law quiz or at a
// window, paid) kept as the handling flow moves them on: the lists, details, evidence photos (drawn
// here on request), the decision-number query, the law quiz ("lawQuiz"), the bill, the stand-in's
// own pay page and e-receipt. Nothing is paid for real: the pay page only marks the bill paid here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import backend.BackendServer.NoSession;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class Violations {

    public static final int PAGE_SIZE = 5;
    /** The key the app signs decision-number queries with (SignUtil.signCastNo), shared with this server. */
    public static final String CASTNO_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCB";
    public static final String ONLINE = "网上平台";

    /** A handling flow of one session: the checked violations, its type and step, the quiz. */
    public static class Flow {
        public final List<String> ids;
        public String type = "";
        public String checkCode = "";
        public int lawNo;
        public int curNo;
        public int right;
        public boolean passed;
        public Bill bill;

        public Flow(List<String> ids) {
            this.ids = ids;
        }
    }

    public static class Bill {
        public String payBillNo;
        public String ordNum;
        public long fee;
        public List<String> ids = new ArrayList<>();
        public boolean paid;
    }

    public final BackendServer server;
    /** Every violation by id, as in backend-data.json, newest first; state fields change in place. */
    public final Map<String, JSONObject> byId = new LinkedHashMap<>();
    /** Decision-number queries: token -> violation ids. */
    public final Map<String, List<String>> queries = new ConcurrentHashMap<>();
    public final Map<String, Flow> flows = new ConcurrentHashMap<>();
    public final Map<String, Bill> bills = new ConcurrentHashMap<>();
    public final JSONObject quiz;
    public final String secret;
    public final AtomicLong sequence = new AtomicLong(1000);

    public Violations(BackendServer server) {
        this.server = server;
        JSONArray all = server.data.getJSONArray("violations");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject v = (JSONObject) all.getJSONObject(i).clone();
            v.put("payments", v.getJSONArray("payments") == null ? new JSONArray() : v.getJSONArray("payments").clone());
            byId.put(v.getString("id"), v);
        }
        quiz = server.data.getJSONObject("lawQuiz");
        secret = server.accounts.hex(16);
    }

    public void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.FileHandler> files) {
        routes.put("/fapp/buzz/vioqrymgr/getVehVio.json", this::vehicleList);
        routes.put("/fapp/buzz/vioqrymgr/qryCastNo.json", this::castNoQuery);
        routes.put("/fapp/buzz/vioqrymgr/getCastNoVio.json", this::castNoList);
        routes.put("/fapp/buzz/vioqrymgr/qryVioByID.json", this::detail);
        files.put("/fapp/buzz/vioqrymgr/getVioImgStream.json", this::photo);
        routes.put("/fapp/buzz/vioqrymgr/qryVioEBill.json", this::eBill);
        files.put("/fapp/buzz/vioqrymgr/eBill.html", this::eBillPage);
        routes.put("/fapp/buzz/vioqrymgr/getTraBankList.json", req -> MainScreen.field("TRABANKLIST",
                BackendServer.b64(String.join("、", server.data.getJSONArray("payBanks").toJavaList(String.class)))));
        routes.put("/fapp/buzz/viooprmgr/checkVioByIDS.json", this::check);
        routes.put("/fapp/buzz/viooprmgr/oprNextFlow.json", this::nextFlow);
        routes.put("/fapp/buzz/viooprmgr/respLaw.json", this::answer);
        files.put("/fapp/buzz/viooprmgr/pay.html", this::payPage);
        files.put("/fapp/buzz/viooprmgr/payConfirm.html", this::payConfirm);
    }

    // ---- the data: finding violations and their derived states ----

    public synchronized JSONObject find(String id) {
        return byId.get(id);
    }

    /** A plate's violations in the given states (all of them when none is given), newest first. */
    public synchronized List<JSONObject> ofPlate(String plate, String... states) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : byId.values()) {
            if (v.getString("plate").equals(plate) && (states.length == 0 || Arrays.asList(states).contains(v.getString("state")))) {
                list.add(v);
            }
        }
        return list;
    }

    /** The plate of a vehicle query (Vehicles, qryVeh.json), else of the session's current vehicle, or a refusal when none is chosen. */
    public String currentPlate(Req req) throws Exception {
        String queried = server.vehicles.queried.get(req.get("tt2"));
        if (queried != null) {
            return queried;
        }
        Accounts.User user = server.accounts.user(req);
        JSONObject veh = MainScreen.bound(user, user.currentBindId);
        if (veh == null) {
            throw new Refused("请先选择当前车辆");
        }
        return veh.getString("NUM");
    }

    /** What tt2 may see: the violations of a decision-number query, or of the session's current vehicle. */
    public List<JSONObject> scope(Req req) throws Exception {
        List<String> ids = queries.get(req.get("tt2"));
        if (ids == null) {
            return ofPlate(currentPlate(req));
        }
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(find(id));
        }
        return list;
    }

    public static boolean finished(JSONObject v) {
        return "paid".equals(v.getString("state")) || "handled".equals(v.getString("state")) && v.getIntValue("fine") == 0;
    }

    /** "D" can be handled or paid here, "C" must go to a police window, "E" handled but payable only there. */
    public static String type(JSONObject v) {
        if (finished(v)) {
            return "A";
        }
        if (!v.getBooleanValue("online")) {
            return "unhandled".equals(v.getString("state")) ? "C" : "E";
        }
        return "D";
    }

    public static String status(JSONObject v) {
        String state = v.getString("state");
        int fine = v.getIntValue("fine");
        if ("unhandled".equals(state)) {
            return !v.getBooleanValue("online") ? "A2" : fine > 0 ? "A0" : "A1";
        }
        if ("handled".equals(state)) {
            return fine == 0 ? "B2" : v.getBooleanValue("online") ? "B0" : "B1";
        }
        return "D0";
    }

    public static JSONObject lastPayment(JSONObject v) {
        JSONArray p = v.getJSONArray("payments");
        return p.isEmpty() ? null : p.getJSONObject(p.size() - 1);
    }

    public String mac(String id) {
        try {
            return Accounts.md5(id + secret).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row of the lists (vehicle, decision numbers, paid or handled). */
    public JSONObject item(JSONObject v) {
        String state = v.getString("state");
        boolean unhandled = "unhandled".equals(state);
        int fine = v.getIntValue("fine");
        JSONObject pay = lastPayment(v);
        JSONObject r = new JSONObject(true);
        r.put("VIOID", v.getString("id"));
        r.put("VIONO", v.getString("decisionNo"));
        r.put("VIOTYPE", type(v));
        r.put("VIOMSG", unhandled ? (v.getBooleanValue("online") ? "未处理未缴款" : "未处理,需到交警部门处理")
                : finished(v) ? (fine == 0 ? "已处理" : "已处理已缴款") : "已处理未缴款");
        r.put("VIODATE", v.getString("time").substring(0, 8));
        r.put("VIOTIME", v.getString("time"));
        r.put("VIOMONEY", String.valueOf(fine));
        r.put("VIOADDRESS", v.getString("place"));
        r.put("VIOINF", v.getString("act"));
        r.put("VIOMARK", v.getString("points"));
        r.put("VIOPAYSTATUS", "paid".equals(state) ? (ONLINE.equals(pay.getString("platform")) ? "PB1" : "PB0")
                : fine == 0 ? (ONLINE.equals(v.getString("handleOrg")) ? "PC1" : "PC0") : "PA0");
        r.put("VIOSTATE", unhandled ? "SA0" : "paid".equals(state) ? "SB1" : fine == 0 ? "SB0" : "SA1");
        r.put("VIOIDMAC", mac(v.getString("id")));
        return r;
    }

    public static JSONObject page(List<JSONObject> rows, int pageIndex) {
        int count = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONObject r = new JSONObject();
        JSONArray list = new JSONArray();
        list.addAll(rows.subList(Math.min(rows.size(), (pageIndex - 1) * PAGE_SIZE), Math.min(rows.size(), pageIndex * PAGE_SIZE)));
        r.put("VIOLIST", list.isEmpty() ? "" : BackendServer.b64(list.toJSONString()));
        r.put("RECORDCOUNT", rows.size());
        r.put("PAGEINDEX", pageIndex);
        r.put("PAGECOUNT", count);
        return r;
    }

    // ---- lists, details, photos ----

    /** dataStyle 0: what is still to handle or pay; 2: what is handled or paid (quarter YYYYQ narrows it). */
    public JSONObject vehicleList(Req req) throws Exception {
        String plate = currentPlate(req);
        boolean done = "2".equals(req.get("dataStyle"));
        String quarter = req.get("quarter");
        List<JSONObject> rows = new ArrayList<>();
        int handledUnpaid = 0, unhandled = 0, atWindow = 0;
        for (JSONObject v : ofPlate(plate)) {
            String month = v.getString("time").substring(4, 6);
            if (done ? "unhandled".equals(v.getString("state")) || !quarter.isEmpty()
                    && !quarter.equals(v.getString("time").substring(0, 4) + (Integer.parseInt(month) + 2) / 3) : finished(v)) {
                continue;
            }
            rows.add(item(v));
            if (!"unhandled".equals(v.getString("state"))) {
                handledUnpaid++;
            } else {
                unhandled++;
                atWindow += "C".equals(type(v)) ? 1 : 0;
            }
        }
        JSONObject r = page(rows, Math.max(1, req.params.containsKey("pageIndex") ? Integer.parseInt(req.get("pageIndex")) : 1));
        r.put("VEHNUM", BackendServer.b64(plate));
        r.put("YUCOUNT", handledUnpaid);
        r.put("UUCOUNT", unhandled);
        r.put("UNDOCOUNT", atWindow);
        return r;
    }

    /** Up to five decision numbers, behind a captcha and the app's signature; TT2 names the query. */
    public JSONObject castNoQuery(Req req) throws Exception {
        server.accounts.checkCaptcha(req.get("tt2"), req.get("chkCode"));
        StringBuilder signed = new StringBuilder();
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            String no = req.get("castNo" + i);
            signed.append(i == 1 ? "" : "&").append("castNo").append(i).append('=').append(no);
            if (!no.isEmpty()) {
                numbers.add(no);
            }
        }
        signed.append("&loginNo=").append(req.get("loginNo")).append("&md5Key=").append(CASTNO_KEY);
        if (!BackendServer.b64(Accounts.md5(signed.toString()).toLowerCase()).equals(req.get("macValue").replace(' ', '+'))) {
            throw new Refused("请求校验失败");
        }
        List<String> ids = new ArrayList<>();
        for (String no : numbers) {
            String found = null;
            for (JSONObject v : byId.values()) {
                found = no.equals(v.getString("decisionNo")) ? v.getString("id") : found;
            }
            if (found == null) {
                throw new Refused("未查询到决定书编号" + no + "的违法记录");
            }
            if (!ids.contains(found)) {
                ids.add(found);
            }
        }
        String token = server.accounts.hex(16);
        queries.put(token, ids);
        return MainScreen.field("TT2", token);
    }

    public JSONObject castNoList(Req req) throws Exception {
        List<String> ids = queries.get(req.get("tt2"));
        if (ids == null) {
            throw new Refused("查询已失效,请重新查询");
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            list.add(item(find(id)));
        }
        return MainScreen.field("VIOLIST", BackendServer.b64(list.toJSONString()));
    }

    /** Needs a session and the VIOIDMAC a list gave out for this violation. */
    public JSONObject detail(Req req) throws Exception {
        server.accounts.user(req);
        JSONObject v = find(req.get("vioID"));
        if (v == null || !mac(v.getString("id")).equals(req.get("mac"))) {
            throw new Refused("违法记录不存在");
        }
        boolean unhandled = "unhandled".equals(v.getString("state"));
        boolean paid = "paid".equals(v.getString("state"));
        JSONObject d = new JSONObject(true);
        d.put("VIOTIME", v.getString("time"));
        d.put("VIOADDRESS", v.getString("place"));
        d.put("FINDGOV", v.getString("findOrg"));
        d.put("SOURCE", v.getString("source"));
        d.put("GOVAGECODE", v.getString("orgCode"));
        d.put("VEHNUM", v.getString("plate"));
        d.put("USEKIND", v.getString("useKind"));
        d.put("VEHSTYLE", v.getString("vehStyle"));
        d.put("VIOCODE", v.getString("code"));
        d.put("VIOMONEY", v.getString("fine"));
        d.put("VIOINF", v.getString("act"));
        d.put("VIOMARK", v.getString("points"));
        d.put("OPRTIME", unhandled ? "" : v.getString("handleTime"));
        d.put("OPRGOV", unhandled ? "" : v.getString("handleOrg"));
        d.put("OPRSTATUS", unhandled ? "未处理" : "已处理");
        d.put("PAYSTATE", paid ? "已缴款" : v.getIntValue("fine") == 0 ? "无需缴款" : "未缴款");
        d.put("PAYSTATUS", paid ? "1" : "0");
        d.put("CASTNO", v.getString("decisionNo"));
        for (int i = 1; i <= 3; i++) {
            d.put("LINKURL" + i, i <= v.getIntValue("photos") ? v.getString("id") + "_" + i + ".jpg" : "");
        }
        JSONObject r = MainScreen.field("VIOSTATUS", status(v));
        r.put("VIODATA", BackendServer.b64(d.toJSONString()));
        return r;
    }

    /** imgPath is ID_N.jpg: the Nth evidence photo, drawn from the record (scene, car, plate, time). */
    public byte[] photo(Req req) throws Exception {
        String path = req.get("imgPath");
        int cut = path.lastIndexOf('_');
        JSONObject v = null;
        for (JSONObject s : scope(req)) {
            v = cut > 0 && s.getString("id").equals(path.substring(0, cut)) ? s : v;
        }
        int n = v == null ? 0 : path.matches(".*_[1-3]\\.jpg") ? path.charAt(cut + 1) - '0' : 0;
        if (n == 0 || n > v.getIntValue("photos")) {
            throw new Refused("违法图片不存在");
        }
        return drawPhoto(v, n);
    }

    public static byte[] drawPhoto(JSONObject v, int n) throws IOException {
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x8FA3B5));
        g.fillRect(0, 0, 640, 160);
        g.setColor(new Color(0x4A4A4A));
        g.fillRect(0, 160, 640, 320);
        g.setColor(Color.WHITE);
        for (int x = 20; x < 640; x += 120) {
            g.fillRect(x, 330, 60, 8);
        }
        double zoom = n == 1 ? 1 : n == 2 ? 1.8 : 3.2;
        int w = (int) (220 * zoom), h = (int) (110 * zoom), x = 320 - w / 2, y = 300 - h / 2;
        g.setColor(new Color(Math.abs(v.getString("id").hashCode()) % 0xFFFFFF));
        g.fillRect(x, y, w, h);
        g.setColor(new Color(0x1E3C8C));
        g.fillRect(320 - w / 5, y + h - h / 3, 2 * w / 5, h / 6);
        String digits = v.getString("plate").replaceAll("\\D", "");
        dots(g, digits, 320 - w / 5 + 4, y + h - h / 3 + 3, Math.max(1, h / 70), Color.WHITE);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 640, 36);
        dots(g, v.getString("time") + n, 8, 4, 3, Color.YELLOW);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Digits in the captcha's 5x7 dot patterns. */
    public static void dots(Graphics2D g, String digits, int x, int y, int scale, Color color) {
        g.setColor(color);
        for (int i = 0; i < digits.length(); i++) {
            String[] glyph = Accounts.GLYPHS[digits.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        g.fillRect(x + (i * 6 + col) * scale, y + row * scale, scale, scale);
                    }
                }
            }
        }
    }

    // ---- e-receipt ----

    public String base() {
        return "http://127.0.0.1:" + server.port() + "/124";
    }

    public JSONObject eBill(Req req) throws Exception {
        server.accounts.user(req);
        JSONObject v = find(req.get("vioID"));
        if (v == null || !"paid".equals(v.getString("state"))) {
            throw new Refused("该违法记录尚未缴款,暂无电子票据");
        }
        String billNo = lastPayment(v).getString("billNo");
        if (billNo == null) {
            throw new Refused("该笔缴款不是网上缴款,暂无电子票据");
        }
        JSONObject params = new JSONObject(true);
        params.put("vioID", v.getString("id"));
        params.put("billNo", billNo);
        params.put("macValue", mac(v.getString("id") + billNo));
        JSONObject r = MainScreen.field("EBILLURL", base() + "/fapp/buzz/vioqrymgr/eBill.html");
        r.put("EBILLPARAMS", BackendServer.b64(params.toJSONString()));
        return r;
    }

    public byte[] eBillPage(Req req) {
        JSONObject v = find(req.get("vioID"));
        if (v == null || !mac(req.get("vioID") + req.get("billNo")).equals(req.get("macValue"))) {
            return html("电子票据", "<p>票据不存在或链接已失效。</p>");
        }
        JSONObject pay = lastPayment(v);
        return html("电子票据", "<h3>福建省非税收入电子票据</h3><table>"
                + row("票据号码", pay.getString("billNo")) + row("交款人", v.getString("plate"))
                + row("收费项目", "交通违法罚款") + row("决定书编号", v.getString("decisionNo"))
                + row("金额", "￥" + pay.getString("payMoney")) + row("缴款时间", pay.getString("tranDate"))
                + row("执收单位", v.getString("findOrg")) + "</table>");
    }

    // ---- handling: check, flow, law quiz, bill ----

    public JSONObject check(Req req) throws Exception {
        List<JSONObject> scope = scope(req);
        List<String> ids = Arrays.asList(req.get("vioIDS").split("\\|"));
        if (ids.size() > 10) {
            throw new Refused("选择起数不得大于10起");
        }
        for (String id : ids) {
            JSONObject v = find(id);
            if (v == null || !scope.contains(v)) {
                throw new Refused("违法记录" + id + "不存在");
            }
            if (!"D".equals(type(v))) {
                throw new Refused("违法记录" + id + "不能在网上办理");
            }
        }
        flows.put(req.get("tt2"), new Flow(ids));
        return new JSONObject();
    }

    /**
     * Empty flowType: the flow's type for the checked violations (C1 handle then pay, C0 handle
     * only, P1 pay only), step 0. C0/C1 step 0 starts the law quiz (step 1); after the quiz C0
     * step 1 ends the flow (step 2), C1 step 1 and P1 give the bill and the pay page's address.
     */
    public synchronized JSONObject nextFlow(Req req) throws Exception {
        scope(req);
        Flow f = flows.get(req.get("tt2"));
        if (f == null || !f.ids.equals(Arrays.asList(req.get("vioIDS").split("\\|")))) {
            throw new Refused("请先核对所选违法记录");
        }
        String type = req.get("flowType");
        JSONObject r = new JSONObject();
        if (type.isEmpty()) {
            long fine = 0;
            boolean unhandled = false;
            for (String id : f.ids) {
                fine += find(id).getIntValue("fine");
                unhandled |= "unhandled".equals(find(id).getString("state"));
            }
            f.type = unhandled ? (fine > 0 ? "C1" : "C0") : "P1";
            return step(f, 0, r);
        }
        if (!type.equals(f.type) || !req.get("checkCode").equals(f.checkCode)) {
            throw new Refused("办理流程已失效,请重新办理");
        }
        if (!"P1".equals(type) && "0".equals(req.get("flowCur"))) {
            f.curNo = 1;
            f.right = 0;
            f.passed = false;
            f.lawNo = 0;
            r.put("LAWCOUNT", quiz.getIntValue("pass"));
            r.put("DEFLAWCNT", quiz.getJSONArray("questions").size());
            r.put("ANSNO", 0);
            r.put("CURNO", 1);
            r.put("LAWDATA", law(0));
            return step(f, 1, r);
        }
        if (!"P1".equals(type) && !f.passed) {
            throw new Refused("请先完成交通法规学习答题");
        }
        if ("C0".equals(type)) {
            return step(f, 2, r);
        }
        if (f.bill == null || f.bill.paid) {
            f.bill = bill(f.ids);
        }
        JSONObject params = new JSONObject(true);
        params.put("payBillNo", f.bill.payBillNo);
        params.put("ordNum", f.bill.ordNum);
        params.put("feeTotal", f.bill.fee + ".00");
        params.put("macValue", mac(f.bill.payBillNo + f.bill.fee));
        JSONArray paid = new JSONArray(), uncertain = new JSONArray();
        for (String id : f.bill.ids) {
            JSONObject v = find(id);
            for (Object o : v.getJSONArray("payments")) {
                JSONObject p = (JSONObject) o;
                JSONObject e = new JSONObject(true);
                e.put("castNo", v.getString("decisionNo"));
                e.put("id", id);
                e.put("num", v.getString("plate"));
                e.put("numStyle", v.getString("plateType"));
                e.put("ordNo", p.getString("ordNo"));
                e.put("payMoney", p.getString("payMoney"));
                e.put("platform", p.getString("platform"));
                e.put("tranDate", p.getString("tranDate"));
                e.put("vioDateTime", v.getString("time"));
                (p.getBooleanValue("certain") ? paid : uncertain).add(e);
            }
        }
        r.put("payBillNo", f.bill.payBillNo);
        r.put("EPAYURL", base() + "/fapp/buzz/viooprmgr/pay.html");
        r.put("EPAYPARAMS", BackendServer.b64(params.toJSONString()));
        r.put("PAYEDLIST", BackendServer.b64(paid.toJSONString()));
        r.put("UNCERTAINPAYLIST", BackendServer.b64(uncertain.toJSONString()));
        return step(f, f.passed ? 2 : 1, r);
    }

    public JSONObject step(Flow f, int cur, JSONObject r) {
        f.checkCode = server.accounts.hex(8);
        r.put("CHECKCODE", f.checkCode);
        r.put("FLOWTYPE", f.type);
        r.put("FLOWCUR", cur);
        return r;
    }

    /** LAWDATA of the question at this count of the quiz: the bank goes round. */
    public String law(int no) {
        JSONArray questions = quiz.getJSONArray("questions");
        JSONObject q = questions.getJSONObject(no % questions.size());
        JSONArray items = new JSONArray();
        for (int i = 0; i < q.getJSONArray("items").size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("LAWITEMINF", q.getJSONArray("items").getString(i));
            item.put("LAWITEMINDEX", i + 1);
            items.add(item);
        }
        JSONObject law = new JSONObject(true);
        law.put("LAWID", q.getIntValue("id"));
        law.put("LAWNAME", q.getString("name"));
        law.put("LAWANSWER", q.getIntValue("answer"));
        law.put("LAWITEM", BackendServer.b64(items.toJSONString()));
        return BackendServer.b64(law.toJSONString());
    }

    /** One answer: only right ones count; enough of them hand the flow's violations over as handled. */
    public synchronized JSONObject answer(Req req) throws Exception {
        scope(req);
        Flow f = flows.get(req.get("tt2"));
        JSONArray questions = quiz.getJSONArray("questions");
        if (f == null || f.curNo == 0 || f.passed) {
            throw new Refused("办理流程已失效,请重新办理");
        }
        JSONObject q = questions.getJSONObject(f.lawNo % questions.size());
        if (!String.valueOf(q.getIntValue("id")).equals(req.get("lawID"))) {
            throw new Refused("答题已失效,请重新答题");
        }
        boolean right = String.valueOf(q.getIntValue("answer")).equals(req.get("index"));
        f.right += right ? 1 : 0;
        f.curNo++;
        f.lawNo++;
        JSONObject r = new JSONObject();
        r.put("LAWCOUNT", quiz.getIntValue("pass"));
        r.put("ANSNO", f.right);
        r.put("CURNO", f.curNo);
        r.put("ANSSTATE", right ? 1 : 0);
        r.put("INDEX", q.getString("answer"));
        if (f.right >= quiz.getIntValue("pass")) {
            f.passed = true;
            for (String id : f.ids) {
                handle(find(id), ONLINE);
            }
        } else {
            r.put("LAWDATA", law(f.lawNo));
        }
        return r;
    }

    /** Handled: a decision number is issued (16 digits: the finding office's code and a serial). */
    public synchronized void handle(JSONObject v, String org) {
        if ("unhandled".equals(v.getString("state"))) {
            v.put("state", "handled");
            v.put("decisionNo", v.getString("orgCode") + String.format("%010d", sequence.incrementAndGet()));
            v.put("handleTime", now());
            v.put("handleOrg", org);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public Bill bill(List<String> ids) {
        Bill b = new Bill();
        long no = sequence.incrementAndGet();
        b.payBillNo = "3501" + now().substring(0, 8) + String.format("%06d", no);
        b.ordNum = "P" + now().substring(0, 8) + String.format("%06d", no);
        for (String id : ids) {
            JSONObject v = find(id);
            if ("handled".equals(v.getString("state")) && v.getIntValue("fine") > 0) {
                b.ids.add(id);
                b.fee += v.getIntValue("fine");
            }
        }
        bills.put(b.payBillNo, b);
        return b;
    }

    // ---- the pay page (this stand-in's own; no payment service is called) ----

    public static byte[] html(String title, String body) {
        return Information.html(title, body).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String row(String name, String value) {
        return "<tr><th>" + name + "</th><td>" + value + "</td></tr>";
    }

    public Bill openBill(Req req) {
        Bill b = bills.get(req.get("payBillNo"));
        return b != null && mac(b.payBillNo + b.fee).equals(req.get("macValue")) ? b : null;
    }

    public synchronized byte[] payPage(Req req) {
        Bill b = openBill(req);
        if (b == null || b.paid) {
            return html("缴款", "<p>" + (b == null ? "缴款单不存在" : "该缴款单已缴款") + "</p>");
        }
        StringBuilder rows = new StringBuilder();
        for (String id : b.ids) {
            JSONObject v = find(id);
            rows.append(row(v.getString("decisionNo"), v.getString("plate") + " ￥" + v.getString("fine")));
        }
        return html("缴款", "<h3>缴款单 " + b.payBillNo + "</h3><table>" + rows + row("合计", "￥" + b.fee + ".00")
                + "</table><form method=\"post\" action=\"/124/fapp/buzz/viooprmgr/payConfirm.html\">"
                + "<input type=\"hidden\" name=\"payBillNo\" value=\"" + b.payBillNo + "\">"
                + "<input type=\"hidden\" name=\"macValue\" value=\"" + req.get("macValue") + "\">"
                + "<button type=\"submit\">确认缴款</button></form>");
    }

    /** Marks the bill's violations paid on this platform, then the page hands back to the app (BsJsBridge.close). */
    public synchronized byte[] payConfirm(Req req) {
        Bill b = openBill(req);
        if (b == null || b.paid) {
            return html("缴款", "<p>" + (b == null ? "缴款单不存在" : "该缴款单已缴款,请勿重复缴款") + "</p>");
        }
        for (String id : b.ids) {
            if (!"handled".equals(find(id).getString("state"))) {
                return html("缴款", "<p>违法记录" + id + "已缴款,请重新办理</p>");
            }
        }
        b.paid = true;
        String time = now();
        for (String id : b.ids) {
            JSONObject v = find(id);
            JSONObject p = new JSONObject(true);
            p.put("ordNo", b.ordNum);
            p.put("payMoney", v.getString("fine"));
            p.put("platform", ONLINE);
            p.put("tranDate", time);
            p.put("certain", true);
            p.put("billNo", b.payBillNo);
            v.getJSONArray("payments").add(p);
            v.put("state", "paid");
        }
        return html("缴款成功", "<p>缴款成功,金额￥" + b.fee + ".00</p><script>window.BsJsBridge.close();</script>");
    }
}
