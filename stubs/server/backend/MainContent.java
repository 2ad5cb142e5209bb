// Part of the backend stand-in (see BackendServer): the rest of what the main screen and its
// start-up work call: the splash ads and their images, the version and the update file, the banner
// with its images and pages, the notices without a session, the agreement and the article texts,
// and SMS codes for a bound vehicle with setting another person's vehicle as the current one.
// Images, pages and the update file are built here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import backend.BackendServer.Refused;
import backend.BackendServer.Req;

import static backend.MainScreen.field;

public class MainContent {

    /** SMS codes a phone may be sent a day through codemgr/sendVerifyCode. */
    public static final int CODES_A_DAY = 5;

    public final BackendServer server;
    public final JSONObject data;
    /** The phone the last code of a user's business step went to, by user phone|buzzType|bindid. */
    public final Map<String, String> sentTo = new ConcurrentHashMap<>();
    /** Codes sent today, by phone and day. */
    public final Map<String, Integer> codesSent = new ConcurrentHashMap<>();

    public MainContent(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    public void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.FileHandler> files) {
        routes.put("/fapp/buzz/advice/qryAd.json", req -> field("LIST", BackendServer.b64(data.getJSONArray("ads").toJSONString())));
        files.put("/fapp/buzz/advice/qryAdImg.do", req -> {
            JSONObject ad = find(data.getJSONArray("ads"), "IMGPATH", req.get("IMGPATH"));
            return ad == null ? null : png(ad.getIntValue("WIDTH"), ad.getIntValue("HEIGHT"), ad.getString("COLOR"));
        });
        routes.put("/pub/common/getAppVer.json", this::version);
        files.put("/pub/common/appFile.do", req -> req.get("appVer").equals(appVersion().getString("appVer")) ? updateFile() : null);
        routes.put("/bs/webmgr/getIndexNavImg.json", this::banners);
        files.put("/bs/webmgr/navImg.do", req -> {
            JSONObject b = find(data.getJSONArray("banners"), "ID", req.get("id"));
            return b == null ? null : png(720, 300, b.getString("COLOR"));
        });
        for (int i = 0; i < data.getJSONArray("banners").size(); i++) {
            JSONObject b = data.getJSONArray("banners").getJSONObject(i);
            files.put("/bs/webmgr/nav" + b.getString("ID") + ".html", req -> ("<html><head><meta charset=\"UTF-8\"><title>"
                    + b.getString("TITLE") + "</title></head><body><h3>" + b.getString("TITLE") + "</h3><p>"
                    + b.getString("TEXT") + "</p></body></html>").getBytes("UTF-8"));
        }
        // the notices for screens without a session (bulletinListUrl, a GET)
        routes.put("/fapp/buzz/advice/qryBulletin.json", req -> field("LIST", BackendServer.b64(data.getJSONArray("bulletins").toJSONString())));
        routes.put("/fapp/buzz/subqrymgr/xieyi.json", req -> {
            server.accounts.user(req);
            return (JSONObject) data.getJSONObject("agreement").clone();
        });
        routes.put("/bs/subqrymgr/getArticle.json", req -> {
            server.accounts.user(req);
            JSONObject a = data.getJSONObject("article");
            JSONObject r = field("TITLE", BackendServer.b64(a.getString("TITLE")));
            r.put("CONTENT", BackendServer.b64(a.getString("CONTENT")));
            r.put("VIEWINGDURATION", a.getIntValue("VIEWINGDURATION"));
            r.put("USAGE", a.getString("USAGE"));
            return r;
        });
        routes.put("/fapp/buzz/codemgr/sendVerifyCode.json", this::sendVehicleCode);
        routes.put("/fapp/buzz/vehmgr/setCurOtherVeh.json", this::setCurrentOther);
    }

    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject appVersion() {
        return data.getJSONObject("appVersion");
    }

    /** The version on offer; its file is at downloadUrl, on this server. */
    public JSONObject version(Req req) {
        JSONObject r = (JSONObject) appVersion().clone();
        r.put("downloadUrl", req.base + "/pub/common/appFile.do?appVer=" + r.getString("appVer"));
        return r;
    }

    /** The update package of the version on offer: a zip that names the app and its version. */
    public byte[] updateFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((appVersion().getString("name") + " " + appVersion().getString("appVer")).getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Each banner's image (usage) and page (url) on this server, Base64 as the home screen reads it. */
    public JSONObject banners(Req req) throws Exception {
        server.accounts.user(req);
        JSONArray list = new JSONArray();
        for (int i = 0; i < data.getJSONArray("banners").size(); i++) {
            String id = data.getJSONArray("banners").getJSONObject(i).getString("ID");
            JSONObject b = field("usage", req.base + "/bs/webmgr/navImg.do?id=" + id);
            b.put("url", req.base + "/bs/webmgr/nav" + id + ".html");
            list.add(b);
        }
        return field("data", BackendServer.b64(list.toJSONString()));
    }

    /** A PNG of the given size in one colour (hex RGB), with a lighter band across its middle. */
    public static byte[] png(int width, int height, String color) throws IOException {
        int rgb = Integer.parseInt(color, 16);
        int light = rgb | 0x808080;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, Math.abs(y - height / 2) < height / 10 ? light : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * An SMS code to a phone for a business step on one of the user's vehicles (buzzType, e.g. 5:
     * the alert phone of another person's vehicle made current). Kept under phone|buzzType|bindid;
     * at most CODES_A_DAY a phone a day (remainCnt); codemac binds the code to phone and vehicle.
     */
    public JSONObject sendVehicleCode(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        String bindId = req.get("bindid");
        if (!bindId.isEmpty() && MainScreen.bound(user, bindId) == null) {
            throw new Refused("未绑定该车辆");
        }
        return sendCode(user, req.get("phoneno"), req.get("buzzType") + "|" + bindId);
    }

    /** Sends a code of the step type (kept under phone|type) to a phone, within the day's count. */
    public JSONObject sendCode(Accounts.User user, String phone, String type) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号码格式不正确");
        }
        String day = phone + "|" + LocalDate.now();
        int sent = codesSent.getOrDefault(day, 0);
        if (sent >= CODES_A_DAY) {
            throw new Refused("今日短信发送次数已用完");
        }
        codesSent.put(day, sent + 1);
        String code = server.accounts.digits(6);
        server.accounts.smsCodes.put(phone + "|" + type, new Accounts.Code(code));
        sentTo.put(user.phone + "|" + type, phone);
        System.out.println("[sms] to " + phone + " (buzzType " + type + "): " + code);
        JSONObject r = field("remainCnt", String.valueOf(CODES_A_DAY - sent - 1));
        r.put("codemac", Accounts.md5(phone + type + code + Accounts.MAC_SALT));
        return r;
    }

    /**
     * Makes a bound vehicle current. For another person's vehicle without an alert phone yet
     * (ISSENDSMS not 1), phoneno and its code of buzzType 5 (phonemsg) are needed; the phone is
     * then kept as the vehicle's alert phone and ISSENDSMS becomes 1. Without tt2 (BookTimeActivity
     * leaves it out for a vehicle whose alert phone is set) the binding is found by bindid, and only
     * such a vehicle is made current.
     */
    public JSONObject setCurrentOther(Req req) throws Exception {
        boolean noSession = req.get("tt2").isEmpty();
        Accounts.User user = noSession ? server.vehicles.holder(req.get("bindid")) : server.accounts.user(req);
        JSONObject v = MainScreen.bound(user, req.get("bindid"));
        if (v == null) {
            throw new Refused("未绑定该车辆");
        }
        if (!"1".equals(v.getString("NEXUS")) && !"1".equals(v.getString("ISSENDSMS"))) {
            if (noSession) {
                throw new BackendServer.NoSession();
            }
            server.accounts.checkSmsCode(req.get("phoneno"), "5|" + v.getString("BINDID"), req.get("phonemsg"));
            v.put("SMSPHONE", req.get("phoneno"));
            v.put("ISSENDSMS", "1");
        }
        return MainScreen.makeCurrent(user, v);
    }
}
