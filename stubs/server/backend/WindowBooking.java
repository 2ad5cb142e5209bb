// Part of the backend stand-in (see BackendServer): window appointments. Detachments with their
// brigades, the days ahead that can be booked and the slots of a day with their sizes come from
// backend-data.json (detachments, bookingDates, bookingSlots); bookings are kept here, so a slot's
// remaining count falls as it is booked and rises again when a booking is cancelled. A booking with an
// SMS code checks the one MainContent sent (codemgr/sendVerifyCode.json, buzzType 2).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class WindowBooking {

    public final BackendServer server;
    public final JSONObject data;
    public final List<JSONObject> bookings = new ArrayList<>();
    public long lastBillNo = System.currentTimeMillis() / 1000 * 1000;

    public WindowBooking(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    public void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/fapp/buzz/phqrymgr/getZd.json", this::detachments);
        routes.put("/fapp/buzz/phqrymgr/getDw.json", this::brigades);
        routes.put("/fapp/buzz/phqrymgr/qrySubDate.json", this::dates);
        routes.put("/fapp/buzz/phqrymgr/qrySubTime.json", this::times);
        routes.put("/fapp/buzz/phqrymgr/oprsubsms.json", this::book);
        routes.put("/fapp/buzz/phqrymgr/qrySubInfo.json", this::records);
        routes.put("/fapp/buzz/phqrymgr/cancel.json", this::cancel);
    }

    public static String day(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    public static JSONObject b64List(String name, JSONArray list) {
        return MainScreen.field(name, BackendServer.b64(list.toJSONString()));
    }

    /** All detachments; CURINDEX is the one of the canton asked for, or the list's size if none is. */
    public JSONObject detachments(Req req) throws Exception {
        server.accounts.user(req);
        JSONArray all = data.getJSONArray("detachments");
        JSONArray list = new JSONArray();
        int current = all.size();
        for (int i = 0; i < all.size(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (current == all.size() && d.getString("CANTON").equals(req.get("canton"))) {
                current = i;
            }
            int open = 0;
            for (int j = 0; j < d.getJSONArray("brigades").size(); j++) {
                open |= d.getJSONArray("brigades").getJSONObject(j).getIntValue("CANSUB");
            }
            JSONObject row = new JSONObject();
            row.put("DEPTCODE", d.getString("DEPTCODE"));
            row.put("DEPTNAME", d.getString("DEPTNAME"));
            row.put("DEPTADDRESS", d.getString("DEPTADDRESS"));
            row.put("CANSUB", open);
            row.put("NOTICE", "");
            list.add(row);
        }
        JSONObject r = b64List("LIST", list);
        r.put("CURINDEX", current);
        return r;
    }

    /** The brigades of one detachment. */
    public JSONObject brigades(Req req) throws Exception {
        server.accounts.user(req);
        JSONArray all = data.getJSONArray("detachments");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("DEPTCODE").equals(req.get("code"))) {
                return b64List("LIST", all.getJSONObject(i).getJSONArray("brigades"));
            }
        }
        throw new Refused("该支队不存在");
    }

    public JSONObject brigade(String deptCode) throws Refused {
        JSONArray all = data.getJSONArray("detachments");
        for (int i = 0; i < all.size(); i++) {
            JSONArray brigades = all.getJSONObject(i).getJSONArray("brigades");
            for (int j = 0; j < brigades.size(); j++) {
                JSONObject b = brigades.getJSONObject(j);
                if (b.getString("DEPTCODE").equals(deptCode)) {
                    if (b.getIntValue("CANSUB") != 1) {
                        throw new Refused(b.getString("NOTICE"));
                    }
                    return b;
                }
            }
        }
        throw new Refused("该办理单位不存在");
    }

    public static JSONObject vehicle(Accounts.User user, String bindId) throws Refused {
        JSONObject v = MainScreen.bound(user, bindId);
        if (v == null) {
            throw new Refused("未绑定该车辆");
        }
        return v;
    }

    /** The next days that can be booked: from tomorrow, the days ahead the data gives, closed weekdays left out. */
    public List<String> openDays() {
        JSONObject rule = data.getJSONObject("bookingDates");
        List<Integer> closed = rule.getJSONArray("closedWeekdays").toJavaList(Integer.class);
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < rule.getIntValue("daysAhead"); i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (!closed.contains(weekday)) {
                days.add(day(c.getTime()));
            }
        }
        return days;
    }

    public JSONObject dates(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        brigade(req.get("deptCode"));
        vehicle(user, req.get("bindid"));
        JSONArray list = new JSONArray();
        for (String d : openDays()) {
            list.add(MainScreen.field("DATE", d));
        }
        return b64List("DATELIST", list);
    }

    /** Bookings that hold a place in a slot: neither cancelled nor for another slot. */
    public synchronized int taken(String deptCode, String date, String interval) {
        int n = 0;
        for (JSONObject b : bookings) {
            if (!"3".equals(b.getString("OPRSTATE")) && b.getString("DEPTCODE").equals(deptCode)
                    && b.getString("SUBDATE").equals(date) && b.getString("SUBTIME").equals(interval)) {
                n++;
            }
        }
        return n;
    }

    public String checkDate(String date) throws Refused {
        if (!openDays().contains(date)) {
            throw new Refused("该日期不可预约");
        }
        return date;
    }

    /** The slots of a day, each with its remaining count; TIMESTATE 1 while places remain. */
    public JSONObject times(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        String deptCode = brigade(req.get("deptCode")).getString("DEPTCODE");
        vehicle(user, req.get("bindid"));
        String date = checkDate(req.get("date"));
        JSONArray slots = data.getJSONArray("bookingSlots");
        JSONArray list = new JSONArray();
        for (int i = 0; i < slots.size(); i++) {
            String interval = slots.getJSONObject(i).getString("TIMEINTERVAL");
            int left = slots.getJSONObject(i).getIntValue("NUM") - taken(deptCode, date, interval);
            JSONObject row = new JSONObject();
            row.put("TIMEINTERVAL", interval);
            row.put("NUM", left);
            row.put("TIMESTATE", left > 0 ? "1" : "0");
            list.add(row);
        }
        return b64List("TIMELIST", list);
    }

    public int size(String interval) throws Refused {
        JSONArray slots = data.getJSONArray("bookingSlots");
        for (int i = 0; i < slots.size(); i++) {
            if (slots.getJSONObject(i).getString("TIMEINTERVAL").equals(interval)) {
                return slots.getJSONObject(i).getIntValue("NUM");
            }
        }
        throw new Refused("该时段不可预约");
    }

    /**
     * Books a place: the slot must have one left. A booking with an SMS code (the ID + SMS screen)
     * needs the code last sent for this vehicle (buzzType 2); it is used up.
     */
    public JSONObject book(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        JSONObject dept = brigade(req.get("deptCode"));
        JSONObject veh = vehicle(user, req.get("bindid"));
        String date = checkDate(req.get("date"));
        String interval = URLDecoder.decode(req.get("timeInterval"), "UTF-8");
        int size = size(interval);
        if (!req.get("smscode").isEmpty()) {
            String type = "2|" + req.get("bindid");
            server.accounts.checkSmsCode(server.mainContent.sentTo.getOrDefault(user.phone + "|" + type, ""), type, req.get("smscode"));
        }
        JSONObject b = new JSONObject();
        synchronized (this) {
            if (taken(dept.getString("DEPTCODE"), date, interval) >= size) {
                throw new Refused("该时段预约已满,请选择其他时段");
            }
            b.put("BILLNO", ++lastBillNo);
            b.put("NO", "YY" + lastBillNo);
            b.put("phone", user.phone);
            b.put("NUM", veh.getString("NUM"));
            b.put("NUMSTYLE", veh.getString("NUMSTYLE"));
            b.put("DEPTCODE", dept.getString("DEPTCODE"));
            b.put("F_NAME", dept.getString("DEPTNAME"));
            b.put("DEPTADDRESS", dept.getString("DEPTADDRESS"));
            b.put("SUBDATE", date);
            b.put("SUBTIME", interval);
            b.put("CREATEDATE", day(new Date()));
            b.put("OPRSTATE", "0");
            b.put("OPRDATE", "");
            b.put("FNUM", "CKYY");
            bookings.add(b);
        }
        JSONObject r = new JSONObject();
        r.put("NO", b.getString("NO"));
        r.put("SUBNO", String.valueOf(taken(dept.getString("DEPTCODE"), date, interval)));
        r.put("NUM", b.getString("NUM"));
        r.put("NUMSTYLE", b.getString("NUMSTYLE"));
        r.put("DEPTCODE", b.getString("DEPTCODE"));
        r.put("DEPTADDRESS", b.getString("DEPTADDRESS"));
        r.put("ADDRESS", b.getString("DEPTADDRESS"));
        r.put("SUBDATE", date);
        r.put("SUBTIME", interval);
        r.put("HINT", "请于预约时段携带身份证、驾驶证到" + dept.getString("DEPTNAME") + "窗口办理");
        return r;
    }

    /** The user's bookings, latest date first, a page at a time. */
    public JSONObject records(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        List<JSONObject> mine = new ArrayList<>();
        synchronized (this) {
            for (JSONObject b : bookings) {
                if (b.getString("phone").equals(user.phone)) {
                    mine.add(b);
                }
            }
        }
        mine.sort((a, b) -> (b.getString("SUBDATE") + b.getLongValue("BILLNO")).compareTo(a.getString("SUBDATE") + a.getLongValue("BILLNO")));
        int size = Math.max(1, Integer.parseInt(req.get("pagesize")));
        int page = Math.max(1, Integer.parseInt(req.get("pageIndex")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject row = (JSONObject) mine.get(i).clone();
            row.remove("phone");
            list.add(row);
        }
        JSONObject r = b64List("DLIST", list);
        r.put("PAGECOUNT", Math.max(1, (mine.size() + size - 1) / size));
        return r;
    }

    /** Cancels a booking not yet handled; its place is free again. */
    public synchronized JSONObject cancel(Req req) throws Exception {
        Accounts.User user = server.accounts.user(req);
        for (JSONObject b : bookings) {
            if (b.getString("phone").equals(user.phone) && b.getString("BILLNO").equals(req.get("billNo"))) {
                if (!"0".equals(b.getString("OPRSTATE"))) {
                    throw new Refused("该预约已办理或已取消");
                }
                b.put("OPRSTATE", "3");
                b.put("OPRDATE", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                return new JSONObject();
            }
        }
        throw new Refused("预约记录不存在");
    }
}
