// Part of the backend stand-in (see BackendServer): the information the app shows. Safety-promotion
// kinds, titles and articles; the agent outlets and the violation codes, searched and paged from the
// request; and the web pages the app's web views load: an article's page and the service page whose
// links call the app's JS bridge (BsJsBridge).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Predicate;

import backend.BackendServer.NoSession;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;

public class Information {

    public static final String ARTICLE_PAGE = "/bs/safetypromotion/article.html";

    public final BackendServer server;
    public final JSONObject data;

    public Information(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    public void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.FileHandler> files) {
        routes.put("/bs/safetypromotion/getKinds.json", this::kinds);
        routes.put("/bs/safetypromotion/getArticleTitle.json", this::titles);
        routes.put("/bs/safetypromotion/getArticleText.json", this::text);
        routes.put("/bs/epaymgr/qryBillSites.json", this::billSites);
        routes.put("/bs/vioqrymgr/getVioCodes.json", this::vioCodes);
        files.put(ARTICLE_PAGE, req -> articlePage(req).getBytes("UTF-8"));
        files.put("/bs/h5/services.html", req -> servicePage(req).getBytes("UTF-8"));
    }

    /** The kinds of article, each with the number of articles it holds. */
    public JSONObject kinds(Req req) throws Exception {
        server.accounts.user(req);
        JSONArray kinds = new JSONArray();
        for (Object o : data.getJSONArray("articleKinds")) {
            JSONObject kind = (JSONObject) ((JSONObject) o).clone();
            kind.put("ARTCNT", articlesOf(kind.getString("CODE")).size());
            kinds.add(kind);
        }
        return MainScreen.field("DATA", BackendServer.b64(kinds.toJSONString()));
    }

    public JSONArray articlesOf(String code) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("articles")) {
            if (((JSONObject) o).getString("CODE").equals(code)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The titles of one kind's articles. */
    public JSONObject titles(Req req) throws Exception {
        server.accounts.user(req);
        boolean known = false;
        for (Object o : data.getJSONArray("articleKinds")) {
            known |= ((JSONObject) o).getString("CODE").equals(req.get("code"));
        }
        if (!known) {
            throw new Refused("该栏目不存在");
        }
        JSONArray titles = new JSONArray();
        for (Object o : articlesOf(req.get("code"))) {
            JSONObject a = (JSONObject) o;
            JSONObject t = new JSONObject();
            t.put("ID", a.getString("ID"));
            t.put("TITLE", a.getString("TITLE"));
            t.put("CODE", a.getString("CODE"));
            titles.add(t);
        }
        return MainScreen.field("DATA", BackendServer.b64(titles.toJSONString()));
    }

    public JSONObject article(String id) throws Refused {
        for (Object o : data.getJSONArray("articles")) {
            if (((JSONObject) o).getString("ID").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Refused("该文章不存在或已下线");
    }

    /** An article: USAGE "1" sends its text as HTML, any other its page's address on this server. */
    public JSONObject text(Req req) throws Exception {
        server.accounts.user(req);
        JSONObject a = (JSONObject) article(req.get("id")).clone();
        if (!"1".equals(a.getString("USAGE"))) {
            a.put("CONTENT", req.base + ARTICLE_PAGE + "?id=" + a.getString("ID"));
        }
        return MainScreen.field("DATA", BackendServer.b64(a.toJSONString()));
    }

    public String articlePage(Req req) throws Refused {
        JSONObject a = article(req.get("id"));
        return html(a.getString("TITLE"), "<h3>" + a.getString("TITLE") + "</h3>" + a.getString("CONTENT")
                + "<p><a onclick=\"BsJsBridge.closeWebView()\">关闭</a></p>");
    }

    /** The outlets whose area code starts with canton and whose bank name holds bankname; count is the number of pages. */
    public JSONObject billSites(Req req) {
        String canton = req.get("canton");
        String bank = req.get("bankname");
        JSONObject r = page(req, "billSites", "billsites",
                s -> s.getString("cantoncode").startsWith(canton) && s.getString("bankname").contains(bank));
        int size = Integer.parseInt(req.get("pagesize"));
        r.put("count", (r.getIntValue("count") + size - 1) / size);
        return r;
    }

    /** The violation codes that start with code, or whose act holds name; count is the number of codes. */
    public JSONObject vioCodes(Req req) {
        String code = req.get("code");
        String name = req.get("name");
        return page(req, "vioCodes", "vios",
                v -> v.getString("code").startsWith(code) && v.getString("name").contains(name));
    }

    /** One page of the matching entries of a list, Base64 JSON, answered in the lower-case fields these screens read. */
    public JSONObject page(Req req, String key, String field, Predicate<JSONObject> matches) {
        int page = Integer.parseInt(req.get("page"));
        int size = Integer.parseInt(req.get("pagesize"));
        JSONArray all = new JSONArray();
        for (Object o : data.getJSONArray(key)) {
            if (matches.test((JSONObject) o)) {
                all.add(o);
            }
        }
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            shown.add(all.get(i));
        }
        JSONObject r = new JSONObject();
        r.put("returncode", "000");
        r.put(field, BackendServer.b64(shown.toJSONString()));
        r.put("count", all.size());
        r.put("page", page);
        return r;
    }

    /** The service page of the More tab: the user's current vehicle and links that call the app's JS bridge. */
    public String servicePage(Req req) throws Exception {
        Accounts.User user;
        try {
            user = server.accounts.user(req);
        } catch (NoSession e) {
            return html("便民服务", "<p>登录已过期，请重新登录</p><a onclick=\"BsJsBridge.close()\">返回</a>");
        }
        JSONObject current = MainScreen.bound(user, user.currentBindId);
        StringBuilder body = new StringBuilder("<p>" + user.phone + " 当前车辆："
                + (current == null ? "未设置" : current.getString("NUM")) + "</p>");
        for (Object o : data.getJSONArray("h5Services")) {
            JSONObject s = (JSONObject) o;
            String call = s.containsKey("code") ? "openAcvitity('" + s.getString("code") + "')"
                    : "openH5('" + req.base + ARTICLE_PAGE + "?id=" + s.getString("article")
                    + "','" + s.getString("name") + "')";
            body.append("<p><a onclick=\"BsJsBridge.").append(call).append("\">").append(s.getString("name")).append("</a></p>");
        }
        body.append("<p><a onclick=\"BsJsBridge.refreshMine()\">刷新我的车辆</a></p>")
                .append("<p><a onclick=\"BsJsBridge.close()\">完成</a> <a onclick=\"BsJsBridge.closeWebView()\">关闭</a></p>");
        return html("便民服务", body.toString());
    }

    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
