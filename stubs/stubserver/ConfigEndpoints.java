package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET timo/basic/system/getConfig → GlobalConfigs, and the web pages its URLs name
 * (GET web/{page}).
 */
final class ConfigEndpoints implements Endpoints {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.publicRoute("GET", "timo/basic/system/getConfig", r -> globalConfigs());
        server.rawRoute("GET", "web/{page}", this::webPage);
    }

    private Map<String, Object> globalConfigs() {
        State s = server.state();
        synchronized (s) {
            List<Long> officialIds = new ArrayList<>();
            List<Map<String, Object>> customers = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.official) officialIds.add(u.id);
                if (u.customer) customers.add(server.views().simpleUser(u));
            }
            String web = server.baseUrl() + "web/";
            JsonElement roomStay = s.config.get("roomStayCycle");
            return Json.obj(
                    "serverTime", System.currentTimeMillis(),
                    "reportUser", web + "reportUser",
                    "reportRoom", web + "reportRoom",
                    "privacyAgreement", web + "privacyAgreement",
                    "termsService", web + "termsService",
                    "customerLink", customers.isEmpty() ? web + "customerLink" : Json.write(Json.obj("action", "chat", "source", "customer_service",
                            "data", Json.obj("userId", customers.get(0).get("userId"), "userName", customers.get(0).get("nick"),
                                    "userAvatarUrl", customers.get(0).get("avatar"), "intro", customers.get(0).get("intro")))),
                    "communityGuide", web + "communityGuide",
                    "officialIds", officialIds,
                    "auditUserList", new ArrayList<Long>(),
                    "closeRoomUserList", s.config.has("closeRoomUserList") ? s.config.get("closeRoomUserList") : new ArrayList<Long>(),
                    "roomStayCycle", roomStay,
                    "whiteUserInComeList", web + "playerData",
                    "customerInfos", customers,
                    "publishPopWindowTime", s.configInt("publishPopWindowTime", 60),
                    "publishStayPagTime", s.configInt("publishStayPagTime", 30),
                    "cardInviteTimeInterval", s.configInt("cardInviteTimeInterval", 60),
                    "cardPublishTime", s.configInt("cardPublishTime", 1800),
                    "familyBgConfig", server.baseUrl() + "s3/seed/badge/{id}.png",
                    "headboxProxy", null,
                    "ykabFlag", s.config.has("ykabFlag") && s.config.get("ykabFlag").getAsBoolean(),
                    "joinFamilyTimeLimit", s.configInt("joinFamilyTimeLimit", 24));
        }
    }

    /**
     * A plain page titled from config.webPages; unknown pages are 404. Its script calls the app's
     * JS bridge (`javaObj`, the WebAgent) when present: it greets the signed-in user from
     * getUserInfo(), keeps a visit count with getStorage/setStorage, and offers the page's
     * actions: the captcha page passes with onCaptchaPass, the activity page opens a profile
     * (webAction userHome) or itself in a bottom sheet (webAction webDialog), every page closes
     * with finish().
     */
    private Reply webPage(Request r) {
        String page = r.pathParam("page");
        JsonObject pages = server.state().config.getAsJsonObject("webPages");
        String title = pages == null ? null : Json.str(pages, page);
        if (title == null) return Reply.text(404, "no page " + page);
        StringBuilder actions = new StringBuilder();
        if (page.equals("captcha")) {
            actions.append("<button onclick=\"pass()\">I am not a robot</button>");
        }
        if (page.equals("activity")) {
            actions.append("<button onclick=\"act({action:'userHome',data:{userId:'")
                    .append(server.state().configString("activityHostId", "100001"))
                    .append("',source:'web'}})\">Meet the host</button>")
                    .append("<button onclick=\"act({action:'webDialog',data:{url:location.href.split('?')[0],")
                    .append("width:375,height:500,isTopDrag:true}})\">Open in a sheet</button>");
        }
        actions.append("<button onclick=\"app && app.finish()\">Close</button>");
        return Reply.html("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p id=\"who\"></p>" + actions
                + "<script>\n"
                + "var app = window.javaObj;\n"
                + "function act(a) { if (app) app.webAction(JSON.stringify(a)); }\n"
                + "function pass() { if (app) app.onCaptchaPass(JSON.stringify({ticket: 'ticket-' + Date.now(), randstr: Math.random().toString(36).slice(2)})); }\n"
                + "if (app) {\n"
                + "  var info = JSON.parse(app.getUserInfo() || 'null');\n"
                + "  var visits = Number(app.getStorage(JSON.stringify({key: 'web_visits'})) || 0) + 1;\n"
                + "  app.setStorage(JSON.stringify({key: 'web_visits', value: String(visits)}));\n"
                + "  document.getElementById('who').textContent = (info && info.userProfile ? 'Hello ' + info.userProfile.nick + '. ' : '')\n"
                + "      + 'Visit ' + visits + ' (app ' + app.getAppVersion() + ')';\n"
                + "}\n"
                + "</script></body></html>");
    }
}
