/*
 * Part of a small working replacement of the campus server for local runs and tests (see
 * CampusServer). The small HTML pages under /web-app/html/module/ that the app opens in its web
 * views. The register, base-info and extend-info pages talk to the app through the page side of
 * the bridge (handler "APP_ANDROID", message {type: "#link" | "#back", data: {...}}).
 */
package campusserver;

import com.google.gson.JsonObject;

final class Pages {

    private Pages() {
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String frame(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n"
                + body + "\n</body></html>\n";
    }

    static String message(String title, String text) {
        return frame(title, "<p>" + text + "</p>");
    }

    /** Sends a message to the app through the bridge, when the page runs inside it. */
    private static final String BRIDGE_JS = "function toApp(type, data) {\n"
            + "  var b = window.WebViewJavascriptBridge;\n"
            + "  if (b) { b.callHandler('APP_ANDROID', JSON.stringify({type: type, data: data}), function (r) {}); }\n"
            + "}\n"
            + "function token() { var m = /[?&]token=([^&]*)/.exec(location.search); return m ? m[1] : ''; }\n"
            + "function post(path, form, done) {\n"
            + "  var x = new XMLHttpRequest(); x.open('POST', path);\n"
            + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  x.onload = function () { done(JSON.parse(x.responseText)); };\n"
            + "  x.send(form);\n"
            + "}\n"
            + "function show(text) { document.getElementById('msg').textContent = text; }\n";

    private static String signedIn(JsonObject user) {
        return user == null ? "<p>Visitor</p>"
                : "<p>Signed in as " + esc(CampusData.str(user, "show_name")) + "</p>";
    }

    /**
     * The page at path: null when there is none, "" when it needs a signed-in user and there is
     * none.
     */
    static String page(String path, JsonObject user, CampusData data) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        switch (file) {
            case "map_zl.html": {
                StringBuilder sb = new StringBuilder(signedIn(user)).append("<ol id=\"points\">\n");
                for (JsonObject b : data.buildings) {
                    sb.append("<li data-building-id=\"").append(esc(CampusData.str(b, "id"))).append("\">")
                            .append(esc(CampusData.str(b, "buildingName"))).append("</li>\n");
                }
                sb.append("</ol>\n<p>Scan the code at a building to hear and see more about it.</p>");
                return frame("Campus guide map", sb.toString());
            }
            case "applications.html":
                return frame("Applications", signedIn(user)
                        + "<ul><li>Campus news</li><li>Timetable</li><li>Library</li></ul>");
            case "about.html":
                return frame("About", signedIn(user)
                        + "<p>The campus app: guide, applications, school fellows and your account.</p>");
            case "register.html":
                return frame("Register", "<form id=\"f\" onsubmit=\"return reg();\">\n"
                        + "<p><input name=\"name\" placeholder=\"User name\"></p>\n"
                        + "<p><input name=\"pass\" type=\"password\" placeholder=\"Password\"></p>\n"
                        + "<p><input name=\"show_name\" placeholder=\"Nickname\"></p>\n"
                        + "<p><input name=\"email\" placeholder=\"Email\"></p>\n"
                        + "<p><button type=\"submit\">Register</button></p></form>\n<p id=\"msg\"></p>\n"
                        + "<script>\n" + BRIDGE_JS
                        + "function reg() {\n"
                        + "  var f = document.getElementById('f'), q = [];\n"
                        + "  ['name', 'pass', 'show_name', 'email'].forEach(function (k) {\n"
                        + "    q.push(k + '=' + encodeURIComponent(f.elements[k].value)); });\n"
                        + "  post('/register', q.join('&'), function (a) {\n"
                        + "    if (a.errno === 0) { toApp('#link', {name: f.elements['name'].value,"
                        + " passwd: f.elements['pass'].value}); show('Registered.'); }\n"
                        + "    else { show(a.errmsg); } });\n"
                        + "  return false;\n"
                        + "}\n</script>");
            case "baseinfo.html": {
                if (user == null) {
                    return "";
                }
                return frame("Base information", signedIn(user)
                        + "<p>User name: " + esc(CampusData.str(user, "name")) + "</p>\n"
                        + "<p>Email: " + esc(CampusData.str(user, "email")) + "</p>\n"
                        + "<form id=\"f\" onsubmit=\"return save();\">\n"
                        + "<p><input name=\"show_name\" value=\"" + esc(CampusData.str(user, "show_name"))
                        + "\"></p>\n<p><button type=\"submit\">Save</button></p></form>\n<p id=\"msg\"></p>\n"
                        + "<script>\n" + BRIDGE_JS
                        + "function save() {\n"
                        + "  var v = document.getElementById('f').elements['show_name'].value;\n"
                        + "  post('/setshowname', 'token=' + token() + '&show_name=' + encodeURIComponent(v),"
                        + " function (a) {\n"
                        + "    if (a.errno === 0) { toApp('#back', {show_name: v}); } else { show(a.errmsg); } });\n"
                        + "  return false;\n"
                        + "}\n</script>");
            }
            case "extendinfo.html": {
                if (user == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder(signedIn(user)).append("<dl>\n");
                for (String key : new String[]{"role", "sex", "birthday", "tel", "home_address",
                        "student_study_senior_class", "student_study_junior_class"}) {
                    sb.append("<dt>").append(esc(key)).append("</dt><dd>")
                            .append(esc(CampusData.str(user, key))).append("</dd>\n");
                }
                sb.append("</dl>\n<p><button onclick=\"toApp('#back', {});\">Done</button></p>\n")
                        .append("<script>\n").append(BRIDGE_JS).append("</script>");
                return frame("Extended information", sb.toString());
            }
            default:
                return null;
        }
    }
}
