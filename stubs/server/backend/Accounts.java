// Part of the backend stand-in (see BackendServer): accounts, sessions, captcha and SMS codes,
// gesture passwords. Codes it issues are printed to its console, as no SMS gateway exists here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import backend.BackendServer.NoSession;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class Accounts {

    /** The app's request cipher (app.data.AesUtil) and signing salt, shared with this server. */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    public static final String AES_IV = "osiVSvCazMfFcNH7";
    public static final String MAC_SALT = "TUhSLn5VCGrKY6RIK9igB4LLHIQKAHCRBWPKRfYCT1W=";
    public static final long CODE_TTL_MS = 5 * 60 * 1000L;
    public static final long SESSION_TTL_MS = 30 * 60 * 1000L;

    public static class User {
        public String phone;
        public String passwordHash;
        public String gestureHash;
        public int gestureFailures;
        public long gestureLockedUntil;
        public final JSONArray vehicles = new JSONArray();
        public String currentBindId = "";
    }

    public static class Code {
        public final String value;
        public final long issued = System.currentTimeMillis();

        public Code(String value) {
            this.value = value;
        }

        public boolean fresh() {
            return System.currentTimeMillis() - issued < CODE_TTL_MS;
        }
    }

    public static class Session {
        public final String phone;
        public long lastUsed = System.currentTimeMillis();

        public Session(String phone) {
            this.phone = phone;
        }
    }

    public final BackendServer server;
    public final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, Code> captchas = new ConcurrentHashMap<>();
    public final Map<String, Code> smsCodes = new ConcurrentHashMap<>();

    public Accounts(BackendServer server) {
        this.server = server;
        JSONArray seeded = server.data.getJSONArray("users");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject u = seeded.getJSONObject(i);
            User user = new User();
            user.phone = u.getString("phone");
            user.passwordHash = sha256(u.getString("password"));
            user.gestureHash = u.containsKey("gesture") ? sha256(u.getString("gesture")) : null;
            JSONArray vehicles = u.getJSONArray("vehicles");
            if (vehicles != null) {
                user.vehicles.addAll(vehicles);
            }
            users.put(user.phone, user);
        }
    }

    public void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/fapp/buzz/vioqrymgr/getChkCode.json", this::captcha);
        routes.put("/fapp/buzz/usermgr/sendVerifyCode.json", this::sendSmsCode);
        routes.put("/fapp/buzz/usermgr/register.json", this::registerUser);
        routes.put("/fapp/buzz/usermgr/login.json", this::login);
        routes.put("/fapp/buzz/usermgr/changePWD.json", this::changePassword);
        routes.put("/fapp/buzz/usermgr/loginOut.json", this::logout);
        routes.put("/fapp/buzz/usermgr/gestureLogin.json", this::gestureLogin);
        routes.put("/fapp/buzz/usermgr/openGesture.json", this::openGesture);
        routes.put("/fapp/buzz/usermgr/closeGesture.json", this::closeGesture);
    }

    /** The user of a live session, or NoSession (LGN_002). */
    public User user(Req req) throws NoSession {
        Session s = sessions.get(req.get("tt2"));
        if (s == null || System.currentTimeMillis() - s.lastUsed > SESSION_TTL_MS) {
            throw new NoSession();
        }
        s.lastUsed = System.currentTimeMillis();
        return users.get(s.phone);
    }

    public JSONObject captcha(Req req) throws IOException {
        String token = hex(16);
        String code = digits(4);
        captchas.put(token, new Code(code));
        System.out.println("[captcha] " + token + " -> " + code);
        JSONObject r = new JSONObject();
        r.put("TT2", token);
        r.put("CHKIMG", Base64.getEncoder().encodeToString(drawDigits(code)));
        r.put("CHKINFO", BackendServer.b64("请输入图片中的4位数字"));
        return r;
    }

    /** Checks and uses up a captcha answer. */
    public void checkCaptcha(String token, String answer) throws Refused {
        Code c = captchas.remove(token);
        if (c == null || !c.fresh() || !c.value.equals(answer)) {
            throw new Refused("图片验证码错误");
        }
    }

    /** type 1 register, 2 login by code, 3 reset password. */
    public JSONObject sendSmsCode(Req req) throws Refused {
        String phone = req.get("phoneNum");
        String type = req.get("type");
        checkCaptcha(req.get("tt2"), req.get("chkCode"));
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号码格式不正确");
        }
        boolean known = users.containsKey(phone);
        if ("1".equals(type) && known) {
            throw new Refused("该手机号已注册");
        }
        if (!"1".equals(type) && !known) {
            throw new Refused("该手机号未注册");
        }
        String code = digits(6);
        smsCodes.put(phone + "|" + type, new Code(code));
        System.out.println("[sms] to " + phone + " (type " + type + "): " + code);
        return new JSONObject();
    }

    public void checkSmsCode(String phone, String type, String code) throws Refused {
        Code c = smsCodes.get(phone + "|" + type);
        if (c == null || !c.fresh() || !c.value.equals(code)) {
            throw new Refused("短信验证码错误或已过期");
        }
        smsCodes.remove(phone + "|" + type);
    }

    public JSONObject registerUser(Req req) throws Exception {
        String phone = decrypt(req.get("phoneNum"));
        String password = decrypt(req.get("usrpwd"));
        String again = decrypt(req.get("reusrpwd"));
        String code = req.get("verifyCode");
        checkMac(req, phone + code + password + again + req.get("loginNo") + req.get("deviceNo"));
        if (!password.equals(again)) {
            throw new Refused("两次输入的密码不一致");
        }
        checkSmsCode(phone, "1", code);
        if (users.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        User user = new User();
        user.phone = phone;
        user.passwordHash = sha256(password);
        users.put(phone, user);
        return new JSONObject();
    }

    public JSONObject changePassword(Req req) throws Exception {
        String phone = decrypt(req.get("phoneNum"));
        String password = decrypt(req.get("usrpwd"));
        String again = decrypt(req.get("reusrpwd"));
        String code = req.get("verifyCode");
        checkMac(req, phone + code + password + again + req.get("loginNo") + req.get("deviceNo"));
        if (!password.equals(again)) {
            throw new Refused("两次输入的密码不一致");
        }
        checkSmsCode(phone, "3", code);
        User user = users.get(phone);
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        user.passwordHash = sha256(password);
        sessions.values().removeIf(s -> s.phone.equals(phone));
        return new JSONObject();
    }

    /** With a password (usrpwd), or with an SMS code of type 2 (verifyCode) instead. */
    public JSONObject login(Req req) throws Exception {
        String phone = decrypt(req.get("phoneNum"));
        String tail = req.get("loginNo") + req.get("deviceNo") + req.get("deviceId") + req.get("gesResetState");
        User user = users.get(phone);
        if (req.get("usrpwd").isEmpty()) {
            String code = req.get("verifyCode");
            checkMac(req, phone + code + tail);
            checkSmsCode(phone, "2", code);
        } else {
            String password = decrypt(req.get("usrpwd"));
            checkMac(req, phone + password + tail);
            if (user == null || !user.passwordHash.equals(sha256(password))) {
                throw new Refused("手机号或密码错误");
            }
        }
        return openSession(user);
    }

    public JSONObject openSession(User user) {
        String token = hex(16);
        sessions.put(token, new Session(user.phone));
        JSONObject r = new JSONObject();
        r.put("usrtt2", token);
        r.put("gestureToken", hex(16));
        r.put("gestureState", user.gestureHash == null ? "0" : "1");
        return r;
    }

    public JSONObject logout(Req req) throws NoSession {
        user(req);
        sessions.remove(req.get("tt2"));
        return new JSONObject();
    }

    public JSONObject gestureLogin(Req req) throws Exception {
        User user = users.get(decrypt(req.get("phoneNum")));
        if (user == null || user.gestureHash == null) {
            throw new Refused("未开启手势登录");
        }
        checkGesture(user, decrypt(req.get("gesturePwd")));
        return openSession(user);
    }

    public JSONObject openGesture(Req req) throws Exception {
        User user = user(req);
        String gesture = decrypt(req.get("gesturePwd"));
        if (gesture.length() < 4 || !gesture.equals(decrypt(req.get("reGesturePwd")))) {
            throw new Refused("两次绘制的手势不一致");
        }
        user.gestureHash = sha256(gesture);
        user.gestureFailures = 0;
        user.gestureLockedUntil = 0;
        JSONObject r = new JSONObject();
        r.put("gestureState", "1");
        return r;
    }

    public JSONObject closeGesture(Req req) throws Exception {
        User user = user(req);
        checkGesture(user, decrypt(req.get("gesturePwd")));
        user.gestureHash = null;
        return new JSONObject();
    }

    /** Five wrong gestures in a row lock gesture use for five minutes (CLOSE_GES_002). */
    public void checkGesture(User user, String gesture) throws Refused {
        long now = System.currentTimeMillis();
        if (now < user.gestureLockedUntil) {
            throw gestureLocked(user, now);
        }
        if (user.gestureHash != null && user.gestureHash.equals(sha256(gesture))) {
            user.gestureFailures = 0;
            return;
        }
        if (++user.gestureFailures >= 5) {
            user.gestureFailures = 0;
            user.gestureLockedUntil = now + 5 * 60 * 1000L;
            throw gestureLocked(user, now);
        }
        throw new Refused("手势密码错误，还可以绘制" + (5 - user.gestureFailures) + "次");
    }

    public static Refused gestureLocked(User user, long now) {
        Refused r = new Refused("CLOSE_GES_002", "手势密码错误次数过多,请稍后再试");
        r.extra.put("dueTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(user.gestureLockedUntil)));
        r.extra.put("waitTime", String.valueOf((user.gestureLockedUntil - now + 999) / 1000));
        return r;
    }

    /** macValue: upper-case MD5 of the fields and the salt, as the app signs them. */
    public static void checkMac(Req req, String fields) throws Exception {
        if (!md5(fields + MAC_SALT).equalsIgnoreCase(req.get("macValue"))) {
            throw new Refused("请求校验失败");
        }
    }

    public static String decrypt(String b64) throws Refused {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(AES_IV.getBytes("UTF-8")));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), "UTF-8");
        } catch (Exception e) {
            throw new Refused("请求参数错误");
        }
    }

    public static String md5(String text) throws Exception {
        return hexOf(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    public static String sha256(String text) {
        try {
            return hexOf(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hexOf(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b).toLowerCase();
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** 5x7 dot patterns of the digits, one row per string, for the captcha image. */
    public static final String[][] GLYPHS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

    /** A PNG of the code, each dot 4 pixels. */
    public static byte[] drawDigits(String code) throws IOException {
        int scale = 4;
        BufferedImage img = new BufferedImage((code.length() * 6 + 1) * scale, 9 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String[] glyph = GLYPHS[code.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                img.setRGB(((i * 6 + 1 + col) * scale) + dx, ((row + 1) * scale) + dy, 0x1565C0);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
