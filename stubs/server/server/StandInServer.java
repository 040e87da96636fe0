/*
 * Stand-in for the app's backend server (GlobalVariable.ServerUrl), which can't be had. A small
 * working replacement on 127.0.0.1: every /api call is a POST of a JSON body answered with a
 * JSON object whose "data" is computed from the server's state, which starts from data.json;
 * images are the placeholder PNGs in img/ and the photos that users post.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final File HOME = new File("stubs/server");
    private static final String NEVER = "1970-01-01T08:00:00+0800";

    private final HttpServer http;
    private final String base;
    private final JSONObject data;
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final List<JSONObject> submissions = new ArrayList<JSONObject>();

    private StandInServer() throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), "UTF-8");
        data = new JSONObject(text.replace("{base}", base));
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
    }

    public static StandInServer start() throws IOException, JSONException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's ServerUrl is pointed at. */
    public String url() {
        return base;
    }

    /** The server's state, which tests may read and change. */
    public JSONObject data() {
        return data;
    }

    public List<JSONObject> submissions() {
        return submissions;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                Object result;
                synchronized (this) {
                    result = api(path.substring(5), body);
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        new JSONObject().put("data", result).toString().getBytes("UTF-8"));
            } else {
                get(exchange, path);
            }
        } catch (HttpError e) {
            send(exchange, e.status, "application/json; charset=utf-8",
                    ("{\"error\":" + JSONObject.quote(e.getMessage()) + "}").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private Object api(String call, JSONObject body) throws Exception {
        switch (call) {
            case "login": return login(body);
            case "getMessageLastModified": return new JSONObject().put("modified", lastMessageModified());
            case "getMessages": return messages();
            case "setMessagesRead": {
                String now = now();
                user(caller(body)).put("messages_read", now);
                return new JSONObject().put("modified", now).put("messages_read", now);
            }
            case "getButtonQuestions": return buttonQuestions(body.optString("locale_id"));
            case "getPackageTypes": return types("package_types", "package_type_details");
            case "getSharingTypes": return types("sharing_types", "sharing_type_details");
            case "getMobileAd": return mobileAds();
            case "getReasons": return reasons();
            case "getSharings": return sharings(body);
            case "bookmarkSharing": return toggle(find("sharings", body.getInt("sharing_id")), "liked_by", caller(body));
            case "addSharing": return addSharing(body);
            case "deleteSharing": return deleteSharing(body);
            case "getMySharings": return mySharings(caller(body), "created_by");
            case "getMyLiked": return mySharings(caller(body), "liked_by");
            case "getMyChoices": return myChoices(caller(body));
            case "getPackages": return packages(body);
            case "getPackageDetails": return packageDetails(body);
            case "bookmarkPackage": return toggle(find("packages", body.getInt("package_id")), "bookmarked_by", caller(body));
            case "getEvents": return events();
            case "getEventDetails": return eventDetails(body);
            case "addButtonSubmission": {
                JSONObject submission = new JSONObject(body.toString());
                submission.put("id", submissions.size() + 1).put("created", now());
                submissions.add(submission);
                return submission;
            }
            default: throw new HttpError(404, "no such call: " + call);
        }
    }

    // ---- users and sessions

    /** The provider's account id is the middle part of the stand-in sign-in token. */
    private JSONObject login(JSONObject body) throws Exception {
        String type = body.getString("user_type");
        String[] parts = body.getString("token").split("\\.");
        String prefix = type.equals("facebook") ? "fb" : type.equals("weibo") ? "wb" : null;
        if (prefix == null || parts.length != 3 || !parts[0].equals(prefix) || parts[1].isEmpty()) {
            throw new HttpError(401, "the sign-in token is not valid");
        }
        String idField = type + "_id";
        JSONObject user = null;
        for (JSONObject candidate : list("users")) {
            if (candidate.getString(idField).equals(parts[1])) {
                user = candidate;
            }
        }
        if (user == null) {
            String created = now();
            user = new JSONObject().put("id", nextId("users")).put("username", "Traveller " + parts[1])
                    .put("first_name", "Traveller").put("last_name", parts[1])
                    .put("email", parts[1] + "@" + type + ".example.com")
                    .put("facebook_id", "").put("weibo_id", "").put(idField, parts[1])
                    .put("picture", "avatar.png").put("role", "user")
                    .put("created", created).put("messages_read", NEVER);
            data.getJSONArray("users").put(user);
        }
        String session = UUID.randomUUID().toString();
        int sessionId = sessions.size() + 1;
        sessions.put(session, user.getInt("id"));
        String now = now();
        JSONObject userJson = new JSONObject();
        for (String key : new String[]{"username", "first_name", "last_name", "email", "facebook_id",
                "weibo_id", "role", "created", "messages_read"}) {
            userJson.put(key, user.getString(key));
        }
        userJson.put("id", user.getInt("id")).put("picture", image(user.getString("picture")))
                .put("modified", user.optString("modified", user.getString("created")))
                .put("created_by", "0").put("modified_by", "0");
        JSONObject accessToken = new JSONObject().put("id", sessionId).put("user_id", user.getInt("id"))
                .put("token_string", session).put("created", now).put("modified", now);
        return new JSONObject().put("user", userJson).put("access_token", accessToken);
    }

    private int caller(JSONObject body) throws HttpError {
        Integer userId = sessions.get(body.optString("token"));
        if (userId == null) {
            throw new HttpError(401, "not logged in");
        }
        return userId;
    }

    private Integer callerOrNull(JSONObject body) {
        return sessions.get(body.optString("token"));
    }

    private JSONObject user(int id) throws Exception {
        return find("users", id);
    }

    // ---- messages, questions, types, ads, reasons

    private String lastMessageModified() throws JSONException {
        String last = NEVER;
        for (JSONObject message : list("messages")) {
            if (time(message.getString("modified")) > time(last)) {
                last = message.getString("modified");
            }
        }
        return last;
    }

    private JSONArray messages() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject m : sorted(list("messages"), "sort_order", false)) {
            JSONObject message = copy(m, "start_time", "end_time", "recipients", "title", "content", "external_url", "modified");
            result.put(message.put("id", m.getInt("id")).put("sort_order", m.getInt("sort_order"))
                    .put("created", m.getString("start_time")).put("created_by", 1).put("modified_by", 1)
                    .put("enabled", "1"));
        }
        return result;
    }

    private JSONArray buttonQuestions(String locale) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject q : sorted(list("button_questions"), "sort_order", false)) {
            if (q.getString("locale_id").equals(locale)) {
                result.put(copy(q, "question", "options").put("id", q.getInt("id"))
                        .put("sort_order", q.getInt("sort_order")).put("created", NEVER).put("modified", NEVER)
                        .put("enabled", "1"));
            }
        }
        return result;
    }

    private JSONArray types(String table, String detailsKey) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject t : list(table)) {
            JSONArray details = new JSONArray();
            for (JSONObject d : objects(t.getJSONArray("details"))) {
                details.put(copy(d, "locale_id", "name", "title", "description").put("type_id", t.getInt("id")));
            }
            result.put(copy(t, "code", "sort_order").put("id", t.getInt("id")).put("image_url", image(t.getString("image")))
                    .put("enabled", "1").put("readonly", "0").put(detailsKey, details));
        }
        return result;
    }

    private JSONArray mobileAds() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject ad : list("mobile_ads")) {
            result.put(copy(ad, "code", "sort_order", "hyperlink_type", "hyperlink_value", "image_width", "image_height")
                    .put("id", ad.getInt("id")).put("image_url", image(ad.getString("image")))
                    .put("video_url", ad.opt("video")).put("start_time", NEVER).put("end_time", "2099-12-31T23:59:59+0800")
                    .put("created", NEVER).put("modified", ad.optString("modified", NEVER))
                    .put("created_by", 1).put("modified_by", 1).put("enabled", "1"));
        }
        return result;
    }

    private JSONArray reasons() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject r : sorted(list("reasons"), "sort_order", false)) {
            result.put(copy(r, "artist_name", "artist_title", "tagline", "content", "image_side")
                    .put("id", r.getInt("id")).put("sort_order", r.getInt("sort_order"))
                    .put("image_main_url", r.getString("image_main")).put("image_mobile_url", r.getString("image_mobile"))
                    .put("image_autograph_url", r.getString("image_autograph")));
        }
        return result;
    }

    // ---- sharings

    private JSONObject sharingJson(JSONObject s, Integer caller) throws Exception {
        JSONObject creator = user(s.getInt("created_by"));
        String imageUrl = s.has("upload") ? base + "/uploads/" + s.getString("upload") : image(s.getString("image"));
        return copy(s, "caption", "posted").put("id", s.getInt("id")).put("type_id", s.getInt("type_id"))
                .put("category_id", s.getInt("category_id")).put("image_url", imageUrl)
                .put("created", s.optString("created", s.getString("posted")))
                .put("modified", s.optString("modified", s.getString("posted")))
                .put("created_by", s.getInt("created_by")).put("modified_by", s.getInt("created_by"))
                .put("enabled", "1").put("deleted", "0")
                .put("users_count", s.getJSONArray("liked_by").length())
                .put("users", callerIfIn(s.getJSONArray("liked_by"), caller))
                .put("create_user", new JSONObject().put("id", creator.getInt("id"))
                        .put("username", creator.getString("username")).put("picture", image(creator.getString("picture"))))
                .put("image_width", s.getInt("image_width")).put("image_height", s.getInt("image_height"));
    }

    private List<JSONObject> newestSharings() throws JSONException {
        return sorted(list("sharings"), "posted", true);
    }

    private JSONArray sharings(JSONObject body) throws Exception {
        int typeId = body.optInt("type_id", 0);
        String query = body.optString("query", "").toLowerCase(Locale.ROOT);
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject s : newestSharings()) {
            String text = (s.getString("caption") + " " + user(s.getInt("created_by")).getString("username"))
                    .toLowerCase(Locale.ROOT);
            if ((typeId == 0 || s.getInt("type_id") == typeId) && text.contains(query)) {
                matches.add(s);
            }
        }
        int limit = body.optInt("limit", 20);
        int from = Math.max(0, (body.optInt("page", 1) - 1) * limit);
        JSONArray result = new JSONArray();
        for (int i = from; i < Math.min(matches.size(), from + limit); i++) {
            result.put(sharingJson(matches.get(i), callerOrNull(body)));
        }
        return result;
    }

    private JSONArray mySharings(int caller, String relation) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject s : newestSharings()) {
            boolean mine = relation.equals("created_by") ? s.getInt("created_by") == caller
                    : contains(s.getJSONArray("liked_by"), caller);
            if (mine) {
                result.put(sharingJson(s, caller));
            }
        }
        return result;
    }

    /** Adds the caller to the item's list, or takes them off it; true when they are now on it. */
    private boolean toggle(JSONObject item, String listKey, int caller) throws JSONException {
        JSONArray members = item.getJSONArray(listKey);
        for (int i = 0; i < members.length(); i++) {
            if (members.getInt(i) == caller) {
                members.remove(i);
                return false;
            }
        }
        members.put(caller);
        return true;
    }

    private JSONObject addSharing(JSONObject body) throws Exception {
        int caller = caller(body);
        find("sharing_types", body.getInt("type_id"));
        byte[] photo = Base64.getMimeDecoder().decode(body.getString("image_base64"));
        int[] size = imageSize(photo);
        String now = now();
        JSONObject sharing;
        if (body.has("id")) {
            sharing = find("sharings", body.getInt("id"));
            if (sharing.getInt("created_by") != caller) {
                throw new HttpError(403, "only the owner may change a sharing");
            }
        } else {
            sharing = new JSONObject().put("id", nextId("sharings")).put("category_id", 1).put("created_by", caller)
                    .put("posted", now).put("created", now).put("liked_by", new JSONArray());
            data.getJSONArray("sharings").put(sharing);
        }
        String name = UUID.randomUUID() + "." + body.optString("image_type", "jpg");
        uploads.put(name, photo);
        sharing.put("type_id", body.getInt("type_id")).put("caption", body.optString("caption", ""))
                .put("upload", name).put("image_width", size[0]).put("image_height", size[1]).put("modified", now);
        return sharingJson(sharing, caller);
    }

    private boolean deleteSharing(JSONObject body) throws Exception {
        int caller = caller(body);
        JSONArray all = data.getJSONArray("sharings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getInt("id") == body.getInt("sharing_id")) {
                if (s.getInt("created_by") != caller) {
                    throw new HttpError(403, "only the owner may delete a sharing");
                }
                all.remove(i);
                return true;
            }
        }
        throw new HttpError(404, "no such sharing");
    }

    // ---- packages and events

    private JSONArray details(JSONObject item, String idKey, String locale, boolean withHtml) throws JSONException {
        List<JSONObject> ordered = new ArrayList<JSONObject>();
        for (JSONObject d : objects(item.getJSONArray("details"))) {
            ordered.add(d.getString("locale_id").equals(locale) ? 0 : ordered.size(), d);
        }
        JSONArray result = new JSONArray();
        for (JSONObject d : ordered) {
            JSONObject detail = copy(d, "locale_id", "name", "title", "description").put(idKey, item.getInt("id"));
            result.put(withHtml ? detail.put("html", d.getString("html")) : detail);
        }
        return result;
    }

    private JSONObject packageJson(JSONObject p, String locale) throws JSONException {
        return copy(p, "category_id", "code", "sort_order", "external_url", "posted").put("id", p.getInt("id"))
                .put("price_tag", p.getInt("price_tag")).put("created", p.getString("posted"))
                .put("modified", p.getString("posted")).put("created_by", "1").put("modified_by", "1")
                .put("enabled", "1").put("deleted", "0").put("package_details", details(p, "package_id", locale, true));
    }

    private JSONArray packages(JSONObject body) throws JSONException {
        int typeId = body.optInt("type_id", 0);
        JSONArray result = new JSONArray();
        for (JSONObject p : sorted(list("packages"), "sort_order", false)) {
            if (typeId == 0 || p.getInt("type_id") == typeId) {
                result.put(packageJson(p, "").put("type_id", p.getInt("type_id")).put("image_url", image(p.getString("image")))
                        .put("image_width", p.getInt("image_width")).put("image_height", p.getInt("image_height")));
            }
        }
        return result;
    }

    private JSONObject packageDetails(JSONObject body) throws Exception {
        JSONObject p = find("packages", body.getInt("package_id"));
        return packageJson(p, body.optString("locale_id")).put("type_id", String.valueOf(p.getInt("type_id")))
                .put("users", callerIfIn(p.getJSONArray("bookmarked_by"), callerOrNull(body)))
                .put("media_base", base + "/img/").put("media", p.getJSONArray("media"));
    }

    private JSONArray myChoices(int caller) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject p : list("packages")) {
            if (contains(p.getJSONArray("bookmarked_by"), caller)) {
                result.put(p.getInt("id"));
            }
        }
        return result;
    }

    private JSONObject eventJson(JSONObject e, String locale, boolean withHtml) throws JSONException {
        return copy(e, "type_id", "category_id", "code", "sort_order", "posted").put("id", e.getInt("id"))
                .put("external_url", base + "/highlights?id=" + e.getInt("id")).put("created", e.getString("posted"))
                .put("modified", e.getString("posted")).put("created_by", "1").put("modified_by", "1")
                .put("enabled", "1").put("deleted", "0").put("event_details", details(e, "event_id", locale, withHtml));
    }

    private JSONArray events() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject e : sorted(list("events"), "posted", true)) {
            result.put(eventJson(e, "", false).put("image_url", image(e.getString("image"))));
        }
        return result;
    }

    private JSONObject eventDetails(JSONObject body) throws Exception {
        JSONObject e = find("events", body.getInt("event_id"));
        return eventJson(e, body.optString("locale_id"), true).put("media_base", base + "/img/")
                .put("media", e.getJSONArray("media"));
    }

    // ---- pages and images

    private void get(HttpExchange exchange, String path) throws Exception {
        if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
            send(exchange, 200, "image/jpeg", uploads.get(path.substring(9)));
            return;
        }
        File file = new File(HOME, path.substring(1));
        if (path.startsWith("/img/") && !path.contains("..") && file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            return;
        }
        String[] page = {"/sharings", "sharings", "/packages", "packages", "/highlights", "events"};
        String query = exchange.getRequestURI().getQuery();
        for (int i = 0; i < page.length; i += 2) {
            if (path.equals(page[i]) && query != null && query.startsWith("id=")) {
                JSONObject item;
                synchronized (this) {
                    item = find(page[i + 1], Integer.parseInt(query.substring(3)));
                }
                String title = item.has("caption") ? item.getString("caption")
                        : item.getJSONArray("details").getJSONObject(0).getString("name");
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes("UTF-8"));
                return;
            }
        }
        throw new HttpError(404, "not found: " + path);
    }

    /** Width and height of a PNG or JPEG, or a square when the header can't be read. */
    static int[] imageSize(byte[] image) {
        if (image.length > 24 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return new int[]{readInt(image, 16, 4), readInt(image, 20, 4)};
        }
        for (int i = 2; i + 9 < image.length; ) {
            if ((image[i] & 0xFF) != 0xFF) {
                break;
            }
            int marker = image[i + 1] & 0xFF;
            if (marker >= 0xC0 && marker <= 0xC3) {
                return new int[]{readInt(image, i + 7, 2), readInt(image, i + 5, 2)};
            }
            i += 2 + readInt(image, i + 2, 2);
        }
        return new int[]{600, 600};
    }

    private static int readInt(byte[] bytes, int at, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xFF);
        }
        return value;
    }

    // ---- helpers

    private String image(String name) {
        return base + "/img/" + name;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        return format.format(new Date());
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private List<JSONObject> list(String table) throws JSONException {
        return objects(data.getJSONArray(table));
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    /** Sorted by a date or a number, newest or largest first when descending. */
    private static List<JSONObject> sorted(List<JSONObject> items, final String key, boolean descending) {
        Comparator<JSONObject> order = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.optString(key), y = b.optString(key);
                int result = x.contains("T") ? Long.compare(time(x), time(y))
                        : Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                return result != 0 ? result : Integer.compare(a.optInt("id"), b.optInt("id"));
            }
        };
        List<JSONObject> result = new ArrayList<JSONObject>(items);
        Collections.sort(result, descending ? Collections.reverseOrder(order) : order);
        return result;
    }

    private JSONObject find(String table, int id) throws Exception {
        for (JSONObject item : list(table)) {
            if (item.getInt("id") == id) {
                return item;
            }
        }
        throw new HttpError(404, "no such item in " + table + ": " + id);
    }

    private int nextId(String table) throws JSONException {
        int max = 0;
        for (JSONObject item : list(table)) {
            max = Math.max(max, item.getInt("id"));
        }
        return max + 1;
    }

    private static boolean contains(JSONArray array, int value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    /** The "users" the app reads: the caller's id when the caller is among the members. */
    private static JSONArray callerIfIn(JSONArray members, Integer caller) throws JSONException {
        JSONArray users = new JSONArray();
        if (caller != null && contains(members, caller)) {
            users.put(String.valueOf(caller));
        }
        return users;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
